/*
 * Splash screen that posts LaunchFirstRunTask to run after 4000 ms. Pressing back cancels that
 * task, finishes the activity and ends the process with System.exit(0). onDestroy also removes the
 * task, so a closed splash starts nothing later. Keep-screen-on is cleared in both onStop and
 * onDestroy.
 */
package quavoza.whistle.whistletofindphone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class WhistleSplashScreenActivity extends Activity {

	Handler handler;
	Runnable splashRunnable;

	@Override
	public void onBackPressed() {

		try {
			handler.removeCallbacks(splashRunnable);
		} catch (Exception e) {
		}
		finish();
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.whistlesplash_act);

		handler = new Handler();

		splashRunnable = new LaunchFirstRunTask(this);

		handler.postDelayed(splashRunnable, 4000);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(splashRunnable);
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

}
