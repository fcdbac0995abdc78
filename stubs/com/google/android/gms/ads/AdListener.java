// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
