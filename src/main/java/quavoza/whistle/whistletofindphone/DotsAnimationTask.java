package quavoza.whistle.whistletofindphone;

/**
 * Bounces the active dot back and forth every 300 ms. For 6 dots: 0..5, 4..0, 1.... It reposts
 * itself until restartAnimation removes it or the view is detached.
 */
class DotsAnimationTask implements Runnable {
	final DotsProgressBar progressBar;

	DotsAnimationTask(DotsProgressBar bar) {
		progressBar = bar;
	}

	@Override
	public void run() {

		progressBar.activeIndex += progressBar.step;

		if (progressBar.activeIndex < 0) {
            progressBar.activeIndex = 1;
            progressBar.step = 1;
        } else if (progressBar.activeIndex > progressBar.dotCount - 1) {
            if ( (progressBar.dotCount - 2) >= 0 ) {
                progressBar.activeIndex = progressBar.dotCount - 2;
                progressBar.step = -1;
            } else {
                progressBar.activeIndex = 0;
                progressBar.step = 1;
            }
        }
		progressBar.invalidate();
		progressBar.handler.postDelayed(progressBar.animationTask, 300);

	}
}
