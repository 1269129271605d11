/*
 * One ValueAnimator moves drawnFraction from where the bar is drawn toward the new progress. Each
 * frame redraws a rectangle that wide from the left edge, and a separate alpha animation of the
 * view hides the bar once it completes.
 */
package com.garralia.Speed.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garralia.Speed.R;

/**
 * The page-load bar under the toolbar. Its width follows the progress over 200 ms, a lower value
 * than the last one starts it again from the left, and at 100 it fades out.
 */
public class AnimatedProgressBar extends View implements ValueAnimator.AnimatorUpdateListener {
    private final Paint paint = new Paint();
    private final ValueAnimator animator = new ValueAnimator();
    private int progress;
    private float drawnFraction;

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.accent_color));
        animator.setDuration(200);
        animator.addUpdateListener(this);
    }

    public final void setProgress(int progress) {
        // A drop, such as 80 then 10 for a new page, restarts from 0. Otherwise the bar grows from
        // its drawn width, so 30 then 60 animates 0.3 to 0.6, even mid-animation.
        float from = progress < this.progress ? 0 : drawnFraction;
        this.progress = progress;
        animator.cancel();
        animator.setFloatValues(from, progress / 100f);
        animator.start();
        // This cancels a running fade, so a new load after 100 shows the bar again at full alpha.
        animate().cancel();
        if (progress >= 100) {
            // The start delay lets the 200 ms width animation reach the right edge before the fade
            // begins.
            animate().alpha(0).setStartDelay(200).setDuration(200);
        } else {
            setAlpha(1);
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        drawnFraction = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * drawnFraction, getHeight(), paint);
    }
}
