/*
 * Checks the splash screen's timing and its dots animation under Robolectric's paused main looper.
 * The splash opens the first-run screen and finishes at exactly 4 s. DotsProgressBar moves its
 * activeIndex every 300 ms, back and forth across six dots, and stops moving once the splash is
 * destroyed.
 */
package quavoza.whistle.whistletofindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WhistleSplashScreenActivityTest {

	@Test
	public void afterFourSecondsOpensFirstRunAndFinishes() {
		WhistleSplashScreenActivity splash = Robolectric.setupActivity(WhistleSplashScreenActivity.class);
		// Nothing happens by 3.9 s; the next 100 ms reaches 4 s, at which point the first-run
		// screen starts and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(WhistleFirstRun.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void dotsBounceEvery300Milliseconds() {
		DotsProgressBar dots = new DotsProgressBar(RuntimeEnvironment.getApplication());
		List<Integer> active = new ArrayList<>();
		// Runs any work already due, so the first sample is taken from a settled starting state.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 12; i++) {
			active.add(dots.activeIndex);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
		// The index climbs 0 to 5, then turns back without repeating the end: 0…5, 4…0, 1, so one
		// full bounce takes 10 steps of 300 ms.
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 1), active);
	}

	@Test
	public void dotsStopWhenTheSplashIsDestroyed() {
		ActivityController<WhistleSplashScreenActivity> splash = Robolectric.buildActivity(WhistleSplashScreenActivity.class).setup();
		ViewGroup content = splash.get().findViewById(android.R.id.content);
		// The dots are the first child of the layout's root, so this lookup depends on the splash
		// layout keeping them there.
		DotsProgressBar dots = (DotsProgressBar) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		splash.destroy();
		int index = dots.activeIndex;
		// Three 300 ms periods pass after destroy; an unchanged index shows that no further steps
		// ran.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(index, dots.activeIndex);
	}
}
