/*
 * Checks the privacy policy screen in both network states. When connected, it loads an http page
 * behind a progress dialog; a load error shows its description as a toast and leaves the dialog
 * up, and a finished page hides it. When offline, it loads the page bundled in assets, asks for a
 * connection with a toast, and closes when the back control is pressed.
 */
package quavoza.whistle.whistletofindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhistlePrivacyPolicyActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void connectedLoadsTheOnlinePageBehindAProgressDialog() {
		WhistlePrivacyPolicyActivity policy = Robolectric.setupActivity(WhistlePrivacyPolicyActivity.class);
		WebView web = policy.findViewById(R.id.webView1);
		String url = shadowOf(web).getLastLoadedUrl();
		// Only the scheme prefix is fixed, so the online address can change without breaking the
		// test.
		assertTrue(url.startsWith("http"));
		assertTrue(policy.progressDialog.isShowing());

		// Robolectric's WebView loads nothing, so the client's callbacks are called by hand; the
		// description string, not the error code, must come back as the toast.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "Host not found", url);
		assertEquals("Host not found", ShadowToast.getTextOfLatestToast());
		// The dialog must still be dismissed by onPageFinished even though an error came first.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(policy.progressDialog.isShowing());
	}

	@Test
	public void offlineLoadsTheBundledPageAndAsksForAConnection() throws Exception {
		// A null active network is what makes the activity treat the device as offline.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		WhistlePrivacyPolicyActivity policy = Robolectric.setupActivity(WhistlePrivacyPolicyActivity.class);

		assertEquals("file:///android_asset/Privacypolicy.html",
				shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Throws IOException if the file is missing from assets, proving the loaded URL points at
		// a real bundled page.
		app.getAssets().open("Privacypolicy.html").close();
		// The expected text includes its trailing space.
		assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());

		policy.findViewById(R.id.fback).performClick();
		assertTrue(policy.isFinishing());
	}
}
