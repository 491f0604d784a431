package quavoza.whistle.whistletofindphone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws dotCount circles in a row and fills one at a time. DotsAnimationTask moves the filled dot
 * through this view's handler.
 */
public class DotsProgressBar extends View {

    private float dotRadius;
    private int width, height;
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Handler handler = new Handler();

    int activeIndex = 0;
    private int dotSpacing = 7;
    int dotCount = 6;
    int step = 1;

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    public DotsProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // initializes the paints and starts the animation
    private void init(Context context) {
        dotRadius = 8;
        // Create the paint for the active dot
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.parseColor("#000000")); // active : 000000

        // Create the paint for the inactive dots
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.parseColor("#F0E8D0"));

        restartAnimation();

    }

    // restarts the dot animation
    public void restartAnimation() {
        // Starting at -1 means a step of 1 lands on dot 0. If step is -1, the task sees -2 and
        // jumps to 1. Removing the pending task first keeps only one loop running.
        activeIndex = -1;        handler.removeCallbacks(animationTask);
        handler.post(animationTask);
    }

    // Runnable to make the dots animate
    Runnable animationTask = new DotsAnimationTask(this);

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(animationTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Starting x center position, considering dots count, radius and spacing
        float startX = (width - (dotCount * dotRadius * 2) - ((dotCount - 1) * dotSpacing)) / 2 + dotRadius;
        // Integer division, so an odd height rounds the centre down.
        float cy = height / 2;

        for (int i = 0; i < dotCount; i++) {
            if (i == activeIndex)
                // Draw the active dot
                canvas.drawCircle(startX, cy, dotRadius, activePaint);
            else
                // Draw an inactive dot
                canvas.drawCircle(startX, cy, dotRadius, inactivePaint);

            // Update the x center position for the next dot
            startX += (dotRadius * 2) + dotSpacing;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // We are forcing the dimensions here
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast applies to dotRadius before doubling, so radius 8 gives 16 plus vertical
        // padding. The height spec is ignored.
        height = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();

        // Set the dimensions of the view
        setMeasuredDimension(width, height);
    }

    // Sets the no. of dots to be shown for animation
    public void setDotsCount(int dotsCount) {
        // Takes effect on the next draw. Counts below 2 keep the animation on index 0.
        dotCount = dotsCount;
    }

}
