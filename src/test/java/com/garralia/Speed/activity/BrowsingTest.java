/*
 * Drives MainActivity through Robolectric as a user would. Each test starts the browser through
 * the Browser helper in a layout mode with a start URL. It then feeds in key presses, touches,
 * overflow entry clicks, WebView client callbacks or new intents, and checks the tabs, the address
 * bar's text and icon, and what the page received. PageShadow takes the place of every WebView
 * here, so a test can set the progress and read an ordered log of stop, find and clear calls
 * instead of having them act. The private helpers build touch sequences, tap the bar's icon and
 * advance the main looper's clock so drawers, fades and delayed steps finish before the asserts.
 */
package com.garralia.Speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.history.HistoryView;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.settings.SettingsActivity;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.WebViewFrame;
import com.garralia.Speed.view.XWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsing: the address bar, back and forward, find in page, the page callbacks, pull to
 * refresh, the hiding toolbar, URLs from other apps, quit and the overflow menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowsingTest.PageShadow.class)
public class BrowsingTest {

    /** The host's WebView, with a settable progress and a log of the calls the shadow drops. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * The real WebView under this shadow; its own scroll position feeds
         * computeVerticalScrollOffset below.
         */
        @RealObject
        WebView page;
        /**
         * Starts at 100, a finished page; tests lower it so the page reads as still loading.
         */
        int progress = 100;
        /**
         * Holds the dropped calls in the order they arrive; findInPage compares the whole list at
         * once.
         */
        final List<String> calls = new ArrayList<>();

        @Implementation
        protected int getProgress() {
            return progress;
        }

        /**
         * Content height and scroll range are both fixed at 1000, so every test sees the same page
         * size whatever it loads.
         */
        @Implementation
        protected int getContentHeight() {
            return 1000;
        }

        @Implementation
        protected int computeVerticalScrollRange() {
            return 1000;
        }

        /**
         * Follows the real view's scrollY, so web.scrollTo in a test moves the offset the app
         * reads; at 0 the page is at its top, where the pull tests drag.
         */
        @Implementation
        protected int computeVerticalScrollOffset() {
            return page.getScrollY();
        }

        /**
         * Only logged, so a test can see that the bar icon took the stop path rather than the
         * reload one.
         */
        @Implementation
        protected void stopLoading() {
            calls.add("stop");
        }

        /**
         * Searches, steps and clears are only recorded; findInPage checks the exact sequence, such
         * as "find cat" followed by "next".
         */
        @Implementation
        protected void findAllAsync(String find) {
            calls.add("find " + find);
        }

        @Implementation
        protected void findNext(boolean forward) {
            calls.add(forward ? "next" : "previous");
        }

