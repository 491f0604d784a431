/*
 * Runs the whistle detection service end to end against a fake microphone: Robolectric's
 * AudioRecord reads from Microphone, which plays a 2 kHz tone or silence. The service is started
 * as the settings screen would start it, and the test polls in real time for the alarm activity it
 * opens. Other tests check that a stop press or an action "stop" command ends listening, and that
 * AudioRecorder keeps only loud buffers. The last one checks that detections must pass the saved
 * sensitivity within one second.
 */
package quavoza.whistle.whistletofindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntUnaryOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class WhistleServiceDetectingWhistleTest {
	/**
	 * Sample n is 8000·sin(2π·2000·n/44100): a 2000 Hz tone at 44100 samples per second, about 22
	 * samples per cycle, peaking at 8000 of the 16-bit range.
	 */
	private static final IntUnaryOperator WHISTLE = n -> (int) (8000 * Math.sin(2 * Math.PI * 2000 * n / 44100.0));
	private static final IntUnaryOperator SILENCE = n -> 0;

	private final Application app = RuntimeEnvironment.getApplication();
	private final Microphone microphone = new Microphone();
	private ServiceController<WhistleServiceDetectingWhistle> service;

	/** Fills each read with little-endian 16-bit samples of the wave and counts the reads. */
	static class Microphone implements ShadowAudioRecord.AudioRecordSource {
		/**
		 * Volatile and atomic because the test thread swaps the wave and reads the count while
		 * reads may happen on another thread.
		 */
		volatile IntUnaryOperator wave = SILENCE;
		final AtomicInteger reads = new AtomicInteger();
		/**
		 * The sample index carries across reads, and across wave changes, so the tone stays
		 * continuous from one buffer to the next.
		 */
		private int n;

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
			// Each 16-bit sample fills two bytes, so i steps by 2 while n steps by one sample.
			for (int i = offset; i < offset + size; i += 2, n++) {
				int sample = wave.applyAsInt(n);
				// Low byte first: the cast keeps bits 0–7 and the shift brings bits 8–15 down, so
				// 200 gives 0xC8, 0x00 and -120 gives 0x88, 0xFF.
				data[i] = (byte) sample;
				data[i + 1] = (byte) (sample >> 8);
			}
			reads.incrementAndGet();
			// Always reports the full requested size as read, never a short read or an error.
			return size;
		}
	}

	@Before
	public void plugInMicrophone() {
		// The shadow's source is static, so it is cleared after each test to keep later tests from
		// reading this microphone.
		ShadowAudioRecord.setSource(microphone);
		// With the screen option off, pressing start starts the service at once instead of waiting
		// for the screen to turn off.
		app.getSharedPreferences("MyPrefs", 0).edit().putBoolean(WhistlePreferenceKeys.SCREEN_KEY, false).commit();
	}

	@After
	public void stopListeningAndUnplugMicrophone() {
		if (service != null) {
			// Guarded because a test can fail before any service is built.
			service.destroy();
		}
		ShadowAudioRecord.clearSource();
	}

	/** Presses start on the settings screen and runs the service it asks for. */
	private void startFromSettings(int sensitivity) {
		WhistleSettingsActivity settings = Robolectric.setupActivity(WhistleSettingsActivity.class);
		((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(sensitivity);
		settings.findViewById(R.id.whistleButton).performClick();
		// Pressing start also opens the home screen; that record is cleared so the polls below see
		// only the alarm.
		shadowOf(app).clearNextStartedActivities();
		Intent start = shadowOf(app).getNextStartedService();
		// Built from the intent that settings sent, so the service receives the same extras, such
		// as action "start".
		service = Robolectric.buildService(WhistleServiceDetectingWhistle.class, start).create().startCommand(0, 1);
	}

	/**
	 * Sleeps 20 ms between checks in real time because detection runs off the test thread; returns
	 * null if nothing is started before the deadline.
	 */
	private Intent nextStartedActivityWithin(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent started = null;
		while (started == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			started = shadowOf(app).getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void aWhistleOpensTheAlarmAfterTheSavedNumberOfDetections() throws Exception {
		microphone.wave = WHISTLE;
		startFromSettings(1);

		Intent alarm = nextStartedActivityWithin(5000);
		assertEquals(WhistleNotifyActivity.class.getName(), alarm.getComponent().getClassName());
		// A service has no task of its own, so it must add FLAG_ACTIVITY_NEW_TASK to open an
		// activity.
		assertTrue((alarm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Sensitivity 1 takes two detections of three whistling buffers each; the default 5 takes six.
		assertEquals(6, microphone.reads.get());
	}

	@Test
	public void silenceOpensNothing() throws Exception {
		startFromSettings(1);
		assertNull(nextStartedActivityWithin(500));
		// A positive read count shows silence was actually heard and rejected, not that the
		// microphone went unread.
		assertTrue(microphone.reads.get() > 0);
	}

	@Test
	public void stoppingTheServiceStopsListening() throws Exception {
		startFromSettings(1);
		// A fresh settings screen sees the service running, so the same button now stops it; the
		// stop is only recorded, which is why the controller destroys the service by hand.
		Robolectric.setupActivity(WhistleSettingsActivity.class).findViewById(R.id.whistleButton).performClick();
		assertNotNull(shadowOf(app).getNextStoppedService());
		service.destroy();

		microphone.wave = WHISTLE;
		assertNull(nextStartedActivityWithin(500));
	}

	@Test
	public void actionStopEndsDetectionAndTheService() throws Exception {
		startFromSettings(1);
		// A second start command carrying action "stop" must end the service through stopSelf.
		service.withIntent(new Intent().putExtra("action", "stop")).startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		microphone.wave = WHISTLE;
		assertNull(nextStartedActivityWithin(500));
	}

	@Test
	public void readLoudBufferKeepsLoudBuffersAndDropsQuietOnes() {
		AudioRecorder recorder = new AudioRecorder();
		recorder.startRecording();
		// Alternating ±120 is kept while ±119 is dropped, so the loudness cut-off lies between 119
		// and 120.
		microphone.wave = n -> n % 2 == 0 ? 120 : -120;
		assertNotNull(recorder.readLoudBuffer());
		microphone.wave = n -> n % 2 == 0 ? 119 : -119;
		assertNull(recorder.readLoudBuffer());
		// 200 has a low byte of 0xC8.
		microphone.wave = n -> 200;
		assertNotNull(recorder.readLoudBuffer());
	}

	@Test
	public void detectionsCountWithinOneSecondAgainstTheSensitivity() throws Exception {
		// Sensitivity 2 is written straight to preferences, and detections are fed by calling the
		// listener on the test thread.
		app.getSharedPreferences("MyPrefs", 0).edit().putInt(WhistlePreferenceKeys.SENSITIVITY_KEY, 2).commit();
		service = Robolectric.buildService(WhistleServiceDetectingWhistle.class).create().startCommand(0, 1);
		WhistleListener detections = service.get();
		detections.onWhistleDetected();
		detections.onWhistleDetected();
		// Sleeping past one second lets the first two detections lapse. Of the next three, only
		// the third opens the alarm, one more than the sensitivity, just as sensitivity 1 needs
		// two.
		Thread.sleep(1100);
		detections.onWhistleDetected();
		detections.onWhistleDetected();
		assertNull(shadowOf(app).getNextStartedActivity());
		detections.onWhistleDetected();
		assertEquals(WhistleNotifyActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
