package quavoza.whistle.whistletofindphone;

/**
 * Each run swaps the background between black and white, so repeated runs make it blink.
 */
class BackgroundBlinker implements Runnable {

	final UiUpdateThread host;

	BackgroundBlinker(UiUpdateThread host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (WhistleNotifyActivity.backgroundWhite) {
			host.activity.background.setBackgroundColor(0xff000000);
		} else {
			host.activity.background.setBackgroundColor(0xffffffff);
		}
		WhistleNotifyActivity.backgroundWhite = !WhistleNotifyActivity.backgroundWhite;
	}
}
