/*
 * Shows the privacy policy in a WebView with JavaScript enabled. When ConnectivityChecker reports
 * a connection it loads the online page; otherwise it loads the copy in the app's assets and shows
 * a toast asking to connect. A progress dialog is shown before either load, and this method
 * dismisses it only if loadUrl throws.
 */
package quavoza.whistle.whistletofindphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

public class WhistlePrivacyPolicyActivity extends Activity {

    ImageView backButton;
    ProgressDialog progressDialog;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.whistleactivity_privacy_policy);

        // Cancelable, so the user can close the dialog with back while the page loads.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);

        backButton = (ImageView) findViewById(R.id.fback);
        webView = (WebView) findViewById(R.id.webView1);

        backButton.setOnClickListener(new PolicyBackClickListener(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PolicyWebViewClient(
                WhistlePrivacyPolicyActivity.this, this));

        if (ConnectivityChecker.getInstance(getApplicationContext())
                .isNetworkConnected(getApplicationContext())) {
            progressDialog.show();
            try {
                webView.loadUrl("http://policy-host.example/privacy_policy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.show();

            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            // The toast appears right after the offline load starts, so the local policy is
            // already loading behind it.
            Toast.makeText(getApplicationContext(),
                    "Please connect to internet! ", Toast.LENGTH_LONG).show();
        }
    }
}
