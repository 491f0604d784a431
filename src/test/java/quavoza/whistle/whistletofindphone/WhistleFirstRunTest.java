/*
 * Checks the home screen. Every creation adds one to the "runned" launch counter in "MyPrefs". The
 * settings icon and the privacy link each start their own screen. The share icon sends a
 * plain-text store link through a chooser.
 */
package quavoza.whistle.whistletofindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhistleFirstRunTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void countsLaunchesAndOpensSettingsAndPolicy() {
		// This first creation only bumps the counter; Robolectric resets preferences for each
		// test, so two creations leave exactly 2.
		Robolectric.setupActivity(WhistleFirstRun.class);
		WhistleFirstRun home = Robolectric.setupActivity(WhistleFirstRun.class);
		assertEquals(2, app.getSharedPreferences("MyPrefs", 0).getLong("runned", 0));

		// Started activities are recorded on the application shadow in order, and each
		// getNextStartedActivity call takes the oldest unread one, so the clicks must be checked
		// in the order they were made.
		home.findViewById(R.id.imageView1).performClick();
		assertEquals(WhistleSettingsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.privacy).performClick();
		assertEquals(WhistlePrivacyPolicyActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sharesTheStoreLinkThroughAChooser() {
		WhistleFirstRun home = Robolectric.setupActivity(WhistleFirstRun.class);
		home.findViewById(R.id.imageView2).performClick();

		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser only wraps the real share intent in EXTRA_INTENT, so action, type, subject
		// and text are all read from that inner intent.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(home.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the store path and package query are matched, so the scheme and host of the link
		// are left free.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.contains("/store/apps/details?id=quavoza.whistle.whistletofindphone"));
	}
}
