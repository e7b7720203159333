/*
 * Robolectric tests of the song screen. A create listener records every MediaPlayer the activity
 * makes, and a media-info provider gives each one a 5000 ms length. This lets the tests inspect
 * the newest player, its state and its data source. Each test sets the static song index, creates
 * the activity, clicks controls and advances the main looper to drive the timer that updates
 * lyrics, frames and progress.
 */
package com.solnetix.game.lagutamankanakkanak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Holds every player in creation order; the last entry is the one the activity is using now.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void givePlayerMediaInfo() {
		// Every data source reports a 5000 ms duration and no preparation delay, so prepare
		// completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** Opens the song screen as the launcher does: the index first, then the activity. */
	private void open(int index) {
		// The activity reads playIndex while it is created, so the index must be set before the
		// activity is built.
		MainActivity.playIndex = index;
		// Only create() is driven; tests call destroy() on the controller when they need teardown.
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
	}

	private ShadowMediaPlayer player() {
		return shadowOf(players.get(players.size() - 1));
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.textTitle)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int frame(int id) {
		// getCreatedFromResId gives the drawable resource the ImageView currently shows, which
		// identifies the animation frame.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void songScreenPlaysTheChosenSongLooping() throws Exception {
		open(2);
		assertEquals("Balonku Ada Lima", title());
		byte[] asset;
		try (InputStream in = activity.getAssets().open("se701b4e840ac4227af4d9308c2b367e6")) {
			asset = in.readAllBytes();
		}
		// The played file must match the asset byte for byte, which shows the copy leaves the data
		// unchanged.
		assertArrayEquals(asset, Files.readAllBytes(new File(activity.getFilesDir(), "TEMP_OUTPUT.$$$").toPath()));
		assertEquals(State.STARTED, player().getState());
		assertTrue(players.get(0).isLooping());
		assertEquals(5000, ((ProgressBar) activity.findViewById(R.id.progressBar)).getMax());
	}

	@Test
	public void playStopReleasesThePlayerAndPlaysAgainFromTheStart() {
		open(0);
		MediaPlayer first = players.get(0);
		// Tapping play while a song plays releases the player, so its state is END. The second tap
		// creates a new player starting at position 0.
		click(R.id.imagePlay);
		assertEquals(State.END, shadowOf(first).getState());
		click(R.id.imagePlay);
		assertNotSame(first, players.get(1));
		assertEquals(State.STARTED, player().getState());
		assertEquals(0, players.get(1).getCurrentPosition());
	}

	@Test
	public void prevAndNextWrapAndSwitchTheTrackOnlyWhilePlaying() {
		open(16);
		// Next from the last song (16) wraps to 0 and, because a song is playing, creates and
		// starts a second player.
		click(R.id.imageNext);
		assertEquals("Aku Anak Gembala", title());
		assertEquals(2, players.size());
		assertEquals(State.STARTED, player().getState());
		click(R.id.imagePlay);
		// After stopping, prev wraps from 0 to 16. It changes the title and playIndex but creates
		// no player, so the count stays at 2.
		click(R.id.imagePrev);
		assertEquals("Tukang Baso", title());
		assertEquals(16, MainActivity.playIndex);
		assertEquals(2, players.size());
	}

	@Test
	public void lyricsFramesAndProgressFollowThePlayerAndResetWhenStopped() {
		open(3);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At 3250 ms the title shows lyrics and both animations have advanced. The progress bar
		// matches the player's position.
		looper.idleFor(Duration.ofMillis(3250));
		assertTrue(title().startsWith("Cicak-cicak di Dinding\n \n Cicak-cicak"));
		assertEquals(R.drawable.a215, frame(R.id.imageAnimate2));
		assertEquals(R.drawable.penguin03, frame(R.id.imageAnimate3));
		ProgressBar bar = activity.findViewById(R.id.progressBar);
		assertEquals(3250, bar.getProgress());
		// Stopping and letting 250 ms pass resets the title to the song name, the frames to their
		// first images and the progress to 0.
		click(R.id.imagePlay);
		looper.idleFor(Duration.ofMillis(250));
		assertEquals("Cicak Didinding", title());
		assertEquals(R.drawable.a201, frame(R.id.imageAnimate2));
		assertEquals(R.drawable.penguin01, frame(R.id.imageAnimate3));
		assertEquals(0, bar.getProgress());
	}

	@Test
	public void playStringPlaysTheGivenPath() {
		open(0);
		String path = new File(activity.getFilesDir(), "TEMP_OUTPUT.$$$").getAbsolutePath();
		// play(path) releases the current player and creates a new looping one whose data source
		// is the given path.
		activity.play(path);
		assertEquals(State.END, shadowOf(players.get(0)).getState());
		assertEquals(DataSource.toDataSource(path), player().getDataSource());
		assertEquals(State.STARTED, player().getState());
		assertTrue(players.get(1).isLooping());
	}

	@Test
	public void leavingTheSongScreenReleasesThePlayerAndStopsTheTimer() {
		open(0);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(500));
		// After destroy, a further second of looper time leaves progress at 500, showing the timer
		// no longer runs. The player is released.
		controller.destroy();
		looper.idleFor(Duration.ofMillis(1000));
		assertEquals(State.END, player().getState());
		assertEquals(500, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
	}
}
