package com.garralia.Speed.touch;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.update.DisplayUtils;

/**
 * Pull to refresh. It is the overlay kept above the page, where a bar from the middle of the top
 * edge shows how far a pull handed over at the page top has gone. Released after a quarter of
 * the main layout's height, the pull reloads through the listener and the bar stays until
 * onPageReady; released earlier, it is dropped.
 */
public final class TouchHandler extends View implements View.OnTouchListener {
    private final FrameLayout mainLayout;
    private final Paint paint = new Paint();
    private final int barHeight = DisplayUtils.dpToPx(4);
    private int pullColor;
    private int dropColor;
    private int reloadColor;
    private int armedColor;
    private LoadProgressListener listener;
    private float startY;
    private float fraction;
    private boolean pulling;

    public TouchHandler(BrowserActivity activity, FrameLayout mainLayout) {
        super(activity);
        this.mainLayout = mainLayout;
    }

    /**
     * The bar's colours: while pulling, when dropped, while reloading, and once far enough.
     */
    public void setColors(int pull, int drop, int reload, int armed) {
        pullColor = pull;
        dropColor = drop;
        reloadColor = reload;
        armedColor = armed;
    }

    public void setListener(LoadProgressListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return this;
    }

    /**
     * Gets the rest of a gesture after begin; it consumes it.
     */
    public View.OnTouchListener getListener() {
        return this;
    }

    /**
     * Starts a pull from the event at which the gesture was handed over.
     */
    public void begin(MotionEvent event) {
        startY = event.getY();
        fraction = 0;
        pulling = true;
        animate().cancel();
        setAlpha(1);
        paint.setColor(pullColor);
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!pulling) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            fraction = Math.min(1, Math.max(0, (event.getY() - startY) / (mainLayout.getHeight() / 4f)));
            paint.setColor(fraction < 1 ? pullColor : armedColor);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (fraction == 1 && event.getAction() == MotionEvent.ACTION_UP) {
                paint.setColor(reloadColor);
                listener.onPageAction();
            } else {
                paint.setColor(dropColor);
                onPageReady();
            }
        }
        invalidate();
        return true;
    }

    /**
     * The reloaded page is far enough along: the bar fades out.
     */
    public void onPageReady() {
        animate().alpha(0).setDuration(300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() * fraction / 2;
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, barHeight, paint);
    }
}
