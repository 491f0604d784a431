/*
 * Drives the alarm screen that the whistle detector opens. Setup stores the vibrate, flash and
 * running flags in "MyPrefs" and gives Robolectric's media player a known default ringtone. It
 * records every player created, builds the activity, and then takes hold of the vibrator shadow,
 * the first player and the activity's static camera. The tests check that the alarm is fully on,
 * then that the stop button and back both silence vibration and sound, release the camera and open
 * settings. Teardown always walks the activity down to destroyed.
 */
package quavoza.whistle.whistletofindphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WhistleNotifyActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<WhistleNotifyActivity> alarm;
	private ShadowVibrator vibrator;
	private MediaPlayer player;
	private Camera camera;

	@Before
	public void ringAlarm() throws Exception {
		// Reports a camera flash so that the torch path, turned on by FLASH_KEY below, has a
		// device feature to go with it.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		app.getSharedPreferences("MyPrefs", 0).edit().putBoolean(WhistlePreferenceKeys.VIBRATE_KEY, true)
				.putBoolean(WhistlePreferenceKeys.FLASH_KEY, true).putBoolean("running", true).commit();
		// ShadowMediaPlayer plays only sources it has media info for; this entry gives the default
		// ringtone a 1000 ms duration and a preparation delay of 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The listener is set before the activity is built because the player is created during
		// setup; players.get(0) below needs at least one to have been made.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));

		alarm = Robolectric.buildActivity(WhistleNotifyActivity.class).setup();
		vibrator = shadowOf(app.getSystemService(Vibrator.class));
		player = players.get(0);
		// The activity holds the camera in a private static field, which is why get(null) can read
		// it without an instance.
		Field held = WhistleNotifyActivity.class.getDeclaredField("camera");
		held.setAccessible(true);
		camera = (Camera) held.get(null);
	}

	@After
	public void leaveAlarm() {
		// Finishes the lifecycle whichever way a test stopped the alarm, so every test ends with
		// the activity destroyed.
		alarm.pause().stop().destroy();
	}

	@Test
	public void ringsVibratesLightsAndBlinksUntilStopPressed() throws Exception {
		assertTrue(vibrator.isVibrating());
		// Waits 0 ms, vibrates 500 ms, pauses 500 ms; a repeat index of 0 loops the whole pattern
		// from its start until cancelled.
		assertArrayEquals(new long[] {0, 500, 500}, vibrator.getPattern());
		assertEquals(0, vibrator.getRepeat());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		AudioManager audio = app.getSystemService(AudioManager.class);
		// The alarm must have raised the music stream to its maximum volume.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(player.isLooping());
		assertTrue(player.isPlaying());
		assertBlinksBlackAndWhite(alarm.get().findViewById(R.id.background));

		alarm.get().findViewById(R.id.button1).performClick();
		assertStoppedAndSettingsOpened();
		// The default passed is true, so a key that was never written fails here instead of
		// passing.
		assertFalse(app.getSharedPreferences("MyPrefs", 0).getBoolean("running", true));
		assertTrue(alarm.get().isFinishing());
	}

	@Test
	public void backStopsTheAlarmAndOpensSettings() {
		alarm.get().onBackPressed();
		assertStoppedAndSettingsOpened();
	}

	/**
	 * Both ways of stopping share this check; settings must be the next activity recorded, so
	 * nothing else may be started before it.
	 */
	private void assertStoppedAndSettingsOpened() {
		assertFalse(vibrator.isVibrating());
		assertFalse(player.isPlaying());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(WhistleSettingsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each round and
	 * collecting background colours until two distinct ones appear; backgrounds that are not
	 * ColorDrawable are skipped. The set must then be exactly opaque black and opaque white, so a
	 * single colour or any other second colour fails.
	 */
	private static void assertBlinksBlackAndWhite(View background) throws InterruptedException {
		Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < 100 && seen.size() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			if (background.getBackground() instanceof ColorDrawable) {
				seen.add(((ColorDrawable) background.getBackground()).getColor());
			}
		}
		assertEquals(Set.of(0xff000000, 0xffffffff), seen);
	}
}
