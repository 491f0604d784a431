package quavoza.whistle.whistletofindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhistleSplashScreenActivityTest {

	@Test
	public void afterFourSecondsOpensFirstRunAndFinishes() {
		WhistleSplashScreenActivity splash = Robolectric.setupActivity(WhistleSplashScreenActivity.class);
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
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 12; i++) {
			active.add(dots.activeIndex);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 1), active);
	}
}
