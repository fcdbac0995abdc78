// Stand-in for the AppBrain ad SDK's banner callbacks.
package com.appbrain;

public interface BannerListener {
	void onAdRequestDone(boolean gotAd);

	void onClick();
}
