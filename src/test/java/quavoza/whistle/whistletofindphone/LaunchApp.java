/*
 * Both screens come from live lookups, the launcher from the package manager and the second from
 * the splash's recorded start, so a manifest or splash change is followed without editing this
 * class.
 */
package quavoza.whistle.whistletofindphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the phone's part under Robolectric. Opens the manifest's launcher activity, lets
 * the splash's 4 s pass and opens the screen it asks for, printing each screen as it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// idleFor advances the paused main looper's clock by 4 s and runs every delayed post that
		// falls due, which is how the splash's timer fires without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// getNextStartedActivity gives null if the splash started nothing, and open then fails on
		// that null.
		open(shadowOf(splash).getNextStartedActivity());
	}

	private static Activity open(Intent intent) throws Exception {
		// The class is resolved by name from the intent's component; a null intent or component
		// throws NullPointerException, and a class that is not an Activity throws
		// ClassCastException.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives create, start, postCreate, resume and visible, so each screen has run its
		// onCreate work before its name is printed.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println(screen.getName());
		return activity;
	}
}
