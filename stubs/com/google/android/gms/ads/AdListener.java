// Stand-in for Google Mobile Ads' AdListener (no ad service can be had here): the ad event that the app overrides.
package com.google.android.gms.ads;

/**
 * Callback base whose empty onAdClosed the app overrides.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
