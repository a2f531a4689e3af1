// Stand-in for AdMob's ad request (com.google.ads): carries nothing.
package com.google.ads;

public class AdRequest {
}
