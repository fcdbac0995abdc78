// Stand-in for the AppBrain ad SDK, which no reachable registry serves: it serves no ad.
package com.appbrain;

import android.content.Context;

public class AppBrain {
	private static final AdService ads = new AdService();

	public static void init(Context context) {
	}

	public static AdService getAds() {
		return ads;
	}

	public static Object getSettings() {
		return null;
	}
}
