package com.garralia.Speed.window;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garralia.Speed.R;
import com.garralia.Speed.update.DisplayUtils;

/**
 * A service that shows floating windows over other apps. Windows are kept per subclass in the
 * registry, keyed by id; the service stops once its last window has closed.
 */
public abstract class XWindow extends Service {
    static final String ACTION_SHOW = "SHOW";
    static final String ACTION_CLOSE_ALL = "CLOSE_ALL";

    static WindowRegistry registry = new WindowRegistry();
    WindowManager container;
    // The window being moved or resized, laid out again on every refresh tick
    WindowView activeWindow;
    private WindowRefreshHandler refreshHandler;
    private int lastX, lastY;
    private boolean resizing;

    public static void show(Context context, Class cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", 0));
    }

    public static void closeAll(Context context, Class cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    // Hidden windows stay in the registry, so they count as showing.
    public static boolean isShowing() {
        return registry.size() > 0;
    }

    /**
     * Puts the window's content into body.
     */
    abstract void createAndAttachView(WindowView window, FrameLayout body);

    abstract XLayoutParams getParams(WindowView window);

    @Override
    public void onCreate() {
        super.onCreate();
        container = (WindowManager) getSystemService(WINDOW_SERVICE);
        refreshHandler = new WindowRefreshHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_SHOW.equals(intent.getAction())) {
            show(intent.getIntExtra("id", 0));
        } else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
            closeAll();
        }
        // With windows left, the last close stops the service (onWindowClosed).
        if (registry.getIds(getClass()).isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public void show(int id) {
        WindowView window = new WindowView(this, id);
        registry.put(id, getClass(), window);
        container.addView(window, window.getLayoutParams());
        window.state = WindowView.STATE_SHOWN;
        startForeground(1, new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name)).build());
    }

    // The exit animation's end removes the view (ServiceStopAnimListener).
    public void close(int id) {
        WindowView window = registry.getWindow(id, getClass());
        if (window == null || window.state == WindowView.STATE_CLOSING) {
            return;
        }
        window.state = WindowView.STATE_CLOSING;
        animateOut(window, new ServiceStopAnimListener(this, window, id));
    }

    public void closeAll() {
        for (Object id : registry.getIds(getClass())) {
            close((Integer) id);
        }
    }

    // Takes the window off the screen but keeps it in the registry (ViewRemovalListener).
    public void hide(int id) {
        WindowView window = registry.getWindow(id, getClass());
        animateOut(window, new ViewRemovalListener(this, window));
    }

    private void animateOut(WindowView window, Animator.AnimatorListener listener) {
        Animator animator = ObjectAnimator.ofFloat(window, View.ALPHA, 0F);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * A touch that starts in the bottom-right corner resizes the window, any other moves it. The
     * new bounds reach the screen on the refresh ticks and when the finger lifts.
     */
    public boolean handleTouch(WindowView window, MotionEvent event) {
        XLayoutParams params = window.getLayoutParams();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int corner = DisplayUtils.dpToPx(32);
                int[] location = new int[2];
                window.getLocationOnScreen(location);
                resizing = x - location[0] > window.getWidth() - corner
                        && y - location[1] > window.getHeight() - corner;
                activeWindow = window;
                refreshHandler.scheduleRefresh();
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    window.getLayoutHelper().setSize(params.width + x - lastX, params.height + y - lastY);
                } else {
                    params.x += x - lastX;
                    params.y += y - lastY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateWindow(window);
                refreshHandler.cancelRefresh();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    public void updateWindow(WindowView window) {
        container.updateViewLayout(window, window.getLayoutParams());
    }

    // Lays out again the window these params belong to.
    public void updateLayout(XLayoutParams params) {
        for (Object id : registry.getIds(getClass())) {
            WindowView window = registry.getWindow((Integer) id, getClass());
            if (window.getLayoutParams() == params) {
                updateWindow(window);
            }
        }
    }

    public void onWindowClosed() {
        if (registry.getIds(getClass()).isEmpty()) {
            stopSelf();
        }
    }

    // Once maximized, the content is back in the activity and the windows go.
    public void onMaximizeFinished() {
        closeAll();
    }

    /**
     * Window params with size limits for LayoutHelper. The window floats over other apps
     * (TYPE_PHONE); touches outside it reach the screen below, and it may reach past the screen
     * edges (maximizing puts its title bar above the top).
     */
    public static class XLayoutParams extends WindowManager.LayoutParams {
        public int minWidth, minHeight, maxWidth, maxHeight;

        public XLayoutParams(int width, int height, int x, int y) {
            super(width, height, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            this.x = x;
            this.y = y;
            this.gravity = Gravity.TOP | Gravity.LEFT;
        }
    }
}
