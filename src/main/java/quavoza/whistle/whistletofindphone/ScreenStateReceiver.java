/*
 * Ties whistle detection to the display. When the screen turns off, it starts the detecting
 * service and leaves the settings screen. When the screen turns on, it stops that service. Both
 * paths act only while the screen preference is enabled, and it defaults to true.
 */
package quavoza.whistle.whistletofindphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {

	final WhistleSettingsActivity activity;

	ScreenStateReceiver(WhistleSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			if (activity.prefs.getBoolean(WhistlePreferenceKeys.SCREEN_KEY, WhistlePreferenceKeys.screenDefault)) {
				Intent start = new Intent(activity.getApplicationContext(), WhistleServiceDetectingWhistle.class);
				// The start path tags the intent with a "start" action extra for the service.
				start.putExtra("action", "start");
				activity.startService(start);
				activity.onBackPressed();
			}
		} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			if (activity.prefs.getBoolean(WhistlePreferenceKeys.SCREEN_KEY, WhistlePreferenceKeys.screenDefault)) {
				Intent stop = new Intent(activity.getApplicationContext(), WhistleServiceDetectingWhistle.class);
				// Stopping needs only the service class, so this intent carries no extras.
				activity.stopService(stop);
			}
		}
	}
}
