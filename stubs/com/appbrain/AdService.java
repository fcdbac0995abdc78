// Stand-in for the AppBrain ad SDK's ad service: it shows nothing and only logs what was asked.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdService {
	public enum BorderSize { NONE, SMALL, MEDIUM, LARGE }

	public void setPopupBorder(int color, BorderSize size) {
	}

	public boolean showInterstitial(Context context) {
		Log.i("AppBrain", "interstitial (stand-in, no ad)");
		return false;
	}

	public void showOfferWall(Activity activity) {
		Log.i("AppBrain", "offer wall (stand-in, no ad)");
	}
}
