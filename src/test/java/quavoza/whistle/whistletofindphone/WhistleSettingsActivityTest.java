/*
 * Checks how the settings screen ties its controls to "MyPrefs" and the detection service. It
 * restores and saves the flash, vibrate, screen and sensitivity choices, and it hides the flash
 * box when the device has no flash. One button toggles listening: start launches the service, goes
 * home and posts an ongoing notification, and a second press undoes all three. With the screen
 * option on, start only registers a ScreenStateReceiver, which starts the service when the screen
 * turns off and stops it when the screen turns on.
 */
package quavoza.whistle.whistletofindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class WhistleSettingsActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("MyPrefs", 0);

	@Test
	public void restoresAndSavesTheChoices() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		prefs.edit().putBoolean(WhistlePreferenceKeys.VIBRATE_KEY, false).putBoolean(WhistlePreferenceKeys.FLASH_KEY, true)
				.putBoolean(WhistlePreferenceKeys.SCREEN_KEY, false).putInt(WhistlePreferenceKeys.SENSITIVITY_KEY, 9)
				.putBoolean("running", true).commit();
		WhistleSettingsActivity settings = Robolectric.setupActivity(WhistleSettingsActivity.class);
		CheckBox flash = settings.findViewById(R.id.checkBox1);
		CheckBox vibrate = settings.findViewById(R.id.checkBox2);
		CheckBox screen = settings.findViewById(R.id.checkBox3);
		SeekBar sensitivity = settings.findViewById(R.id.seekBar1);
		assertTrue(flash.isChecked());
		assertFalse(vibrate.isChecked());
		assertFalse(screen.isChecked());
		assertEquals(9, sensitivity.getProgress());
		assertEquals(R.drawable.stopxml, shadowOf(((ImageView) settings.findViewById(R.id.whistleButton)).getDrawable()).getCreatedFromResId());

		flash.performClick();
		vibrate.performClick();
		screen.performClick();
		// The seek bar listener saves even on a programmatic change, so the value is stored
		// without any user drag.
		sensitivity.setProgress(2);
		// Each default is the opposite of the expected value, so a key that was never written
		// fails.
		assertFalse(prefs.getBoolean(WhistlePreferenceKeys.FLASH_KEY, true));
		assertTrue(prefs.getBoolean(WhistlePreferenceKeys.VIBRATE_KEY, false));
		assertTrue(prefs.getBoolean(WhistlePreferenceKeys.SCREEN_KEY, false));
		assertEquals(2, prefs.getInt(WhistlePreferenceKeys.SENSITIVITY_KEY, 0));
	}

	@Test
	public void flashOptionIsHiddenWithoutAFlash() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		WhistleSettingsActivity settings = Robolectric.setupActivity(WhistleSettingsActivity.class);
		// INVISIBLE, not GONE, so the hidden box still takes its place in the layout.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.checkBox1).getVisibility());
	}

	@Test
	public void startListensAndNotifiesThenStopUndoesIt() {
		// Screen option off so start acts at once; the screen test below leaves it at its default,
		// under which start waits for the screen.
		prefs.edit().putBoolean(WhistlePreferenceKeys.SCREEN_KEY, false).commit();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		Robolectric.setupActivity(WhistleSettingsActivity.class).findViewById(R.id.whistleButton).performClick();

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(WhistleServiceDetectingWhistle.class.getName(), start.getComponent().getClassName());
		assertEquals("start", start.getStringExtra("action"));
		// Start also sends the user to the home screen.
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// The notification is posted under id 5; FLAG_ONGOING_EVENT keeps it from being swiped
		// away, and tapping it reopens settings.
		Notification note = shadowOf(notifications).getNotification(5);
		assertTrue((note.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(WhistleSettingsActivity.class.getName(),
				shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());

		// A newly created settings screen reads running as true, so the same button now acts as
		// stop.
		Robolectric.setupActivity(WhistleSettingsActivity.class).findViewById(R.id.whistleButton).performClick();
		assertEquals(WhistleServiceDetectingWhistle.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(notifications).getNotification(5));
		// Default true, so the running flag must really have been written as false.
		assertFalse(prefs.getBoolean("running", true));
	}

	@Test
	public void withTheScreenOptionListeningFollowsTheScreen() {
		WhistleSettingsActivity settings = Robolectric.setupActivity(WhistleSettingsActivity.class);
		settings.findViewById(R.id.whistleButton).performClick();
		// Under the default screen option, start launches no service yet and only registers the
		// receiver.
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(hasScreenReceiver());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcast receivers run on the main looper, so it is idled before the started service is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("start", shadowOf(app).getNextStartedService().getStringExtra("action"));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WhistleServiceDetectingWhistle.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());

		Robolectric.setupActivity(WhistleSettingsActivity.class).findViewById(R.id.whistleButton).performClick();
		// Stopping also unregisters the receiver, so later screen changes start nothing.
		assertFalse(hasScreenReceiver());
	}

	/**
	 * True if any registered receiver on the application is a ScreenStateReceiver, whatever its
	 * registering context.
	 */
	private boolean hasScreenReceiver() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() instanceof ScreenStateReceiver) {
				return true;
			}
		}
		return false;
	}
}
