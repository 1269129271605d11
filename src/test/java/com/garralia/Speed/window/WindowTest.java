package com.garralia.Speed.window;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.MainActivity;
import com.garralia.Speed.preferences.AppPreferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The floating window in the tablet layout (mode 3): the browser's layout moves into a window
 * that a service adds to the window manager, and the window's own controls move, resize, hide, close
 * and maximise it. The test creates the service the app's intents name, as Android does. The screen
 * is Robolectric's 320x470 px with a 24 px status bar, so a maximised window fills 320x446.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowTest {
    private ActivityController<MainActivity> run;
    private MainActivity browser;
    private ServiceController<SpeedWindow> service;
    private WindowView window;
    private int startId;

    @Before
    public void start() {
        // Static, so it would outlive an earlier test's windows.
        XWindow.registry = new WindowRegistry();
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        AppPreferences.setLayoutMode(3);
        run = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.com/"), app, MainActivity.class)).setup();
        browser = run.get();
        idle(0);
    }

    /** The toolbar's window button; Android then runs the service's two starts and the activity stops. */
    private void enter() {
        browser.findViewById(R.id.window_mode).performClick();
        Intent closeAll = nextService();
        assertEquals(SpeedWindow.class.getName(), closeAll.getComponent().getClassName());
        service = Robolectric.buildService(SpeedWindow.class, closeAll).create();
        startId = 0;
        deliver(closeAll);
        deliver(nextService());
        // The first start's stopSelf(1) names a start the second one superseded: Android keeps the service.
        ReflectionHelpers.setField(shadowOf(service.get()), "selfStopped", false);
        run.pause().stop();
        idle(0);
        window = shownWindow();
    }

    private static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private void deliver(Intent intent) {
        service.withIntent(intent).startCommand(0, ++startId);
    }

    /** The floating window among the views the window manager holds, or null. */
    private WindowView shownWindow() {
        WindowManager manager = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view instanceof WindowView) {
                return (WindowView) view;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, int rawX, int rawY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, rawX, rawY, 0));
    }

    /** A finger put down at one screen point and lifted at another, then a frame. */
    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        idle(20);
    }

    /** {width, height, x, y}, the order the bounds are saved in. */
    private static int[] bounds(XWindow.XLayoutParams params) {
        return new int[] {params.width, params.height, params.x, params.y};
    }

    private static int[] onScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    private View mainLayoutParent() {
        return (View) browser.findViewById(R.id.main_layout).getParent();
    }

    @Test
    public void windowButtonMovesBrowserIntoWindowAndGoesHome() {
        View button = browser.findViewById(R.id.window_mode);
        enter();
        assertTrue(shadowOf(browser).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        XWindow.XLayoutParams params = window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        // No bounds saved yet: three quarters of the screen, in its middle.
        assertArrayEquals(new int[] {240, 334, 40, 55}, bounds(params));
        assertArrayEquals(new int[] {40, 55}, onScreen(window));
        assertSame(window.findViewById(R.id.window_body), window.findViewById(R.id.main_layout).getParent());
        assertNull(browser.findViewById(R.id.main_layout));
        assertEquals(View.GONE, button.getVisibility());
        assertTrue(XWindow.isShowing());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void titleBarDragMovesWindow() {
        enter();
        drag(window.findViewById(R.id.window_title), 50, 60, 80, 110);
        assertArrayEquals(new int[] {240, 334, 70, 105}, bounds(window.getLayoutParams()));
        assertArrayEquals(new int[] {70, 105}, onScreen(window));
    }

    @Test
    public void cornerDragResizesWithinMinimumAndScreen() {
        enter();
        View corner = window.findViewById(R.id.window_resize);
        drag(corner, 275, 385, 305, 365);
        assertArrayEquals(new int[] {270, 314, 40, 55}, bounds(window.getLayoutParams()));
        assertEquals(270, window.getWidth());
        // Below the 200 dp minimum
        drag(corner, 305, 365, 0, 0);
        assertArrayEquals(new int[] {200, 200, 40, 55}, bounds(window.getLayoutParams()));
        assertEquals(200, window.getHeight());
        // Past the screen below the status bar
        drag(corner, 235, 250, 1000, 1000);
        assertArrayEquals(new int[] {320, 446, 40, 55}, bounds(window.getLayoutParams()));
    }

    @Test
    public void refreshLoopLaysWindowOutWhileFingerIsDown() {
        enter();
        View title = window.findViewById(R.id.window_title);
        touch(title, MotionEvent.ACTION_DOWN, 50, 60);
        touch(title, MotionEvent.ACTION_MOVE, 80, 110);
        idle(40);
        assertArrayEquals(new int[] {70, 105}, onScreen(window));
        touch(title, MotionEvent.ACTION_UP, 80, 110);
        // The finger is up: no tick lays out a later change.
        window.getLayoutParams().x = 0;
        idle(100);
        assertArrayEquals(new int[] {70, 105}, onScreen(window));
    }

    @Test
    public void hideTakesWindowOffScreenUntilBrowserOpensAgain() {
        enter();
        window.findViewById(R.id.window_hide).performClick();
        idle(500);
        assertNull(shownWindow());
        assertSame(browser.findViewById(R.id.drawer_layout), mainLayoutParent());
        assertTrue(XWindow.isShowing());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // Opening the browser closes the hidden window (its removal, already done, fails and is logged).
        run.restart().resume();
        deliver(nextService());
        idle(500);
        assertFalse(XWindow.isShowing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void closeRemovesWindowAndStopsService() {
        enter();
        window.findViewById(R.id.window_close).performClick();
        assertNotNull(shownWindow());
        idle(500);
        assertNull(shownWindow());
        assertFalse(XWindow.isShowing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // Opened again, the browser takes its layout back from the closed window.
        run.restart().resume();
        assertSame(browser.findViewById(R.id.drawer_layout), mainLayoutParent());
    }

    @Test
    public void maximiseSavesBoundsAndReturnsBrowserToApp() {
        enter();
        drag(window.findViewById(R.id.window_title), 50, 60, 60, 70);
        View corner = window.findViewById(R.id.window_resize);
        window.findViewById(R.id.window_maximize).performClick();
        assertArrayEquals(new int[] {240, 334, 50, 65}, AppPreferences.getWindowBounds());
        // The whole screen, the 40 dp title bar above its top
        assertArrayEquals(new int[] {320, 486, 0, -40}, bounds(window.getLayoutParams()));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Waits while the activity is still in the background.
        idle(100);
        assertSame(window, shownWindow());
        assertEquals(486, window.getHeight());
        assertEquals(View.GONE, corner.getVisibility());
        run.restart().newIntent(main).resume();
        deliver(nextService());
        idle(500);
        assertSame(browser.findViewById(R.id.drawer_layout), mainLayoutParent());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.window_mode).getVisibility());
        assertEquals(View.VISIBLE, corner.getVisibility());
        assertNull(shownWindow());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The next window opens at the saved bounds.
        enter();
        assertArrayEquals(new int[] {240, 334, 50, 65}, bounds(window.getLayoutParams()));
    }
}
