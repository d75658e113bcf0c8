/*
 * Stand-in for the ads SDK's InterstitialAd (com.google.android.gms.ads), which is not rebuilt
 * here: it never loads an ad, so isLoaded answers false and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false; the SDK's returns true once loaded.
		return false;
	}

	public void show() {
	}
}
