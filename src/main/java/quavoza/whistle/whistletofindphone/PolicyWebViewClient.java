/*
 * Watches the privacy policy WebView, closing the activity's progress dialog once a page finishes
 * loading and showing load errors as a short toast.
 */
package quavoza.whistle.whistletofindphone;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PolicyWebViewClient extends WebViewClient {
	final WhistlePrivacyPolicyActivity activity;
	private final Activity context;

	PolicyWebViewClient(WhistlePrivacyPolicyActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The WebView's error description is shown unchanged, and this method leaves the progress
		// dialog alone, so only onPageFinished dismisses it.
		Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
	};

}
