// Stand-in for Google Mobile Ads' InterstitialAd (no ad service can be had here): nothing goes over
// the network and nothing is shown. It is loaded once loadAd is called; show() uses the ad up and,
// as a dismissed ad would, hands onAdClosed to the main thread's queue.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

/**
 * Ad unit ids are ignored, and a shown ad closes on the next main-looper turn with no user action,
 * unlike the real ad.
 */
public class InterstitialAd {

	private final Handler handler;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null)
			handler.post(listener::onAdClosed);
	}
}
