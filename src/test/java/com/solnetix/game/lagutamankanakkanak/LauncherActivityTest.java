/*
 * Robolectric tests of the launcher screen. Each test starts the manifest's launcher activity,
 * taps tiles and reads which activity was started next. They check the tile-to-song index, that
 * the interstitial ad loads, and that after a minute the ad is shown and closed before the song
 * opens.
 */
package com.solnetix.game.lagutamankanakkanak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	/** Starts the activity that the manifest names for the launcher. */
	private LauncherActivity start() {
		// Asks the package manager for the launch intent, so the test fails if the manifest names
		// another launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solnetix.game.lagutamankanakkanak");
		assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so its views and ad are
		// ready.
		return Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
	}

	/**
	 * Returns the class name of the activity the click started, or null if it started none.
	 */
	private String tap(LauncherActivity activity, int id) {
		activity.findViewById(id).performClick();
		return started(activity);
	}

	private String started(LauncherActivity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees only what was
		// started since the last check.
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void appStartsWithSeventeenTilesAndLoadsAnAd() {
		LauncherActivity activity = start();
		for (int n = 1; n <= 17; n++) {
			// Builds the ids item01 to item17 from zero-padded names; for example, n=5 gives
			// "item05".
			int id = activity.getResources().getIdentifier(String.format("item%02d", n), "id", activity.getPackageName());
			assertTrue(activity.findViewById(id).isShown());
		}
		// Reads the private field by reflection. The stub ad reports loaded as soon as loadAd was
		// called.
		assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "adsInterstitial")).isLoaded());
	}

	@Test
	public void tappingTileNOpensSongNMinusOne() {
		LauncherActivity activity = start();
		assertEquals(MainActivity.class.getName(), tap(activity, R.id.item01));
		// Tile n stores n-1 in the static playIndex: item01 gives 0 and item17 gives 16.
		assertEquals(0, MainActivity.playIndex);
		assertEquals(MainActivity.class.getName(), tap(activity, R.id.item17));
		assertEquals(16, MainActivity.playIndex);
	}

	@Test
	public void afterAMinuteTheAdShowsBeforeTheSongThenFiveMinutesPass() {
		LauncherActivity activity = start();
		// After 61 seconds of main-looper time, the tap shows the ad instead of starting the song,
		// so tap returns null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertNull(tap(activity, R.id.item05));
		// idle() runs the posted onAdClosed, which then starts the song screen for tile 5 (index
		// 4).
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), started(activity));
		assertEquals(4, MainActivity.playIndex);
		// The next tap opens its song at once, with no ad in between.
		assertEquals(MainActivity.class.getName(), tap(activity, R.id.item06));
	}
}
