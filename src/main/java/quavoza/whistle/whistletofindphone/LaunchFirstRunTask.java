/*
 * Opens the first-run screen from the splash screen, then finishes the splash so going back does
 * not return to it.
 */
package quavoza.whistle.whistletofindphone;

import android.content.Intent;

class LaunchFirstRunTask implements Runnable {
	final WhistleSplashScreenActivity activity;

	LaunchFirstRunTask(WhistleSplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, WhistleFirstRun.class));
		activity.finish();
	}
}
