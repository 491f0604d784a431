/*
 * Handles the stop button on the alert screen. It clears the stored running flag, stops the alarm,
 * brings the settings screen forward and closes this screen, then shows an interstitial ad if one
 * has loaded.
 */
package quavoza.whistle.whistletofindphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

class StopWhistleClickListener implements View.OnClickListener {

	final WhistleNotifyActivity activity;

	StopWhistleClickListener(WhistleNotifyActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		WhistleNotifyActivity.prefs.edit().putBoolean("running", false).commit();
		WhistleNotifyActivity.prefs.edit().apply();
		activity.stopAlarm();

		Intent i = new Intent(activity.getApplicationContext(), WhistleSettingsActivity.class);
		// SINGLE_TOP reuses a settings screen already at the top rather than stacking a second
		// one.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);

		activity.finish();
		try {
			if (activity.interstitialAd.isLoaded()) {
				activity.interstitialAd.show();
			}
		} catch (Exception e) {
			// ad errors are ignored
		}
	}
}
