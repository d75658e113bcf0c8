/*
 * Stand-in for the ads SDK's AdRequest (com.google.android.gms.ads), which is not rebuilt here:
 * a plain request that the stand-in AdView and InterstitialAd accept and serve no ad for.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static class Builder {

		/**
		 * Ignores the id; the real Builder records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
