/*
 * Toggles whistle detection from the settings screen. It flips the stored running flag, refreshes
 * the button image, then acts on the new value. Turning off stops the detecting service, and
 * turning on posts a notification and sends the user to the home screen.
 */
package quavoza.whistle.whistletofindphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

class ToggleRunningClickListener implements View.OnClickListener {

	final WhistleSettingsActivity activity;

	ToggleRunningClickListener(WhistleSettingsActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (activity.prefs.getBoolean("running", false)) {
			activity.stopWhistleService();
			activity.prefs.edit().putBoolean("running", false).commit();

		} else {
			activity.prefs.edit().putBoolean("running", true).commit();
		}

		activity.prefs.edit().apply();
		activity.updateButtonImage();
		// The flag is read back after saving, so this branch follows the value just written.
		if (!activity.prefs.getBoolean("running", false)) {
			activity.stopWhistleService();
		} else {
			// With the screen option on, the service is not started here; the registered screen
			// receiver starts it once the display turns off.
			if (activity.prefs.getBoolean(WhistlePreferenceKeys.SCREEN_KEY, WhistlePreferenceKeys.screenDefault)) {
				activity.registerScreenReceiver();
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(i);
				activity.showNotification();
				activity.onBackPressed();
			} else {
				Intent start = new Intent(activity.getApplicationContext(), WhistleServiceDetectingWhistle.class);
				start.putExtra("action", "start");
				activity.startService(start);
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(i);
				activity.showNotification();
				activity.onBackPressed();
			}
		}
	}
}
