/*
 * Settings screen for the whistle service. onCreate loads a banner ad and restores the vibrate,
 * flash and screen check boxes and the 0–13 sensitivity seek bar from MyPrefs. It also attaches
 * their listener objects and sets the start/stop image from the "running" flag. The other helpers
 * are not called here: stopWhistleService stops the service, cancels its notification and
 * unregisters the screen receiver, while showNotification and registerScreenReceiver set those up.
 */
package quavoza.whistle.whistletofindphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.app.TaskStackBuilder;
import android.util.Log;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WhistleSettingsActivity extends Activity {
	private ImageView whistleButton;
	private CheckBox screenCheckBox;
	private CheckBox flashCheckBox;
	private CheckBox vibrateCheckBox;

	private SeekBar sensitivitySeekBar;
	/**
	 * Seek bar maximum. The bar starts at the stored SENSITIVITY_KEY value, which the service also
	 * reads as its hit threshold.
	 */
	private int maxSensitivity = 13;

	private Context context = this;
	private boolean enabled = true;

	/**
	 * Static so that a later instance can unregister a receiver an earlier one registered.
	 */
	private static BroadcastReceiver screenReceiver;

	private Handler handler = new Handler();
	private int delayMillis = 5000;

	SharedPreferences prefs;
	boolean pendingChange = false;

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	final void stopWhistleService() {
		stopService(new Intent(getApplicationContext(),
				WhistleServiceDetectingWhistle.class));
		cancelNotification();
		unregisterScreenReceiver();

	}

	@SuppressLint("NewApi")
	final void updateButtonImage() {
		prefs.edit().apply();
		// WhistleNotifyActivity.stopAlarm writes false to this flag. stopxml shows while it is
		// true, and startxml otherwise or when it is unset.
		if (prefs.getBoolean("running", false)) {
			whistleButton.setImageResource(R.drawable.stopxml);

		} else {
			whistleButton.setImageResource(R.drawable.startxml);
		}
	}

	private void cancelNotification() {
		try {
			NotificationManager notMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 5 matches the id used in showNotification; any failure is ignored.
			notMan.cancel(5);
		} catch (Exception e) {

		}
	}

	@SuppressLint("NewApi")
	final void showNotification() {
		// Notification.Builder needs API 11, so older devices get no notification. A
		// NoSuchMethodError from a builder call missing on the device's API level is caught and
		// also leaves none.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			try {
				Notification.Builder builder = new Notification.Builder(this)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(getString(R.string.app_name))
						.setOngoing(true).setAutoCancel(true)
						.setContentText("Waiting for a whistle...");

				NotificationManager notMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				// Create an Intent for the activity you want to start
				Intent resultIntent = new Intent(this,
						WhistleSettingsActivity.class);

				// Tapping the notification opens this screen through a back stack built with
				// TaskStackBuilder. Request code 0 with FLAG_UPDATE_CURRENT reuses and updates a
				// single PendingIntent.
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
				// Add the Intent to the top of the stack
				stackBuilder.addNextIntent(resultIntent);

				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(resultPendingIntent);

				Notification note = builder.build();
				notMan.notify(5, note);

			} catch (NoSuchMethodError e) {

			}

		}
	}

	/**
	 * Only a failed unregister clears the static reference; after a successful one the field still
	 * holds the old receiver.
	 */
	private void unregisterScreenReceiver() {
		try {
			context.getApplicationContext().unregisterReceiver(screenReceiver);
		} catch (Exception e) {
			screenReceiver = null;
		}
	}

	final void registerScreenReceiver() {
		// Registers only while the running flag is true, listening for screen-on and screen-off
		// broadcasts.
		if (prefs.getBoolean("running", false) == true) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);

			screenReceiver = new ScreenStateReceiver(this);
			// Registered on the application context so it outlives this activity, which is why the
			// static field keeps it.
			context.getApplicationContext().registerReceiver(screenReceiver,
					filter);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.whistlesettings);

		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
		} catch (Exception e) {

		}

		prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		Log.d("PrefValue",
				prefs.getBoolean("running", false) + "");

		whistleButton = (ImageView) this.findViewById(R.id.whistleButton);
		whistleButton
				.setOnClickListener(new ToggleRunningClickListener(this));
		this.flashCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		this.vibrateCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		this.screenCheckBox = (CheckBox) findViewById(R.id.checkBox3);

		this.sensitivitySeekBar = (SeekBar) findViewById(R.id.seekBar1);

		// Each listener is attached before its stored state is restored. A check box fires only
		// when its state changes from the default unchecked, so a stored true calls the listener
		// once here.
		vibrateCheckBox.setOnCheckedChangeListener(new VibrateCheckListener(
				this));

		if (prefs.getBoolean(WhistlePreferenceKeys.VIBRATE_KEY,
				WhistlePreferenceKeys.vibrateDefault)) {
			vibrateCheckBox.setChecked(true);

		} else {
			vibrateCheckBox.setChecked(false);
		}

		// flash checkbox start

		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {

			flashCheckBox.setOnCheckedChangeListener(new FlashCheckListener(
					this));
			if (prefs.getBoolean(WhistlePreferenceKeys.FLASH_KEY,
					WhistlePreferenceKeys.flashDefault)) {
				flashCheckBox.setChecked(true);
			} else {
				flashCheckBox.setChecked(false);
			}
		} else {
			// INVISIBLE keeps the box's layout space. Without flash hardware the box gets no
			// listener and its state is not restored.
			flashCheckBox.setVisibility(android.view.View.INVISIBLE);

		}

		// flash end and screen checkbox start
		screenCheckBox.setOnCheckedChangeListener(new ScreenCheckListener(
				this));

		if (prefs.getBoolean(WhistlePreferenceKeys.SCREEN_KEY,
				WhistlePreferenceKeys.screenDefault)) {
			screenCheckBox.setChecked(true);
		} else {
			screenCheckBox.setChecked(false);
		}

		// screen check box ends and sensitivity start

		this.sensitivitySeekBar.setMax(this.maxSensitivity);
		this.sensitivitySeekBar
				.setOnSeekBarChangeListener(new SensitivitySeekListener(this));
		this.sensitivitySeekBar.setProgress(prefs.getInt(
				WhistlePreferenceKeys.SENSITIVITY_KEY,
				WhistlePreferenceKeys.sensitivityDefault));

		// Must run after prefs is assigned, because it reads the running flag.
		this.updateButtonImage();

	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}

}
