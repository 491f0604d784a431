/*
 * Alarm screen shown when a whistle is detected. Each resume wakes the screen over the lock screen
 * and loops the default ringtone at full media volume. Depending on the stored preferences it also
 * vibrates and lights the camera torch, then starts a UiUpdateThread. The player, vibrator and
 * camera are static and null-checked, so repeated resumes reuse the ones already running.
 * stopAlarm tears them down and stores running as false, and onPause ends the blink thread.
 */
package quavoza.whistle.whistletofindphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WhistleNotifyActivity extends Activity {

    /**
     * Null means no alarm sound is playing; stopAlarm releases the player and sets this back to
     * null.
     */
    private static MediaPlayer alarmPlayer;
    private static Vibrator vibrator;
    private Button stopButton;
    private static Camera camera;
    /**
     * Read by UiUpdateThread's loop; it is true only between onResume and onPause.
     */
    static boolean running = false;
    static boolean backgroundWhite = false;
    private Window window;
    RelativeLayout background;
    private UiUpdateThread blinkThread;
    InterstitialAd interstitialAd;

    /**
     * The ad unit comes from R.string.full and load failures are ignored. onBackPressed shows the
     * ad only if it has finished loading.
     */
    private void loadInterstitialAd() {
        // Create the interstitial.
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the camera only when the device has a flash and no camera is held yet, then sets torch
     * mode and starts the preview. Any exception is swallowed.
     */
    private void turnOnFlash() {

        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            return;
        }

        if (camera == null) {

            try {

                if (getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)) {
                    camera = Camera.open();
                    Parameters p = camera.getParameters();
                    p.setFlashMode(Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(p);
                    camera.startPreview();
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Each resource is released in its own try, so a null vibrator (vibration disabled) or a
     * missing camera does not skip the rest. Storing running as false makes
     * WhistleSettingsActivity show its start image.
     */
    @SuppressLint("NewApi")
    final void stopAlarm() {
        try {

            vibrator.cancel();
            vibrator = null;
        } catch (Exception e) {
        }

        try {

            alarmPlayer.stop();
            alarmPlayer.release();
            alarmPlayer = null;

        } catch (Exception e) {
        }

        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }

        prefs.edit().putBoolean("running", false).commit();
        prefs.edit().apply();

    }

    protected void onDestroy() {

        stopAlarm();
        super.onDestroy();

    };

    @Override
    public void onBackPressed() {

        // Stops the alarm before leaving and reopens the settings screen as a new task, reused if
        // already on top. It then finishes through super and only after that shows the
        // interstitial if loaded; a null ad is caught.
        stopAlarm();
        startActivity(new Intent(getApplicationContext(), WhistleSettingsActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));

        super.onBackPressed();
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show(); // Show the ad.
            }
        } catch (Exception e) {
        }
    }

    // shared preferences object
    static SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.whistlenotify);
        loadInterstitialAd();
        try {

            AdRequest adRequest = new AdRequest.Builder().build();
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {

        }


        // Assigned here because onResume reads it and stopAlarm writes through it.
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        background = (RelativeLayout) findViewById(R.id.background);

    }

    @Override
    protected void onPause() {
        // Clearing running ends the blink loop, and the interrupt wakes the thread from its 100 ms
        // sleep so it exits without another tick.
        running = false;
        blinkThread.interrupt();
        super.onPause();
    }

    @Override
    protected void onResume() {

        window = getWindow();
        // Turns the screen on, shows this window above the lock screen and dismisses the keyguard,
        // so the alarm is visible at once.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        running = true;

        if (prefs.getBoolean(WhistlePreferenceKeys.VIBRATE_KEY,
                WhistlePreferenceKeys.vibrateDefault)) {
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern 0, 500, 500 with repeat index 0: no delay, vibrate 500 ms, pause 500 ms,
                // repeated until stopAlarm cancels it.
                long[] pattern = {
                        0, // start immediately
                        500,
                        500,
                };

                vibrator.vibrate(pattern, 0);
            }
        }


        stopButton = (Button) findViewById(R.id.button1);
        stopButton.setOnClickListener(new StopWhistleClickListener(this));
        AudioManager audio = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        // raise the media volume to its maximum for the alarm
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        Uri alarmSound;
        try {
            alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            // The player is created only once across instances. If MediaPlayer.create returns
            // null, setLooping throws and is caught here, leaving no sound and the field null.
            if (alarmPlayer == null) {
                alarmPlayer = MediaPlayer.create(getApplicationContext(), alarmSound);

                alarmPlayer.setLooping(true);
                alarmPlayer.start();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The torch is used only when the flash preference is set, defaulting to flashDefault.
        if (prefs.getBoolean(WhistlePreferenceKeys.FLASH_KEY,
                WhistlePreferenceKeys.flashDefault)) {

            turnOnFlash();
        }

        // A new blink thread starts on every resume and runs until onPause interrupts it.
        blinkThread = new UiUpdateThread(this);
        blinkThread.start();
        super.onResume();
    }

}
