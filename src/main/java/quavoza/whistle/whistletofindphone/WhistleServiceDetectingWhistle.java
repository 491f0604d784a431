/*
 * Background service that listens for whistles. onStartCommand reads the hit threshold from the
 * sensitivity preference, then starts or stops detection based on the "action" extra. Each start
 * builds a fresh AudioRecorder and WhistleDetector with this service as listener. Detector events
 * are counted within a one-second span; reaching the threshold stops detection, opens
 * WhistleNotifyActivity and stops the service.
 */
package quavoza.whistle.whistletofindphone;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class WhistleServiceDetectingWhistle extends Service implements
		WhistleListener {

	private WhistleDetector detector;
	private AudioRecorder recorder;
	private int threshold = WhistlePreferenceKeys.sensitivityDefault;
	private int hitCount = 0;
	private long lastHitTime = 0;
	private boolean detected = false;

	private void startDetection() {
		detected = false;
		try {
			// Any earlier detector and recorder are stopped first, so a repeated start replaces
			// the previous pair.
			stopDetection();
		} catch (Exception e) {
			e.printStackTrace();	
		}
		
		
		this.recorder = new AudioRecorder();
		recorder.startRecording();

		this.detector = new WhistleDetector(this.recorder);		
		detector.setListener(this);
		detector.start();

	}

	private void stopDetection() {
		if (detector != null) {
			// Stops the loop and drops the listener before the recorder is released, so the old
			// detector has no one to call back.
			detector.stopDetecting();
			detector.setListener(null);
			detector = null;
		}

		if (recorder != null) {
			recorder.stopRecording();
			recorder = null;
		}

	}

	private void launchNotifyActivity() 
	{
		Intent intent = new Intent (this.getApplicationContext(), WhistleNotifyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		this.stopSelf();
	}

	@Override
	public void onWhistleDetected() {

		long now = System.currentTimeMillis();
		// The span is measured from the first event after a gap, because later events do not move
		// lastHitTime. With threshold 2, events at 0, 300 and 600 ms give counts 0, 1 and 2,
		// firing on the third. The first event never fires, even with threshold 0.
		if (now > lastHitTime + 1000) { // If no hit within a second, reset
			this.lastHitTime = now;
			hitCount = 0;
		} else {
			hitCount++;

			if (hitCount >= threshold && !detected) { // if within a second gets
														// at least threshold
														// hits - consider a
														// valid whistle
				// then:
				// (1) stop detection
				this.stopDetection();
				// detected blocks a second launch until startDetection clears it.
				detected = true;
				hitCount = -1;

				// (2) launch activity / alarm
				this.launchNotifyActivity();
			}
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		stopDetection();
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		SharedPreferences prefs = this.getSharedPreferences("MyPrefs",
				MODE_PRIVATE);
		
		this.threshold = prefs.getInt(WhistlePreferenceKeys.SENSITIVITY_KEY,
				WhistlePreferenceKeys.sensitivityDefault);

		// An "action" value other than "start" or "stop" changes nothing, while a null intent or
		// missing extras starts detection.
		if (intent != null && intent.getExtras() != null) {
			if (intent.getExtras().containsKey("action")) {
				if (intent.getStringExtra("action").equals("start")) {
					this.startDetection();
				}
				if (intent.getStringExtra("action").equals("stop")) {
					this.stopDetection();
					this.stopSelf();
				}
			}
		} else {
			this.startDetection();
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
