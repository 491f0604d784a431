package quavoza.whistle.whistletofindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
