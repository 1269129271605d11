/*
 * Robolectric tests of MainActivity's page features, run with the HostWebView shadow registered in
 * @Config, which replaces requestFocusNodeHref and counts freeMemory. Long presses go through
 * longPress(). It sets the static href the shadow reports and the hit-test result on the shadow,
 * dispatches a touch-down and idles 700 ms. The link or image dialog that opens is then read by
 * its child ids. The overflow and rendering menus are popups reached through popup(), and two
 * tests serve a page from a local HttpServer to check view-source fetching. Tests that change
 * process-wide state, such as the default uncaught-exception handler and Build.VERSION.SDK_INT,
 * restore it in finally blocks.
 */
package com.garralia.Speed.activity;

import static android.webkit.WebView.HitTestResult.IMAGE_TYPE;
import static android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE;
import static android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
import static android.webkit.WebView.HitTestResult.UNKNOWN_TYPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.stubs.MediaProvider;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.CrashHandler;
import com.garralia.Speed.view.TabChromeClient;
import com.garralia.Speed.view.XWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The page: desktop and rendering modes, the page-info panel and its toggles, view source, the link and image
 * menus, new windows, fullscreen video, uploads, sharing, the crash handler and low memory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageTest.HostWebView.class)
public class PageTest {
    private static final String PAGE = "https://example.com/page";
    private static final String LINK = "https://example.com/a";
    private static final String LINK_TEXT = "The link";
    private static final String IMG = "https://example.com/i.png";
    /**
     * The .mp4 ending is what the video-intercept tests expect to turn into a video/mp4 intent.
     */
    private static final String VIDEO = "https://example.com/v.mp4";

    /** The host's WebView: answers requestFocusNodeHref with the pressed link's href and text; counts freeMemory. */
    @Implements(WebView.class)
    public static class HostWebView extends ShadowWebView {
        /**
         * Static so longPress can set it before each press. Every request reports it as the link's
         * href, null when no link surrounds the hit.
         */
        static String href;
        /**
         * Per-WebView count of freeMemory calls, read back through Shadow.extract.
         */
        int freed;

        @Implementation
        protected void requestFocusNodeHref(Message msg) {
            // Fills the reply under the data keys url and title and sends it to the handler that
            // asked; copyLinkText shows the title value is what copyText copies.
            msg.getData().putString("url", href);
            msg.getData().putString("title", LINK_TEXT);
            msg.sendToTarget();
        }

        @Implementation
        protected void freeMemory() {
            freed++;
        }
    }


    private static MainActivity start() {
        return Browser.start(0, PAGE);
    }