        @Implementation
        protected void clearMatches() {
            calls.add("clear");
        }
    }

    /** Draws frames until a drawer has slid to its place. */
    private static void settle(View drawers) {
        // Runs 40 frames of 16 ms, about 640 ms of looper time, and calls computeScroll after each
        // so the drawer's scroller advances as it would on real draws.
        for (int i = 0; i < 40; i++) {
            Browser.idleFor(16);
            drawers.computeScroll();
        }
    }

    private static PageShadow page(XWebView tab) {
        return Shadow.extract(tab.getWebView());
    }

    /**
     * This is the URL the shadow last recorded as loaded on the current tab, which is how tests
     * see where typed text or an intent went.
     */
    private static String loaded(MainActivity b) {
        return page(b.currentWebView).getLastLoadedUrl();
    }

    /**
     * The down time is 0 and no meta state is set; only the action and position vary between
     * calls.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** A finger put down at the first height, moved through the others and lifted at the last. */
    private static void drag(View view, float... ys) {
        // With a single height this is a tap: drag(view, 5) sends a down and an up at y 5 with no
        // moves.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, ys[0]));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, ys[i]));
        }
        // The up reuses the last height, so lifting the finger adds no movement.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, ys[ys.length - 1]));
    }

    /** The same on the full-screen frame, which sees each touch before the page does. */
    private static void slide(MainActivity b, float... ys) {
        // Only onInterceptTouchEvent is called and the page never sees the touches, so the frame's
        // toolbar tracking runs without the page scrolling or reloading.
        b.webViewFrame.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, ys[0]));
        for (int i = 1; i < ys.length; i++) {
            b.webViewFrame.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, ys[i]));
        }
        b.webViewFrame.onInterceptTouchEvent(touch(MotionEvent.ACTION_UP, 100, ys[ys.length - 1]));
    }

    /** A drag on the full-screen page, passed on as its frame does: the frame sees each touch until the pull takes it. */
    private static void pull(MainActivity b, float... ys) {
        WebView web = b.currentWebView.getWebView();
        boolean taken = false;
        // Runs one step past the last height: step 0 is the down, the middle steps are moves, and
        // the final step is an up at the last height. For 130, 160, 300, 2000 that is down 130,
        // moves 160, 300 and 2000, then up 2000.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = touch(action, 100, ys[Math.min(i, ys.length - 1)]);
            // Once the page has returned true for a touch, later touches skip the frame, as after
            // a pull has taken the gesture.
            if (!taken) {
                b.webViewFrame.onInterceptTouchEvent(e);
            }
            taken |= web.dispatchTouchEvent(e);
        }
    }

    /** A tap on the address bar's right-hand icon. */
    private static void tapIcon(MainActivity b) {
        // One pixel in from the right edge at y 5 lands on the bar's right-hand compound drawable,
        // where the icon tap is handled.
        float x = b.urlInput.getWidth() - 1;
        b.urlInput.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, 5));
        b.urlInput.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, 5));
    }

    /** Types text into the focused address bar and sends the keyboard's go action. */
    private static String go(MainActivity b, String text) {
        // onEditorAction is called directly with GO rather than through a keyboard, and the method
        // returns whatever the tab loaded as a result.
        b.urlInput.setText(text);
        b.urlInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        return loaded(b);
    }

    private static void pressBack(MainActivity b) {
        // Sends both a down and an up, as a hardware key would, through the activity so it can
        // route back to a panel, the bar or the tab.
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void click(MainActivity b, int id) {
        // The popup is opened first because the entry is looked up inside its content view.
        b.overflowIcon.performClick();
        b.overflowPopup.getContentView().findViewById(id).performClick();
    }

    @Test
    public void enterInAddressBarLoadsInCurrentTab() {
        MainActivity b = Browser.start(0, "https://example.com/");
        assertTrue(b.urlInput.requestFocus());
        b.urlInput.setText("www.wikipedia.org");
        b.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://www.wikipedia.org", loaded(b));
        assertEquals(1, b.normalTabs.size());
    }

    // The heuristics and the chosen engine's prefix
    @Test
    public void addressOrSearchHeuristics() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        // The engine set before start supplies the prefix in the search URLs asserted below.
        AppPreferences.setSearchEngine(7);
        MainActivity b = Browser.start(0, "https://example.com/");
        b.urlInput.requestFocus();
        assertEquals("http://192.168.0.1", go(b, "192.168.0.1"));
        assertEquals("ftp://ftp.example.com", go(b, "ftp.example.com"));
        assertEquals("http://example.org/a", go(b, " example.org/a "));
        assertEquals("https://example.net/", go(b, "https://example.net/"));
        assertEquals("about:blank", go(b, "about:blank"));
        // Text with spaces, or with no dot, becomes a search with the spaces joined by +.
        assertEquals("https://duckduckgo.com/?t=lightning&q=cats+and+dogs", go(b, "cats and dogs"));
        assertEquals("https://duckduckgo.com/?t=lightning&q=speed", go(b, "speed"));
        // Empty text loads nothing new, so the last loaded URL is still the previous search.
        assertEquals("https://duckduckgo.com/?t=lightning&q=speed", go(b, ""));
        b.urlInput.setText("example.edu");
        // Enter sent through the activity's onKeyDown, rather than to the bar, takes the same
        // route.
        b.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://example.edu", loaded(b));
        // A keyboard action that is not in the list goes on to the text field as it is.
        b.urlInput.setText("example.gov");
        b.urlInput.onEditorAction(EditorInfo.IME_ACTION_NONE);
        assertEquals("example.gov", b.urlInput.getText().toString());
    }

    @Test
    public void suggestionsFromHistoryOpenInNewTab() throws InterruptedException {
        MainActivity b = Browser.start(0, "https://example.com/");
        // Only "Cats of the world" matches "cats". The suggestions are filled by background work
        // posting back to the main looper, so waitFor polls until they arrive.
        b.historyDatabase.addHistoryEntry("Cats of the world", "https://cats.example.org/");
        b.historyDatabase.addHistoryEntry("Dogs", "https://dogs.example.org/");
        b.urlInput.requestFocus();
        b.urlInput.setText("cats");
        ListAdapter adapter = b.urlInput.getAdapter();
        Browser.waitFor(() -> adapter.getCount() > 0);
        assertEquals(1, adapter.getCount());
        // getView with the bar's parent builds the row as shown, and its title view holds the
        // entry's title.
        View row = adapter.getView(0, null, (ViewGroup) b.urlInput.getParent());
        assertEquals("Cats of the world", ((TextView) row.findViewById(R.id.title)).getText().toString());

        AdapterView.OnItemClickListener listener = b.urlInput.getOnItemClickListener();
        // The bar's listener is called directly with the row. Picking a suggestion opens a second
        // tab, makes it current and loads the entry's URL there.
        listener.onItemClick(null, row, 0, 0);
        assertEquals(2, b.normalTabs.size());
        assertSame(b.normalTabs.get(1), b.currentWebView);
        assertEquals("https://cats.example.org/", loaded(b));
    }

    @Test
    public void barIconReloadsOrStops() {
        MainActivity b = Browser.start(0, "https://example.com/");
        // Without focus, the right-hand icon reloads: one tap gives exactly one reload.
        assertFalse(b.urlInput.hasFocus());
        PageShadow web = page(b.currentWebView);
        tapIcon(b);
        assertEquals(1, web.getReloadInvocations());

        // Setting progress to 85, both in the shadow and through the chrome client, makes the page
        // read as loading and moves the icon off refresh. The next tap stops instead of reloading,
        // the reload count stays at 1, and refresh is shown again.
        web.progress = 85;
        shadowOf(b.currentWebView.getWebView()).getWebChromeClient().onProgressChanged(b.currentWebView.getWebView(), 85);
        assertSame(b.currentIcon, b.urlInput.getCompoundDrawables()[2]);
        assertFalse(b.currentIcon == b.refreshIcon);
        tapIcon(b);
        assertTrue(web.calls.contains("stop"));
        assertEquals(1, web.getReloadInvocations());
        assertSame(b.refreshIcon, b.urlInput.getCompoundDrawables()[2]);
    }

    @Test
    public void copyFromAndPasteIntoBar() {
        MainActivity b = Browser.start(0, "https://example.com/");
        ClipboardManager clipboard = (ClipboardManager) b.getSystemService(Context.CLIPBOARD_SERVICE);
        // Focus shows the full URL with the copy icon; tapping it copies the URL to the clipboard
        // and shows a toast.
        b.urlInput.requestFocus();
        assertEquals("https://example.com/", b.urlInput.getText().toString());
        assertSame(b.copyIcon, b.currentIcon);
        tapIcon(b);
        assertEquals("https://example.com/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(b.getString(R.string.message_text_copied), ShadowToast.getTextOfLatestToast());

        // An empty bar shows the paste icon. Tapping it puts the clip into the bar without loading
        // it, so the reload count stays at 0.
        b.urlInput.setText("");
        assertSame(b.pasteIcon, b.currentIcon);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "example.org"));
        tapIcon(b);
        assertEquals("example.org", b.urlInput.getText().toString());
        assertEquals(0, page(b.currentWebView).getReloadInvocations());
    }

    @Test
    public void barShowsUrlTitleOrDomain() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        // Display mode 1 shows the page title once the page has finished.
        AppPreferences.setUrlDisplayMode(1);
        ActivityController<MainActivity> controller = Browser.launch(0, "https://www.example.com/page");
        MainActivity b = controller.get();
        WebView web = b.currentWebView.getWebView();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Example Page");
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.example.com/page");
        assertEquals("Example Page", b.urlInput.getText().toString());

        AppPreferences.setUrlDisplayMode(2);
        BrowserActivity.markSettingsChanged(b);
        controller.pause().resume();
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.example.com/page");
        assertEquals("example.com", b.urlInput.getText().toString());

        // Focus brings back the full URL. An asset page started while the bar is unfocused leaves
        // the bar empty.
        b.urlInput.requestFocus();
        assertEquals("https://www.example.com/page", b.urlInput.getText().toString());
        b.urlInput.clearFocus();
        shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/x.html", null);
        assertEquals("", b.urlInput.getText().toString());
    }

    @Test
    public void backGoesBackThenClosesTab() {
        MainActivity b = Browser.start(0, "https://example.com/");
        // This call makes the new tab current, which the next line relies on. Its two-entry
        // history lets the first back press go back in the page instead of closing the tab.
        b.openTab("https://example.org/", false, -1, false);
        XWebView second = b.currentWebView;
        page(second).pushEntryToHistory("https://example.org/");
        page(second).pushEntryToHistory("https://example.org/next");
        pressBack(b);
        assertEquals(1, page(second).getGoBackInvocations());
        assertEquals(2, b.normalTabs.size());

        // With no history left, back closes the tab. Its WebView is released, the first tab
        // becomes current and its WebView is put back into the frame.
        pressBack(b);
        assertEquals(1, b.normalTabs.size());
        assertFalse(b.normalTabs.contains(second));
        assertNull(second.getWebView());
        assertSame(b.normalTabs.get(0), b.currentWebView);
        assertSame(b.webViewFrame, b.currentWebView.getWebView().getParent());

        // Toolbar back on the last tab, which has no history, keeps the tab and loads some other
        // page in it.
        b.findViewById(R.id.action_back).performClick();
        assertEquals(1, b.normalTabs.size());
        assertFalse(b.currentWebView.getUrl().equals("https://example.com/"));
    }

    // An open panel or a focused bar is closed first
    @Test
    public void backClosesOpenPanelFirst() {
        MainActivity b = Browser.start(0, "https://example.com/");
        PageShadow web = page(b.currentWebView);
        web.pushEntryToHistory("https://example.com/");
        web.pushEntryToHistory("https://example.com/next");

        // A one-point drag on the tabs button acts as a tap and opens the right drawer; back then
        // closes the drawer without going back in the page.
        drag(b.findViewById(R.id.tabs_button), 5);
        settle(b.mMainLayout);
        assertTrue(b.mMainLayout.isDrawerOpen(b.rightDrawer));
        pressBack(b);
        settle(b.mMainLayout);
        assertFalse(b.mMainLayout.isDrawerOpen(b.rightDrawer));

        // Back removes the page info frame. The 1000 ms idle lets what the close posts run before
        // the check.
        click(b, R.id.page_info);
        assertNotNull(b.pageInfoFrame.getParent());
        pressBack(b);
        Browser.idleFor(1000);
        assertNull(b.pageInfoFrame.getParent());

        // With the bar focused, the first back only restores the default action; the second
        // reaches the page's history.
        b.urlInput.requestFocus();
        pressBack(b);
        assertSame(b.defaultAction, b.currentAction);
        assertEquals(0, web.getGoBackInvocations());
        pressBack(b);
        assertEquals(1, web.getGoBackInvocations());
    }

    // The toolbar and the overflow menu
    @Test
    public void toolbarBackAndForward() {
        MainActivity b = Browser.start(0, "https://example.com/");
        PageShadow web = page(b.currentWebView);
        web.pushEntryToHistory("https://example.com/");
        web.pushEntryToHistory("https://example.com/a");
        web.pushEntryToHistory("https://example.com/b");
        // Starting from the third entry: two backs, one forward from the toolbar and one from the
        // overflow entry. That ends on the last entry, so canGoForward is false.
        b.findViewById(R.id.action_back).performClick();
        b.findViewById(R.id.action_back).performClick();
        assertEquals(2, web.getGoBackInvocations());
        b.findViewById(R.id.action_forward).performClick();
        assertEquals(1, web.getGoForwardInvocations());
        click(b, R.id.action_forward);
        assertEquals(2, web.getGoForwardInvocations());
        assertFalse(b.currentWebView.getWebView().canGoForward());
    }

    // The bottom drawer's buttons (mode 1)
    @Test
    public void bottomDrawerBackAndForward() {
        MainActivity b = Browser.start(1, "https://example.com/");
        PageShadow web = page(b.currentWebView);
        web.pushEntryToHistory("https://example.com/");
        web.pushEntryToHistory("https://example.com/a");
        b.findViewById(R.id.back_button).performClick();
        assertEquals(1, web.getGoBackInvocations());
        b.findViewById(R.id.forward_button).performClick();
        assertEquals(1, web.getGoForwardInvocations());
    }

    @Test
    public void findInPage() {
        MainActivity b = Browser.start(0, "https://example.com/");
        assertEquals(10, ((ViewGroup) b.overflowPopup.getContentView()).getChildCount());
        PageShadow web = page(b.currentWebView);
        click(b, R.id.action_find);
        // Find closes the popup, adds the find bar to mainLayout and focuses its query field.
        assertFalse(b.overflowPopup.isShowing());
        assertSame(b.mainLayout, b.findInPageBar.getParent());
        assertTrue(b.findQuery.hasFocus());
        // A click after the query has changed only searches it; later clicks on the same query
        // step forward or back. So cat, next, next, back logs "find cat", "next", "previous".
        b.findQuery.setText("cat");
        b.findViewById(R.id.button_next).performClick();
        b.findViewById(R.id.button_next).performClick();
        b.findViewById(R.id.button_back).performClick();
        b.findQuery.setText("dog");
        b.findViewById(R.id.button_back).performClick();
        b.findQuery.setText("bird");
        // The keyboard's search action searches within the page, not the web, so the loaded URL
        // stays the same.
        b.findQuery.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://example.com/", loaded(b));
        // Quit clears the matches and removes the bar, adding "clear" as the last logged call.
        b.findViewById(R.id.button_quit).performClick();
        assertNull(b.findInPageBar.getParent());
        assertEquals(List.of("find cat", "next", "previous", "find dog", "find bird", "clear"), web.calls);
    }

    @Test
    public void progressTitleAndFaviconFollowPage() throws InterruptedException {
        MainActivity b = Browser.start(0, "https://example.com/");
        XWebView tab = b.currentWebView;
        WebView web = tab.getWebView();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View bar = b.findViewById(R.id.progress_view);
        // At 85 the progress bar is fully shown and the icon is not refresh. At 100 refresh
        // returns, and 1000 ms later the bar has faded to alpha 0.
        chrome.onProgressChanged(web, 85);
        assertEquals(1f, bar.getAlpha(), 0f);
        assertFalse(b.currentIcon == b.refreshIcon);
        chrome.onProgressChanged(web, 100);
        assertSame(b.refreshIcon, b.currentIcon);
        Browser.idleFor(1000);
        assertEquals(0f, bar.getAlpha(), 0f);

        // A received title updates the tab and is written to history in the background, so waitFor
        // polls the history search.
        chrome.onReceivedTitle(web, "Example Domain");
        assertEquals("Example Domain", tab.getTitle());
        Browser.waitFor(() -> HistoryDatabase.searchHistory("Example Domain").size() == 1);

        // The 16 px icon becomes the tab's favicon and is saved to a file. A later 8 px icon for
        // the same page leaves the first one in place.
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        chrome.onReceivedIcon(web, icon);
        assertSame(icon, tab.getFavicon());
        Browser.waitFor(tab::hasIconFile);
        chrome.onReceivedIcon(web, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertSame(icon, tab.getFavicon());

        // After a new page starts, the chrome client is read again. An 8 px icon for the new page
        // then replaces the old favicon.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.org/", null);
        chrome = shadowOf(web).getWebChromeClient();
        chrome.onProgressChanged(web, 85);
        assertFalse(b.currentIcon == b.refreshIcon);
        chrome.onReceivedIcon(web, icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertSame(icon, tab.getFavicon());
    }

    @Test
    public void pullDownAtTopRefreshes() {
        MainActivity b = Browser.start(0, "https://example.com/");
        WebView web = b.currentWebView.getWebView();
        PageShadow page = page(b.currentWebView);
        // A 60 px drag does not reload. With progress at 10, a drag carried on to y 2000 reloads
        // once.
        drag(web, 100, 130, 160, 160);
        assertEquals(0, page.getReloadInvocations());

        page.progress = 10;
        drag(web, 100, 130, 160, 2000);
        assertEquals(1, page.getReloadInvocations());
        // The touch handler is shown 500 ms after the pull. Once progress rises to 80, it has
        // faded out 1000 ms later.
        Browser.idleFor(500);
        assertEquals(1f, b.touchHandler.getAlpha(), 0f);
        page.progress = 80;
        Browser.idleFor(1000);
        assertEquals(0f, b.touchHandler.getAlpha(), 0f);

        // Each reload waits its own two seconds, however long the ones before waited.
        page.progress = 10;
        // At progress 10, 2500 ms passes the first reload's two seconds and hides the handler. The
        // next pull's 500 ms is within its own two seconds, so the handler shows again.
        drag(web, 100, 130, 160, 2000);
        Browser.idleFor(2500);
        assertEquals(0f, b.touchHandler.getAlpha(), 0f);
        drag(web, 100, 130, 160, 2000);
        Browser.idleFor(500);
        assertEquals(1f, b.touchHandler.getAlpha(), 0f);
    }

    @Test
    public void toolbarHidesWhileScrollingInFullScreen() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences.setFullScreen(true);
        MainActivity b = Browser.start(0, "https://example.com/");
        // Full screen puts the page in a WebViewFrame. A 200 px drag up moves the toolbar by its
        // full 56 dp height, and a 200 px drag down brings it back to 0.
        assertTrue(b.webViewFrame instanceof WebViewFrame);
        assertSame(b.webViewFrame, b.currentWebView.getWebView().getParent());
        View toolbar = b.findViewById(R.id.toolbar_layout);
        int height = DisplayUtils.dpToPx(56);
        b.webViewFrame.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
        b.webViewFrame.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
        b.webViewFrame.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100));
        assertEquals(-height, toolbar.getTranslationY(), 0f);
        b.webViewFrame.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
        b.webViewFrame.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 300));
        assertEquals(0f, toolbar.getTranslationY(), 0f);

        // With the toolbar hidden, a pull down at the page's top brings the toolbar back.
        slide(b, 300, 200, 100);
        assertEquals(-height, toolbar.getTranslationY(), 0f);
        slide(b, 100, 200, 300);
        assertEquals(0f, toolbar.getTranslationY(), 0f);

        // A toolbar brought back exactly to its end lets the next pull at the top refresh; one
        // hidden by exactly its height comes back with that pull, which refreshes nothing.
        PageShadow page = page(b.currentWebView);
        // half is height / 2 under integer division, so two steps of half move exactly height, or
        // one pixel less when height is odd.
        int half = height / 2;
        // Hidden and then slid down by 2 * half back to its end, the toolbar lets the next pull
        // reload once. Slid up by 2 * half from shown, it returns with the next pull, and the
        // reload count stays at 1.
        slide(b, 300, 200, 100);
        slide(b, 100, 100 + half, 100 + 2 * half);
        pull(b, 130, 160, 300, 2000);
        assertEquals(1, page.getReloadInvocations());
        slide(b, 300, 300 - half, 300 - 2 * half);
        pull(b, 130, 160, 300, 2000);
        assertEquals(1, page.getReloadInvocations());
        assertEquals(0f, toolbar.getTranslationY(), 0f);

        // Each release of a part-moved toolbar on a scrolled page scrolls it on from where it is.
        WebView web = b.currentWebView.getWebView();
        // From scrollY 500, a 20 px slide leaves the toolbar part-moved. Its release scrolls the
        // page to 520 and a second release to 540, and the page never passes back below 520 on the
        // way.
        web.scrollTo(0, 500);
        slide(b, 300, 290, 280);
        Browser.idleFor(500);
        assertEquals(520, web.getScrollY());
        List<Integer> seen = new ArrayList<>();
        web.setOnScrollChangeListener((v, x, y, oldX, oldY) -> seen.add(y));
        slide(b, 300, 290, 280);
        Browser.idleFor(500);
        assertEquals(540, web.getScrollY());
        assertTrue(seen.stream().allMatch(y -> y >= 520));
    }

    @Test
    public void urlsAndSearchesFromOtherApps() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.init(context);
        // A web search intent loads the engine's search URL with the query, spaces joined by +, in
        // one tab.
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH).setClass(context, MainActivity.class)
                .putExtra(SearchManager.QUERY, "cats and dogs");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, search).setup();
        MainActivity b = controller.get();
        assertEquals("https://www.google.com/search?client=lightning&ie=UTF-8&oe=UTF-8&q=cats+and+dogs", loaded(b));
        int tabs = b.normalTabs.size();
        assertEquals(1, tabs);

        // A file: URL from another app opens no tab and shows the blocked-local toast.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/secret.html"))).resume();
        assertEquals(tabs, b.normalTabs.size());
        assertEquals(b.getString(R.string.message_blocked_local), ShadowToast.getTextOfLatestToast());

        // An https URL from another app opens a new tab marked as external. Back in that tab
        // finishes the activity.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"))).resume();
        assertEquals(tabs + 1, b.normalTabs.size());
        assertEquals("https://example.org/", loaded(b));
        assertTrue(b.currentWebView.isFromExternalApp());
        pressBack(b);
        assertTrue(b.isFinishing());

        ShadowToast.reset();
        // At launch the same block applies despite the leading space and upper-case scheme, and
        // the tab shows the history page instead.
        MainActivity local = Browser.start(0, " FILE:///sdcard/secret.html");
        assertEquals(b.getString(R.string.message_blocked_local), ShadowToast.getTextOfLatestToast());
        assertTrue(loaded(local).endsWith("/history.html"));
    }

    // In the tablet layout (mode 3)
    @Test
    public void quitInTabletMode() {
        MainActivity b = Browser.start(3, "https://example.com/");
        PageShadow web = page(b.currentWebView);
        // Quit finishes the activity, destroys the page and empties the tab list.
        b.findViewById(R.id.quit).performClick();
        assertTrue(b.isFinishing());
        assertTrue(web.wasDestroyCalled());
        assertTrue(b.normalTabs.isEmpty());
    }

    @Test
    public void overflowMenuInSavedOrderDispatchesEachEntry() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        // The entry marked 0, Incognito, is left out of the menu. The rest appear in the saved
        // order, with the actions row first and settings last.
        AppPreferences.setOrder("menuorder", "9:1:Update,8:1:Share,7:1:Rendering,6:1:Reader,5:1:Desktop,"
                + "4:1:Find,3:1:History,2:1:Bookmarks,1:0:Incognito,0:1:New tab");
        MainActivity b = Browser.start(0, "https://example.com/");
        ViewGroup menu = (ViewGroup) b.overflowPopup.getContentView();
        int[] ids = {R.id.menu_actions, R.id.action_update, R.id.action_share, R.id.action_rendering_mode,
                R.id.action_reading_mode, R.id.action_desktop_mode, R.id.action_find, R.id.action_history,
                R.id.action_bookmarks, R.id.action_new_tab, R.id.action_settings};
        assertEquals(ids.length, menu.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], menu.getChildAt(i).getId());
        }
        b.overflowIcon.performClick();
        assertTrue(b.overflowPopup.isShowing());

        // page_info and bookmark_page are not top-level children of the menu, so the click finds
        // them deeper in the popup's content view.
        click(b, R.id.page_info);
        assertSame(b.mainLayout, b.pageInfoFrame.getParent());
        click(b, R.id.bookmark_page);
        assertEquals("Bookmark Added", ShadowToast.getTextOfLatestToast());
        click(b, R.id.action_desktop_mode);
        assertTrue(b.currentWebView.isDesktopMode());
        // getNextStartedActivity removes each intent it returns, so every check sees only the
        // intent started by the click just made.
        click(b, R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        click(b, R.id.action_reading_mode);
        Intent reader = shadowOf(b).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("https://example.com/", reader.getDataString());
        click(b, R.id.action_share);
        Intent share = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        click(b, R.id.action_update);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(b, R.id.action_bookmarks);
        settle(b.mMainLayout);
        assertTrue(b.mMainLayout.isDrawerOpen(b.leftDrawer));
        click(b, R.id.action_history);
        assertEquals(HistoryView.getHistoryPageUrl(b), loaded(b));
        click(b, R.id.action_rendering_mode);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.nightMode));
        // New tab adds a second tab that is not incognito, with Incognito hidden from the menu.
        click(b, R.id.action_new_tab);
        assertEquals(2, b.normalTabs.size());
        assertFalse(b.currentWebView.isIncognito());
    }
}
