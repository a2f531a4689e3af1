// Stand-in for an in-app billing purchase (store billing service); the stand-in helper never makes one.
package com.galrilin.games.candymonster.billing;

public class Purchase {
	final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase " + sku;
	}
}