    private static void prefs() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
    }

    /** Every entry of the link and image menus, as the display settings can enable them. */
    private static MainActivity startWithAllEntries() {
        prefs();
        // Each order lists id:flag pairs for a dialog's entries. Here every pair carries the flag
        // 1, so the save and copy-text entries the tests click are present.
        AppPreferences.setOrder("linkorder", "560:1,561:1,562:1,563:1,564:1,565:1,566:1");
        AppPreferences.setOrder("imageorder", "780:1,781:1,782:1,783:1,784:1,785:1,786:1");
        return start();
    }

    private static WebView web(MainActivity b) {
        return b.currentWebView.getWebView();
    }

    private static WebViewClient client(MainActivity b) {
        return shadowOf(web(b)).getWebViewClient();
    }

    private static WebChromeClient chrome(MainActivity b) {
        return shadowOf(web(b)).getWebChromeClient();
    }

    private static View popup() {
        // The overflow menu and the rendering submenu are both popup windows; this returns the
        // content of the one shown last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View openOverflow(MainActivity b) {
        b.overflowIcon.performClick();
        return popup();
    }

    private static void clickOverflow(MainActivity b, int id) {
        openOverflow(b).findViewById(id).performClick();
        Browser.idle();
    }

    private static void render(MainActivity b, int id) {
        clickOverflow(b, R.id.action_rendering_mode);
        // The rendering submenu is a second popup, opened from the overflow entry; its item is
        // clicked there.
        popup().findViewById(id).performClick();
    }

    /** A finger held on the page over what the host's hit test gives, inside a link to href (or none). */
    private static void longPress(MainActivity b, int type, String extra, String href) {
        HostWebView.href = href;
        shadowOf(web(b)).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        // A touch-down at (10, 10) followed by 700 ms of idle time is held long enough to count as
        // a long press; hitTestDecidesTheDialog shows a move in between prevents it.
        web(b).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Browser.idleFor(700);
    }

    private static void pressLink(MainActivity b) {
        // A plain link: the hit-test extra and the reported href are both LINK.
        longPress(b, SRC_ANCHOR_TYPE, LINK, LINK);
    }

    private static void pressImage(MainActivity b) {
        // An image inside a link: the hit test gives the image url, the href reply gives the link.
        longPress(b, SRC_IMAGE_ANCHOR_TYPE, IMG, LINK);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Browser.idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String loaded(XWebView tab) {
        return shadowOf(tab.getWebView()).getLastLoadedUrl();
    }

    private static XWebView tab(List tabs, int index) {
        return (XWebView) tabs.get(index);
    }

    private static String clip(MainActivity b) {
        return ((ClipboardManager) b.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0)
                .getText().toString();
    }

    /** The text of the share chooser the activity started. */
    private static String shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The first entry of the colour matrix on the page's layer, or null without a filter. */
    private static Float red(MainActivity b) {
        // View keeps the paint given to setLayerType in its private field mLayerPaint; the normal
        // mode leaves it or its colour filter null.
        Paint paint = ReflectionHelpers.getField(web(b), "mLayerPaint");
        if (paint == null || paint.getColorFilter() == null) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(matrix);
        // Entry 0 of the 4x5 matrix is the red input's weight in the red output, e.g. 0.213 under
        // grayscale and -0.75 under night mode in renderingModeStoredAndApplied.
        return matrix.getArray()[0];
    }

    private static String ids(Dialog dialog) {
        // The url row and the entries share one parent, so its children in order give what the
        // dialog shows from top to bottom.
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.url).getParent();
        int[] ids = new int[content.getChildCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = content.getChildAt(i).getId();
        }
        return Arrays.toString(ids);
    }

    @Test
    public void desktopModePerTab() {
        MainActivity b = start();
        XWebView first = b.currentWebView;
        clickOverflow(b, R.id.action_desktop_mode);
        // Desktop mode swaps this tab's user agent for one containing X11 and reloads once.
        assertTrue(web(b).getSettings().getUserAgentString().contains("X11"));
        assertEquals(1, shadowOf(web(b)).getReloadInvocations());
        assertTrue(((CheckedTextView) openOverflow(b).findViewById(R.id.action_desktop_mode)).isChecked());
        popup().findViewById(R.id.action_new_tab).performClick();
        // The checkmark follows the current tab: a fresh tab shows it unchecked while the first
        // tab keeps desktop mode.
        assertFalse(((CheckedTextView) openOverflow(b).findViewById(R.id.action_desktop_mode)).isChecked());
        assertTrue(first.isDesktopMode());
    }

    @Test
    public void renderingModeStoredAndApplied() {
        MainActivity b = start();
        render(b, R.id.grayscale);
        // Grayscale is stored as rendering mode 2 and applied as a software layer carrying the
        // filter.
        assertEquals(2, AppPreferences.getRenderingMode());
        assertEquals(View.LAYER_TYPE_SOFTWARE, web(b).getLayerType());
        assertEquals(0.213f, red(b), 0.001f);
        clickOverflow(b, R.id.action_new_tab);
        // A newly opened tab takes the stored mode as well.
        assertEquals(0.213f, red(b), 0.001f);
        render(b, R.id.nightMode);
        assertEquals(-0.75f, red(b), 0.001f);
        // Switching from one filter to another needs no reload; back to normal, the layer type is
        // NONE, the filter goes and the page reloads once.
        assertEquals(0, shadowOf(web(b)).getReloadInvocations());
        render(b, R.id.normal);
        assertEquals(0, AppPreferences.getRenderingMode());
        assertEquals(View.LAYER_TYPE_NONE, web(b).getLayerType());
        assertNull(red(b));
        assertEquals(1, shadowOf(web(b)).getReloadInvocations());
    }

    @Test
    public void pageInfoPanel() {
        MainActivity b = start();
        // Set before the panel opens so its checkbox shows the tab's state.
        b.currentWebView.setRunInBackground(true);
        clickOverflow(b, R.id.page_info);
        assertSame(b.mainLayout, b.pageInfoFrame.getParent());
        Spanned url = (Spanned) b.pageUrlView.getText();
        assertEquals(PAGE, url.toString());
        // hostSpan covers example.com and httpsSpan the scheme, coloured 0xFF35D002.
        assertEquals("example.com", url.subSequence(url.getSpanStart(b.hostSpan), url.getSpanEnd(b.hostSpan)).toString());
        assertEquals("https", url.subSequence(url.getSpanStart(b.httpsSpan), url.getSpanEnd(b.httpsSpan)).toString());
        assertEquals(0xFF35D002, b.httpsSpan.getForegroundColor());
        assertTrue(b.runBackgroundCheck.isChecked());
        assertFalse(b.interceptUrlCheck.isChecked());
        // Tapping the shade around the panel closes it; after 400 ms the panel is off mainLayout.
        b.pageInfoShadow.performClick();
        Browser.idleFor(400);
        assertNull(b.pageInfoFrame.getParent());
    }

    @Test
    public void pageInfoOfAddressWithoutSlashClosedByBack() {
        MainActivity b = Browser.start(0, "about:blank");
        clickOverflow(b, R.id.page_info);
        Spanned url = (Spanned) b.pageUrlView.getText();
        // Without https there is no scheme span (start -1), and without a slash the host span runs
        // to the end of the text: 11, the length of "about:blank".
        assertEquals(-1, url.getSpanStart(b.httpsSpan));
        assertEquals(11, url.getSpanEnd(b.hostSpan));
        // Back closes the panel rather than the tab, so one tab remains.
        b.onBackPressed();
        Browser.idleFor(400);
        assertNull(b.pageInfoFrame.getParent());
        assertEquals(1, b.normalTabs.size());
    }

    @Test
    public void interceptVideosPerTab() {
        MainActivity b = start();
        clickOverflow(b, R.id.page_info);
        b.interceptVideosCheck.performClick();
        assertTrue(b.currentWebView.isInterceptingVideos());
        // With the toggle on, an .mp4 url is kept from the WebView and opened through a VIEW
        // intent of type video/mp4; other urls still load in the page and start nothing.
        assertTrue(client(b).shouldOverrideUrlLoading(web(b), VIDEO));
        Intent view = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals(VIDEO, view.getDataString());
        assertFalse(client(b).shouldOverrideUrlLoading(web(b), LINK));
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void interceptUrlPerTab() {
        MainActivity b = start();
        clickOverflow(b, R.id.page_info);
        b.interceptUrlCheck.performClick();
        assertTrue(b.currentWebView.isInterceptingUrls());
        assertTrue(client(b).shouldOverrideUrlLoading(web(b), LINK));
        // The url intercept starts a chooser whose EXTRA_INTENT is a VIEW intent for the link.
        Intent view = shadowOf(b).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
    }

    @Test
    public void interceptTogglesExcludeEachOther() {
        MainActivity b = start();
        clickOverflow(b, R.id.page_info);
        b.interceptVideosCheck.performClick();
        b.interceptUrlCheck.performClick();
        // Turning one intercept on turns the other off, both on the tab and on its checkbox.
        assertTrue(b.currentWebView.isInterceptingUrls());
        assertFalse(b.currentWebView.isInterceptingVideos() || b.interceptVideosCheck.isChecked());
        b.interceptVideosCheck.performClick();
        assertTrue(b.currentWebView.isInterceptingVideos());
        assertFalse(b.currentWebView.isInterceptingUrls() || b.interceptUrlCheck.isChecked());
    }

    @Test
    public void globalInterceptVideosRefusesBothToggles() {
        prefs();
        AppPreferences.setInterceptVideos(true);
        MainActivity b = start();
        clickOverflow(b, R.id.page_info);
        // Under the global setting the per-tab box shows ticked, and a click leaves it ticked with
        // a toast pointing to the settings.
        assertTrue(b.interceptVideosCheck.isChecked());
        b.interceptVideosCheck.performClick();
        assertTrue(b.interceptVideosCheck.isChecked());
        assertEquals("You must disable this option in settings", ShadowToast.getTextOfLatestToast());
        b.interceptUrlCheck.performClick();
        // The url toggle is refused too while videos are intercepted globally.
        assertFalse(b.interceptUrlCheck.isChecked() || b.currentWebView.isInterceptingUrls());
        assertEquals("You must disable intercept videos first", ShadowToast.getTextOfLatestToast());
        assertTrue(client(b).shouldOverrideUrlLoading(web(b), VIDEO));
        // Under the global setting the video intent is started through the application rather than
        // the activity, so the application's shadow is asked.
        assertEquals("video/mp4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void runInBackgroundPerTab() {
        MainActivity b = start();
        XWebView first = b.currentWebView;
        clickOverflow(b, R.id.page_info);
        b.runBackgroundCheck.performClick();
        assertTrue(first.isRunningInBackground());
        // Back closes the page-info panel before the overflow is used again.
        b.onBackPressed();
        clickOverflow(b, R.id.action_new_tab);
        // The tab set to run in the background is not paused when a new tab takes over, whereas
        // the second tab is paused when a third opens.
        assertFalse(shadowOf(first.getWebView()).wasOnPauseCalled());
        XWebView second = b.currentWebView;
        clickOverflow(b, R.id.action_new_tab);
        assertTrue(shadowOf(second.getWebView()).wasOnPauseCalled());
    }

    @Test
    public void viewPageSource() throws Exception {
        // Port 0 lets the system pick a free port, read back later from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] page = "<html><body>a & b</body></html>\n".getBytes("UTF-8");
        String[] agent = new String[1];
        server.createContext("/", exchange -> {
            // The User-Agent of the fetch is kept to check that desktop mode carries over to it.
            agent[0] = exchange.getRequestHeaders().getFirst("User-Agent");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.html";
            MainActivity b = Browser.start(0, url);
            // Desktop mode is switched on first, so the source request should carry the X11 agent.
            clickOverflow(b, R.id.action_desktop_mode);
            clickOverflow(b, R.id.page_info);
            b.pageInfoFrame.findViewById(R.id.view_page_source).performClick();
            ShadowWebView shadow = shadowOf(web(b));
            // The source arrives later, so the main looper is idled every 50 ms, for up to 100
            // rounds (5 s), until data has been loaded.
            for (int i = 0; i < 100 && shadow.getLastLoadDataWithBaseURL() == null; i++) {
                Thread.sleep(50);
                Browser.idle();
            }
            // The source is shown HTML-escaped inside a pre element under the base url
            // "page-source:" plus the page url: &, < and > become entities.
            assertEquals("page-source:" + url, shadow.getLastLoadDataWithBaseURL().baseUrl);
            assertEquals("<pre>&lt;html&gt;&lt;body&gt;a &amp; b&lt;/body&gt;&lt;/html&gt;\n</pre>",
                    shadow.getLastLoadDataWithBaseURL().data);
            assertTrue(agent[0].contains("X11"));
            Browser.idleFor(400);
            // Requesting the source also closes the panel once its 400 ms have passed.
            assertNull(b.pageInfoFrame.getParent());
        } finally {
            server.stop(0);
        }
    }

    // The tab is closed while its source is read; the source has no tab to go to then.
    @Test
    public void viewPageSourceOfClosedTab() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        CountDownLatch sent = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The server holds its response until the closed latch counts down, at most 5 s,
                // so the source fetch is still open while the tab goes away.
                closed.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write('a');
            exchange.close();
            sent.countDown();
        });
        server.start();
        try {
            MainActivity b = Browser.start(0, "http://127.0.0.1:" + server.getAddress().getPort() + "/p.html");
            XWebView tab = b.currentWebView;
            clickOverflow(b, R.id.page_info);
            b.pageInfoFrame.findViewById(R.id.view_page_source).performClick();
            // A second tab is opened first so that closing tab 0 leaves a current tab to check.
            clickOverflow(b, R.id.action_new_tab);
            b.closeTab(0, false);
            Browser.idle();
            // A closed tab returns null from getWebView.
            assertNull(tab.getWebView());
            closed.countDown();
            assertTrue(sent.await(5, TimeUnit.SECONDS));
            // The sent latch shows the response went out; the sleep and idle then let any result
            // handling run before checking that the remaining tab got no data.
            Thread.sleep(300);
            Browser.idle();
            assertNull(shadowOf(web(b)).getLastLoadDataWithBaseURL());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void longPressShowsLinkOrImageDialogInSavedOrder() {
        prefs();
        AppPreferences.setOrder("linkorder", "565:1,560:1,562:0,566:1");
        AppPreferences.setOrder("imageorder", "784:1,780:1,781:0");
        MainActivity b = start();
        pressLink(b);
        assertTrue(b.menuDialog.isShowing());
        assertEquals(LINK, text(b.menuDialog, R.id.url));
        // The url row comes first, followed by the visible entries in the saved order.
        assertEquals(Arrays.toString(new int[] {R.id.url, R.id.blockUrl, R.id.shareLink, R.id.newTab1, R.id.copyText}),
                ids(b.menuDialog));
        b.menuDialog.dismiss();
        pressImage(b);
        assertTrue(b.imageDialog.isShowing());
        assertFalse(b.menuDialog.isShowing());
        assertEquals(Arrays.toString(new int[] {R.id.url, R.id.blockUrl, R.id.openImage, R.id.newTabImageLink}),
                ids(b.imageDialog));
    }

    @Test
    public void hitTestDecidesTheDialog() {
        MainActivity b = start();
        // A bare image shows the image dialog titled with the image url; an image inside a link
        // shows the link's href instead.
        longPress(b, IMAGE_TYPE, IMG, null);
        assertEquals(IMG, text(b.imageDialog, R.id.url));
        b.imageDialog.dismiss();
        pressImage(b);
        assertEquals(LINK, text(b.imageDialog, R.id.url));
        b.imageDialog.dismiss();
        longPress(b, UNKNOWN_TYPE, null, null);
        // An unknown hit opens neither dialog.
        assertFalse(b.imageDialog.isShowing() || b.menuDialog.isShowing());
        // a finger that moves makes no long press
        HostWebView.href = LINK;
        web(b).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger moves 190 px down before the 700 ms pass.
        web(b).dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
        Browser.idleFor(700);
        assertFalse(b.menuDialog.isShowing());
    }

    @Test
    public void openLinkAndImageInNewTab() {
        MainActivity b = start();
        pressLink(b);
        // newTab1 opens the link in a new normal tab that becomes current, and closes the dialog.
        click(b.menuDialog, R.id.newTab1);
        assertFalse(b.menuDialog.isShowing());
        assertEquals(2, b.normalTabs.size());
        assertSame(tab(b.normalTabs, 1), b.currentWebView);
        assertEquals(LINK, loaded(b.currentWebView));
        pressImage(b);
        // newTabImage loads the image url, not the surrounding link.
        click(b.imageDialog, R.id.newTabImage);
        assertEquals(3, b.normalTabs.size());
        assertEquals(IMG, loaded(b.currentWebView));
    }

    @Test
    public void openLinksInBackgroundSettingAndLongClickInvertingIt() {
        prefs();
        AppPreferences.setOpenLinksBackground(true);
        MainActivity b = start();
        XWebView first = b.currentWebView;
        pressLink(b);
        click(b.menuDialog, R.id.newTab1);
        // With links opened in the background the current tab stays; the new tab behind it loads
        // the link.
        assertSame(first, b.currentWebView);
        assertEquals(LINK, loaded(tab(b.normalTabs, 1)));
        pressLink(b);
        // A long click inverts the setting. The new tab becomes current at index 1, right after
        // the first tab, giving three tabs.
        b.menuDialog.findViewById(R.id.newTab1).performLongClick();
        assertEquals(3, b.normalTabs.size());
        assertSame(tab(b.normalTabs, 1), b.currentWebView);
    }

    @Test
    public void openLinkInTabOfTheOtherMode() {
        MainActivity b = start();
        pressLink(b);
        // newTab2 offers the mode other than the current tab's, and its label follows that mode.
        assertEquals("Open in incognito tab", text(b.menuDialog, R.id.newTab2));
        click(b.menuDialog, R.id.newTab2);
        assertTrue(b.currentWebView.isIncognito());
        assertEquals(LINK, loaded(b.currentWebView));
        pressLink(b);
        assertEquals("Open link in new tab", text(b.menuDialog, R.id.newTab2));
        click(b.menuDialog, R.id.newTab2);
        assertFalse(b.currentWebView.isIncognito());
        assertEquals(2, b.normalTabs.size());
        pressLink(b);
        assertEquals("Open in incognito tab", text(b.menuDialog, R.id.newTab2));
    }

    @Test
    public void openLinkInNormalTabFromSecondIncognitoTabAppendsIt() {
        MainActivity b = start();
        pressLink(b);
        click(b.menuDialog, R.id.newTab2);
        pressLink(b);
        click(b.menuDialog, R.id.newTab1);
        // From an incognito tab, newTab1 stays in incognito and adds a second incognito tab.
        assertSame(tab(b.incognitoTabs, 1), b.currentWebView);
        pressLink(b);
        click(b.menuDialog, R.id.newTab2);
        assertEquals(2, b.normalTabs.size());
        // newTab2 from there appends to the normal tabs after the existing one and switches to it.
        assertSame(tab(b.normalTabs, 1), b.currentWebView);
        assertEquals(LINK, loaded(b.currentWebView));
    }

    @Test
    public void openLinkAndImageInCurrentTab() {
        MainActivity b = start();
        pressLink(b);
        click(b.menuDialog, R.id.openLink);
        assertEquals(LINK, loaded(b.currentWebView));
        pressImage(b);
        click(b.imageDialog, R.id.openImage);
        assertEquals(IMG, loaded(b.currentWebView));
        assertEquals(1, b.normalTabs.size());
        assertFalse(b.imageDialog.isShowing());
    }

    @Test
    public void copyLinkAddress() {
        MainActivity b = start();
        pressImage(b);
        click(b.imageDialog, R.id.copyLink);
        // From the image dialog, copyLink copies the surrounding link's href, not the image url.
        assertEquals(LINK, clip(b));
        longPress(b, SRC_ANCHOR_TYPE, IMG, IMG);
        click(b.menuDialog, R.id.copyLink);
        assertEquals(IMG, clip(b));
        assertFalse(b.menuDialog.isShowing());
    }

    @Test
    public void copyLinkText() {
        MainActivity b = startWithAllEntries();
        pressLink(b);
        click(b.menuDialog, R.id.copyText);
        assertEquals(LINK_TEXT, clip(b));
        // The copied text is the title the href reply carried, and a toast confirms it.
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    // "save link/image as" download, "share link" shares
    @Test
    public void saveOrShareLinkAndImage() {
        MainActivity b = startWithAllEntries();
        pressLink(b);
        click(b.menuDialog, R.id.saveLink);
        assertFalse(b.menuDialog.isShowing());
        pressImage(b);
        click(b.imageDialog, R.id.saveLink);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) b.getSystemService(Context.DOWNLOAD_SERVICE));
        // Each save enqueues a DownloadManager request, the link's first and the image's second;
        // the image goes to i.png under Download, named after the url's last segment.
        assertEquals(LINK, shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals(IMG, shadowOf(downloads.getRequest(1)).getUri().toString());
        assertTrue(shadowOf(downloads.getRequest(1)).getDestination().getPath().endsWith("/Download/i.png"));
        // Saving starts no activity.
        assertNull(shadowOf(b).getNextStartedActivity());
        pressLink(b);
        click(b.menuDialog, R.id.shareLink);
        // The link dialog shares the link and the image dialog the image url, each as plain text
        // in a chooser.
        assertEquals(LINK, shared(b));
        pressImage(b);
        click(b.imageDialog, R.id.shareLink);
        assertEquals(IMG, shared(b));
        assertFalse(b.imageDialog.isShowing());
    }

    /** The page asks for a window; returns the WebView handed back to it once the message arrived. */
    private static WebView newWindow(MainActivity b) {
        Object[] delivered = new Object[1];
        // Plays the page's side on the main looper, recording the object of the message the
        // activity sends back.
        Handler page = new Handler(Looper.getMainLooper(), m -> {
            delivered[0] = m.obj;
            return true;
        });
        // The transport is the message's object; the activity puts the new window's WebView into
        // it and sends the message on.
        WebView.WebViewTransport transport = web(b).new WebViewTransport();
        // onCreateWindow is called with isDialog false and isUserGesture true; returning true
        // means the host takes the request.
        assertTrue(chrome(b).onCreateWindow(web(b), false, true, Message.obtain(page, 0, transport)));
        Browser.idle();
        assertSame(transport, delivered[0]);
        return transport.getWebView();
    }

    @Test
    public void newWindowOpensTab() {
        MainActivity b = start();
        WebView window = newWindow(b);
        assertEquals(2, b.normalTabs.size());
        assertSame(tab(b.normalTabs, 1), b.currentWebView);
        // The new window is the new current tab's WebView.
        assertSame(web(b), window);
    }

    @Test
    public void newWindowInTabWindowModeStaysOutOfTheTabs() {
        prefs();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tabWindowMode", true).commit();
        MainActivity b = start();
        WebView window = newWindow(b);
        assertEquals(1, b.normalTabs.size());
        // In that mode the window gets its own WebView with a chrome client set, and the tab list
        // keeps one tab.
        assertNotSame(web(b), window);
        assertNotNull(shadowOf(window).getWebChromeClient());
    }

    /** A custom-view callback counting its onCustomViewHidden calls into count[0]. */
    private static WebChromeClient.CustomViewCallback counting(int[] count) {
        // Each onCustomViewHidden call adds one to count[0].
        return () -> count[0]++;
    }

    @Test
    public void fullscreenVideo() {
        MainActivity b = start();
        View video = new FrameLayout(b);
        // Portrait is requested before showing so its restoration can be seen later.
        b.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        chrome(b).onShowCustomView(video, counting(new int[1]));
        // The activity wraps the video in a container added to the decor view.
        ViewGroup container = (ViewGroup) video.getParent();
        assertSame(b.getWindow().getDecorView(), container.getParent());
        assertTrue(video.getKeepScreenOn());
        assertEquals(View.GONE, web(b).getVisibility());
        assertTrue((b.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // An orientation change during fullscreen is undone on hiding: the orientation from before
        // onShowCustomView comes back.
        b.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        chrome(b).onHideCustomView();
        // Hiding detaches the container, clears keep-screen-on, shows the page again and drops
        // FLAG_FULLSCREEN.
        assertNull(container.getParent());
        assertFalse(video.getKeepScreenOn());
        assertEquals(View.VISIBLE, web(b).getVisibility());
        assertEquals(0, b.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, b.getRequestedOrientation());
    }

    @Test
    public void secondFullscreenViewIsRefused() {
        MainActivity b = start();
        int[] first = new int[1];
        int[] second = new int[1];
        View video = new FrameLayout(b);
        View other = new FrameLayout(b);
        chrome(b).onShowCustomView(video, counting(first));
        chrome(b).onShowCustomView(other, counting(second));
        // While one custom view is showing, a second is refused at once through its own callback,
        // and the first is left untouched.
        assertEquals(0, first[0]);
        assertEquals(1, second[0]);
        assertNull(other.getParent());
        assertNotNull(video.getParent());
    }

    /** The page's file input asks for files; the answer (an empty array for null) lands in answer[0]. */
    private static IntentForResult upload(MainActivity b, Uri[][] answer) {
        // A null answer becomes an empty array, so answered-with-nothing (length 0) is told apart
        // from not answered (answer[0] null).
        ValueCallback<Uri[]> callback = value -> answer[0] = value == null ? new Uri[0] : value;
        assertTrue(chrome(b).onShowFileChooser(web(b), callback, null));
        IntentForResult chooser = shadowOf(b).getNextStartedActivityForResult();
        // The chooser is started for a result under request code 1.
        assertEquals(1, chooser.requestCode);
        return chooser;
    }

    @Test
    public void uploadFileChosenInPicker() {
        MainActivity b = start();
        Uri[][] answer = new Uri[1][];
        IntentForResult chooser = upload(b, answer);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A picked content uri in the result data becomes the single answer.
        shadowOf(b).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://f/1")));
        assertEquals("content://f/1", answer[0][0].toString());
    }

    @Test
    public void uploadPhotoFromCamera() {
        MainActivity b = start();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registering an activity for ACTION_IMAGE_CAPTURE makes a camera available, so the
        // chooser offers a capture intent.
        shadowOf(b.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // MediaProvider is registered under the authority media; its static scanned field is then
        // expected to hold the photo path.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Uri[][] answer = new Uri[1][];
        IntentForResult chooser = upload(b, answer);
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The photo file is created under Pictures with a name starting JPEG_, before any result
        // comes back.
        assertTrue(MediaProvider.scanned.contains("/Pictures/JPEG_"));
        assertTrue(new File(MediaProvider.scanned).exists());
        // A RESULT_OK without data means the photo was taken, so the answer is a file: uri of that
        // path.
        shadowOf(b).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("file:" + MediaProvider.scanned, answer[0][0].toString());
    }

    @Test
    public void cancelledOrReplacedUploadAnswersNull() {
        MainActivity b = start();
        Uri[][] first = new Uri[1][];
        Uri[][] second = new Uri[1][];
        upload(b, first);
        IntentForResult chooser = upload(b, second);
        // A second request answers the first with nothing; cancelling then answers the second with
        // nothing as well.
        assertEquals(0, first[0].length);
        shadowOf(b).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, second[0].length);
    }

    @Test
    public void shareCurrentPage() {
        prefs();
        AppPreferences.setOrder("menuorder", "0:1,8:1");
        MainActivity b = start();
        clickOverflow(b, R.id.action_share);
        // Share sends the current page's url as plain text.
        assertEquals(PAGE, shared(b));
    }

    @Test
    public void crashHandlerLogsAndHandsOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handed = new Throwable[1];
        // This handler records what it receives, showing whether CrashHandler passes crashes on to
        // the handler it found.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        try {
            start();
            // Starting the activity installs a CrashHandler as the default handler.
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
            RuntimeException crash = new RuntimeException("crash");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();
            assertSame(crash, handed[0]);
            // The crash is also logged under the tag CrashHandler with the throwable attached.
            assertSame(crash, ShadowLog.getLogsForTag("CrashHandler").get(0).throwable);
        } finally {
            // Restored so later tests keep the runner's handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void lowMemoryFreesTabsBelowApi19() {
        MainActivity b = start();
        clickOverflow(b, R.id.action_new_tab);
        // 80 is ComponentCallbacks2.TRIM_MEMORY_COMPLETE; on the test's own SDK level no tab is
        // freed.
        b.onTrimMemory(80);
        assertEquals(0, ((HostWebView) Shadow.extract(web(b))).freed);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field set through reflection to 18, so the activity takes its
        // path for levels below 19; the finally puts the real value back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            // 60 is TRIM_MEMORY_MODERATE; across both calls each tab, not only the current one,
            // gets exactly one freeMemory.
            b.onTrimMemory(60);
            b.onTrimMemory(80);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        for (Object tab : b.normalTabs) {
            assertEquals(1, ((HostWebView) Shadow.extract(((XWebView) tab).getWebView())).freed);
        }
    }

    // The other intents are checked by the tests above that send them.
    @Test
    public void legacyFilePickerIntent() {
        MainActivity b = start();
        ((TabChromeClient) chrome(b)).openFileChooser(value -> { }, "", "");
        IntentForResult chooser = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals("Choose a file", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // It asks for any openable type in a chooser titled "Choose a file".
        assertEquals("*/*", pick.getType());
        assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));
    }
}
