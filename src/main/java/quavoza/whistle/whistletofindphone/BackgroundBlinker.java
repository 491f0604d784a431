/*
 * Alternates the notify screen's background between black and white, painting one color per run.
 */
package quavoza.whistle.whistletofindphone;

import android.graphics.Color;

class BackgroundBlinker implements Runnable {

	final UiUpdateThread host;

	BackgroundBlinker(UiUpdateThread host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (WhistleNotifyActivity.backgroundWhite) {
			host.activity.background.setBackgroundColor(Color.BLACK);
		} else {
			host.activity.background.setBackgroundColor(Color.WHITE);
		}
		// Flipping the shared static flag after painting makes the next run choose the other
		// color.
		WhistleNotifyActivity.backgroundWhite = !WhistleNotifyActivity.backgroundWhite;
	}
}
