// Stand-in for the Google Mobile Ads SDK's interstitial: it never loads, so show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Shows nothing, unlike the real interstitial.
	 */
	public void show() {
	}
}
