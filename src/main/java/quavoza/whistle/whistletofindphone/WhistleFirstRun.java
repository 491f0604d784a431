/*
 * Home screen that keeps the screen on in fullscreen and counts launches in the "runned"
 * preference. It also loads a banner ad and wires the settings, share and privacy buttons to their
 * click listeners. Each listener holds this activity and uses it to start its target screen.
 */
package quavoza.whistle.whistletofindphone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WhistleFirstRun extends Activity {

    private SharedPreferences prefs;
    private boolean paused;
    private Handler handler = new Handler();
    private int delayMillis = 5000;

    /**
     * The activity itself, which SettingsClickListener and ShareClickListener read as their
     * context.
     */
    Context context = this;

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing counter reads as 0, so the first launch stores 1. commit writes it
        // synchronously before the layout loads.
        long r = prefs.getLong("runned", 0) + 1;
        prefs.edit().putLong("runned", r).commit();

        setContentView(R.layout.whistleactivity_firstrun);
        // If the ad fails to load or the ad view is missing, the error is ignored so the buttons
        // are still wired below.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);



        } catch (Exception e) {

        }

        ImageView share = (ImageView) findViewById(R.id.imageView2);

        ImageView settings = (ImageView) findViewById(R.id.imageView1);
        settings.setOnClickListener(new SettingsClickListener(this));

        share.setOnClickListener(new ShareClickListener(this));

        ImageButton privacy = (ImageButton) findViewById(R.id.privacy);
        privacy.setOnClickListener(new PrivacyClickListener(this));

    }

    @Override
    protected void onPause() {
        paused = false;
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

}
