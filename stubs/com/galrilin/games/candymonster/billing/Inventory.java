// Stand-in for the in-app billing inventory (store billing service): it holds no purchase.
package com.galrilin.games.candymonster.billing;

public class Inventory {
	public boolean hasPurchase(String sku) {
		return false;
	}
}
