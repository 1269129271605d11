/*
 * Drives the browser activity's tab handling through the views a user touches, grouped by layout
 * mode, then covers the closing rules, saving and restoring, thumbnails and drag reordering. Each
 * test starts an activity with Browser.start, or with Browser.launch when it needs the controller
 * to pause, resume or reconfigure. It then acts through clicks, long clicks, synthetic touch
 * sequences or direct ItemTouchHelper callbacks, and checks normalTabs, incognitoTabs,
 * currentWebView and the page frame. Helpers force layout passes and step the main looper while
 * drawing, so posted work and animations finish before the asserts. Most tests write their
 * preferences before the activity starts.
 */
package com.garralia.Speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.garralia.Speed.R;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.tabs.BottomTabListAdapter;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.XWebView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

/**
 * Tabs from the control a user touches, in the layout modes that offer each: 0 side
 * drawers, 1 bottom drawer (list or cards), 2 card switcher, 3 tablet strips, 5 card preview (which
 * has mode 3's strips).
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Loaded URLs are compared to these strings by equality, so a test that loads A must see
     * exactly A back from the shadow.
     */
    private static final String A = "https://example.com/a";
    private static final String B = "https://example.com/b";

    /**
     * Calls AppPreferences.init with the test application before writing. commit writes
     * synchronously, so the value is stored before the following start or resume reads it.
     */
    private static void setting(String key, boolean on) {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(key, on).commit();
    }

    /**
     * Looks a tab up by its current list position, so after a close or a drag the same index can
     * return a different tab. Tests that need one tab across such changes keep a reference
     * instead.
     */
    private static XWebView tab(BrowserActivity b, int i) {
        return (XWebView) b.normalTabs.get(i);
    }

    private static XWebView incognito(BrowserActivity b, int i) {
        return (XWebView) b.incognitoTabs.get(i);
    }

    /**
     * Robolectric fetches nothing, so this is the URL the tab was last asked to load, not a page
     * it reached.
     */
    private static String url(XWebView tab) {
        return shadowOf(tab.getWebView()).getLastLoadedUrl();
    }

    private static void click(BrowserActivity b, int id) {
        b.findViewById(id).performClick();
    }

    /**
     * Finds the entry in the overflow popup's content view and clicks it directly; the popup is
     * never shown first.
     */
    private static void overflow(BrowserActivity b, int id) {
        b.overflowPopup.getContentView().findViewById(id).performClick();
    }

    /** The tab shown: current, its WebView in the page frame. */
    private static void assertShown(BrowserActivity b, XWebView tab) {
        assertSame(tab, b.currentWebView);
        // Checking the WebView's parent catches a tab that became current without its page being
        // moved into the page frame.
        assertSame(b.webViewFrame, tab.getWebView().getParent());
    }

    private static void assertDarkToolbar(BrowserActivity b) {
        // The cast fails the test if the toolbar background is any drawable other than a plain
        // colour.
        assertEquals(Color.DKGRAY, ((ColorDrawable) b.findViewById(R.id.toolbar_layout).getBackground()).getColor());
    }

    private static RecyclerView list(BrowserActivity b, int id) {
        return (RecyclerView) b.findViewById(id);
    }

    /** The row at position, after a layout pass of its list. */
    private static View row(RecyclerView list, int position) {
        // Idle first lets pending adapter updates run. The exact 1000 by 2000 px measure and
        // layout then makes the RecyclerView bind view holders. findViewHolderForAdapterPosition
        // returns null for a position with no bound view, so itemView would throw for a position
        // never laid out or one that does not fit in 2000 px.
        Browser.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void closeRow(RecyclerView list, int position, int closeId) {
        row(list, position).findViewById(closeId).performClick();
    }

    /** The swipe and drag callback the list's ItemTouchHelper hands the gestures to. */
    private static ItemTouchHelper.Callback gestures(RecyclerView list) throws Exception {
        // Reads ItemTouchHelper's private mCallback field by reflection. The list's first item
        // decoration must be its ItemTouchHelper.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
    }

    private static void swipe(RecyclerView list, int position) throws Exception {
        // Lays the list out so the holder at that position exists, then calls onSwiped directly
        // with LEFT instead of replaying a touch gesture. The idle afterwards lets work posted by
        // the callback run.
        row(list, position);
        gestures(list).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        Browser.idle();
    }

    /** A touch from fromX to toX; the same x is a tap. */
    private static void touch(View view, float fromX, float toX) {
        // Sends a down event, four evenly spaced moves and an up, 10 ms apart, all at y = 10. For
        // touch(v, 5, 600) the moves land at x = 124, 243, 362 and 481, and the up lands at 600
        // after 50 ms; the fling test uses this. With equal x values, every event sits on one
        // point and the sequence is a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
        Browser.idle();
    }

    /** Half a second of frames, drawn as the screen does while scrolls and drawers settle. */
    private static void frames(BrowserActivity b) {
        // Draws the decor view into an offscreen bitmap the size of the window after each 20 ms
        // step of the main looper, so 25 steps cover 500 ms. Some settling only advances when a
        // view is drawn. createBitmap throws if the window has not been laid out to a nonzero
        // size.
        View root = b.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    // ---- mode 0: side drawers (TabListAdapter) ----

    @Test
    public void newTabButtonOpensStartPageAndTapOnRowSwitchesBackSideDrawers() {
        MainActivity b = Browser.start(0, A);
        click(b, R.id.new_tab_button);
        assertEquals(2, b.normalTabs.size());
        assertShown(b, tab(b, 1));
        // A new tab from this button loads a page whose URL ends with /history.html, not the
        // intent URL.
        assertTrue(url(tab(b, 1)).endsWith("/history.html"));
        // Tapping row 0 brings back the first tab and also puts its URL back into the address bar.
        row(b.getNormalRecycler(), 0).performClick();
        assertShown(b, tab(b, 0));
        assertEquals(A, b.urlInput.getText().toString());
    }

    @Test
    public void incognitoLabelShowsListWhoseNewTabIsDarkAndRecordsNoHistorySideDrawers() throws Exception {
        MainActivity b = Browser.start(0, A);
        b.incognitoLabel.performClick();
        // Page 1 of the view pager is the incognito list, and the labels swap their active and
        // inactive text colours.
        assertEquals(1, b.viewPager.getCurrentItem());
        assertEquals(b.activeTextColor, b.incognitoLabel.getCurrentTextColor());
        assertEquals(b.inactiveTextColor, b.tabsLabel.getCurrentTextColor());
        click(b, R.id.new_tab_button);
        assertShown(b, incognito(b, 0));
        assertDarkToolbar(b);
        WebView page = incognito(b, 0).getWebView();
        // Titles are fed straight to each tab's chrome client, as a loaded page would report them.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "secret page");
        page = tab(b, 0).getWebView();
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "open page");
        // The normal tab's title reaches history only after some delay, so this polls up to 100
        // times at 20 ms each, about 2 s. The absence of the incognito title proves something only
        // once the normal write has been seen.
        for (int i = 0; i < 100 && HistoryDatabase.searchHistory("open page").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, HistoryDatabase.searchHistory("open page").size());
        assertTrue(HistoryDatabase.searchHistory("secret page").isEmpty());
        b.tabsLabel.performClick();
        assertEquals(0, b.viewPager.getCurrentItem());
    }

    @Test
    public void flingOnTabsButtonSwitchesTabWhenGestureSettingOn() {
        setting("tabsButtonGesture", true);
        MainActivity b = Browser.start(0, A);
        click(b, R.id.new_tab_button);
        // A drag across the tabs button from x 5 to 600 is expected to switch from the current
        // second tab to the first, without opening the right drawer.
        touch(b.findViewById(R.id.tabs_button), 5, 600);
        assertShown(b, tab(b, 0));
        assertFalse(b.mMainLayout.isDrawerOpen(b.rightDrawer));
    }

    @Test
    public void tabsButtonOpensRightDrawerSideDrawers() {
        MainActivity b = Browser.start(0, A);
        // A tap on one point. isDrawerOpen is true only when the drawer is fully open, so frames
        // lets it finish sliding first.
        touch(b.findViewById(R.id.tabs_button), 5, 5);
        frames(b);
        assertTrue(b.mMainLayout.isDrawerOpen(b.rightDrawer));
    }

    @Test
    public void closeButtonClosesOtherTabOrCurrentOneSideDrawers() {
        MainActivity b = Browser.start(0, A);
        overflow(b, R.id.action_new_tab);
        overflow(b, R.id.action_new_tab);
        // The overflow's new-tab entry appends twice, giving three tabs with the last one current.
        // References are kept because positions shift on each close.
        XWebView first = tab(b, 0), last = tab(b, 2);
        // Closing row 1, which is not current, leaves the last tab shown, now at index 1, since
        // getIndex follows the list position.
        closeRow(b.getNormalRecycler(), 1, R.id.delete_tab);
        assertEquals(2, b.normalTabs.size());
        assertShown(b, last);
        assertEquals(1, last.getIndex());
        // Row 1 is now the current tab. Closing it falls back to the first tab, the only one left,
        // and the adapter shrinks to one row.
        closeRow(b.getNormalRecycler(), 1, R.id.delete_tab);
        assertEquals(1, b.normalTabs.size());
        assertShown(b, first);
        assertEquals(1, b.getNormalRecycler().getAdapter().getItemCount());
    }

    @Test
    public void swipeClosesTabAndKeepsItsUrlSideDrawers() throws Exception {
        MainActivity b = Browser.start(0, A);
        click(b, R.id.new_tab_button);
        b.currentWebView.loadUrl(B);
        // Swipes away the current second tab, which was last sent to B. B is expected as the
        // pending URL afterwards.
        swipe(b.getNormalRecycler(), 1);
        assertEquals(1, b.normalTabs.size());
        assertShown(b, tab(b, 0));
        assertEquals(B, AppPreferences.getPendingUrl());
    }

    @Test
    public void longPressNewTabReopensClosedTabOnceSideDrawers() {
        MainActivity b = Browser.start(0, A);
        click(b, R.id.new_tab_button);
        closeRow(b.getNormalRecycler(), 0, R.id.delete_tab);
        // Row 0 (tab A) was closed while tab 1 was current. The long press reopens A at the end
        // and makes it current. The second long press adds nothing, so a closed tab is reopened
        // only once.
        b.findViewById(R.id.new_tab_button).performLongClick();
        assertEquals(2, b.normalTabs.size());
        assertShown(b, tab(b, 1));
        assertEquals(A, url(tab(b, 1)));
        b.findViewById(R.id.new_tab_button).performLongClick();
        assertEquals(2, b.normalTabs.size());
    }

    @Test
    public void addedIncognitoViewFollowsCurrentOnlyInItsOwnList() {
        MainActivity b = Browser.start(0, A);
        click(b, R.id.new_tab_button);
        // Built with both flags true and passed to addWebView, the view lands at incognito
        // position 0 with index 0, but the shown tab stays normal tab 1.
        XWebView added = new XWebView(b, B, true, true);
        b.addWebView(added);
        assertSame(added, incognito(b, 0));
        assertEquals(0, added.getIndex());
        assertShown(b, tab(b, 1));
    }

    // ---- the closing rules: BACK, its long-press dialog, the last tab, a tab for another app ----

    @Test
    public void closingLastTabOpensFreshTabWhenCloseAppSettingOff() {
        MainActivity b = Browser.start(0, A);
        XWebView only = b.currentWebView;
        // With one tab and the close-app setting not set, BACK replaces the tab with a fresh one
        // on the history page. The activity keeps running, and the closed URL A becomes the
        // pending URL.
        b.onBackPressed();
        assertFalse(b.isFinishing());
        assertNotSame(only, tab(b, 0));
        assertShown(b, tab(b, 0));
        assertTrue(url(tab(b, 0)).endsWith("/history.html"));
        assertEquals(A, AppPreferences.getPendingUrl());
    }

    @Test
    public void closingLastTabLeavesAppWhenCloseAppSettingOn() {
        setting("closeAppOnLastTab", true);
        MainActivity b = Browser.start(0, A);
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void closingTabOpenedForAnotherAppFinishesActivity() {
        ActivityController<MainActivity> run = Browser.launch(0, A);
        MainActivity b = run.pause().get();
        // Pausing and then delivering a second VIEW intent, as another app would send, makes
        // onNewIntent open B in a new tab. BACK on that tab finishes the activity instead of
        // showing tab A.
        run.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(B))).resume();
        assertShown(b, tab(b, 1));
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void closingLastIncognitoTabFallsBackToNormalList() {
        MainActivity b = Browser.start(0, A);
        overflow(b, R.id.incognito_tab);
        b.incognitoLabel.performClick();
        // The incognito overflow entry opened one incognito tab. Closing its row empties the list,
        // so the normal tab is shown and the pager returns to page 0.
        closeRow(b.getIncognitoRecycler(), 0, R.id.delete_tab);
        assertTrue(b.incognitoTabs.isEmpty());
        assertShown(b, tab(b, 0));
        assertEquals(0, b.viewPager.getCurrentItem());
    }

    private static void longPressBackAndChoose(BrowserActivity b, int item) {
        b.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a view for the position, and the adapter builds one when no
        // convertView is passed.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        Browser.idle();
    }

    @Test
    public void longPressBackDialogClosesCurrentTabOrAll() {
        MainActivity b = Browser.start(0, A);
        click(b, R.id.new_tab_button);
        click(b, R.id.new_tab_button);
        // Item 0 closes only the current tab, the third, leaving two tabs with the second shown.
        longPressBackAndChoose(b, 0);
        assertEquals(2, b.normalTabs.size());
        assertShown(b, tab(b, 1));
        WebView first = tab(b, 0).getWebView();
        // Item 1 closes every normal tab: the list empties, the first tab's WebView is destroyed
        // and the activity finishes. The WebView was taken beforehand because tab(b, 0) no longer
        // exists afterwards.
        longPressBackAndChoose(b, 1);
        assertTrue(b.normalTabs.isEmpty());
        assertTrue(shadowOf(first).wasDestroyCalled());
        assertTrue(b.isFinishing());
    }

    // ---- restore at start, save on pause ----

    @Test
    public void savedTabsAreRestoredAndOnlyNormalTabsSaved() {
        setting("restoreLostTabs", true);
        // Saved URLs form one string in which every URL, including the last, is followed by the
        // separator token.
        String saved = A + "|$|SEPARATOR|$|" + B + "|$|SEPARATOR|$|";
        AppPreferences.setSavedUrls(saved);
        // With restore on, the activity starts with exactly two tabs, A and then B.
        ActivityController<MainActivity> run = Browser.launch(0, B);
        MainActivity b = run.get();
        assertEquals(2, b.normalTabs.size());
        assertEquals(A, url(tab(b, 0)));
        assertEquals(B, url(tab(b, 1)));
        overflow(b, R.id.incognito_tab);
        incognito(b, 0).loadUrl("https://example.com/secret");
        // Pausing saves the tab URLs. The incognito tab's URL is left out, so the stored string
        // matches the one that was restored.
        run.pause();
        assertEquals(saved, AppPreferences.getSavedUrls());
    }

    @Test
    public void savedTabsStayClosedWhenRestoreSettingOff() {
        setting("restoreLostTabs", false);
        AppPreferences.setSavedUrls(A + "|$|SEPARATOR|$|");
        MainActivity b = Browser.start(0, B);
        // With restore off, the saved A is ignored and only the intent's B is opened.
        assertEquals(1, b.normalTabs.size());
        assertEquals(B, url(tab(b, 0)));
    }

    // ---- mode 1: bottom drawer, list (BottomTabListAdapter) or cards (TabCardAdapter) ----

    @Test
    public void labelsSwitchListsAndNewTabAppendsToSelectedOneBottomDrawer() {
        MainActivity b = Browser.start(1, A);
        TabDrawerController drawer = b.drawerController;
        // The drawer's new-tab button appends to whichever list its label has selected: the normal
        // list first, then the incognito list once its label is clicked.
        drawer.newTabButton.performClick();
        assertEquals(2, b.normalTabs.size());
        assertShown(b, tab(b, 1));
        drawer.incognitoTabsLabel.performClick();
        assertEquals(View.VISIBLE, drawer.incognitoTabsList.getVisibility());
        drawer.newTabButton.performClick();
        assertShown(b, incognito(b, 0));
        // R.id.list is the normal list view, shown again when the normal label is selected.
        drawer.normalTabsLabel.performClick();
        assertSame(drawer.normalTabsLabel, drawer.selectedTabLabel);
        assertEquals(View.VISIBLE, b.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void newTabOpensAfterTappedCardBottomDrawerCards() {
        setting("horizontalTabs", true);
        MainActivity b = Browser.start(1, A);
        TabDrawerController drawer = b.drawerController;
        drawer.newTabButton.performClick();
        // Tapping card 0 makes tab 0 current. The next new tab is then inserted right after it, at
        // position 1 of three, not at the end.
        row(drawer.horizontalTabsList, 0).performClick();
        assertShown(b, tab(b, 0));
        drawer.newTabButton.performClick();
        assertEquals(3, b.normalTabs.size());
        assertShown(b, tab(b, 1));
    }

    @Test
    public void tapOnRowSwitchesAndCloseButtonClosesBottomDrawer() {
        MainActivity b = Browser.start(1, A);
        b.drawerController.newTabButton.performClick();
        row(list(b, R.id.list), 0).performClick();
        assertShown(b, tab(b, 0));
        // Closing the current row 0 of two shows the remaining tab, now at position 0, and the
        // presenter's row count drops to 1.
        closeRow(list(b, R.id.list), 0, R.id.delete_tab);
        assertEquals(1, b.normalTabs.size());
        assertShown(b, tab(b, 0));
        assertEquals(1, b.drawerController.normalTabsPresenter.getItemCount());
    }

    @Test
    public void tabsButtonShowsAndHidesDrawerBottomDrawer() {
        setting("shortCardMode", true);
        MainActivity b = Browser.start(1, A);
        View drawer = b.drawerController.bottomDrawerFrame;
        // The URL bar has the focus at start: the first touch only hands it back to the page.
        touch(b.findViewById(R.id.tabs_button), 5, 5);
        assertEquals(View.GONE, drawer.getVisibility());
        touch(b.findViewById(R.id.tabs_button), 5, 5);
        // While the drawer is open, its back listener is the current action that BACK uses.
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertSame(b.drawerController.drawerBackListener, b.currentAction);
        // frames lets the hide animation end before the visibility is checked.
        touch(b.findViewById(R.id.tabs_button), 5, 5);
        frames(b);
        assertEquals(View.GONE, drawer.getVisibility());
        touch(b.findViewById(R.id.tabs_button), 5, 5);
        // With the drawer open again, BACK alone must hide it and restore the default action.
        b.onBackPressed();
        frames(b);
        assertEquals(View.GONE, drawer.getVisibility());
        assertSame(b.defaultAction, b.currentAction);
    }

    @Test
    public void swipeOnCardClosesTabBottomDrawerCards() throws Exception {
        setting("horizontalTabs", true);
        MainActivity b = Browser.start(1, A);
        b.drawerController.newTabButton.performClick();
        swipe(b.drawerController.horizontalTabsList, 1);
        assertEquals(1, b.normalTabs.size());
        assertShown(b, tab(b, 0));
    }

    @Test
    public void longPressNewTabReopensClosedTabInSelectedListBottomDrawer() {
        MainActivity b = Browser.start(1, A);
        TabDrawerController drawer = b.drawerController;
        // Nothing has been closed yet, so the long press opens no tab.
        drawer.newTabButton.performLongClick();
        assertEquals(1, b.normalTabs.size());
        drawer.newTabButton.performClick();
        closeRow(list(b, R.id.list), 0, R.id.delete_tab);
        drawer.incognitoTabsLabel.performClick();
        // Tab A was closed while the normal list was selected. With the incognito label now
        // selected, the long press reopens A as an incognito tab, and the second long press adds
        // none.
        drawer.newTabButton.performLongClick();
        assertShown(b, incognito(b, 0));
        assertEquals(A, url(incognito(b, 0)));
        drawer.newTabButton.performLongClick();
        assertEquals(1, b.incognitoTabs.size());
    }

    @Test
    public void closingTabLowersListToItsRowHeightBottomDrawer() {
        // The list may rise 480 - 26 - 120 = 334 px: six rows of 54 leave 10, so the seventh tab
        // overflows by part of a row.
        RuntimeEnvironment.setQualifiers("h480dp");
        MainActivity b = Browser.start(1, A);
        // Six clicks make seven tabs.
        for (int i = 0; i < 6; i++) {
            b.drawerController.newTabButton.performClick();
        }
        closeRow(list(b, R.id.list), 0, R.id.delete_tab);
        frames(b);
        BottomTabListAdapter rows = b.drawerController.normalTabsPresenter;
        // computeTranslation gives the background offset expected for the current row count. After
        // one of seven rows is closed and the frames settle, the background must sit exactly
        // there.
        assertEquals(rows.computeTranslation(), b.drawerController.background.getTranslationY(), 0);
    }

    @Test
    public void closingCardBeforeCurrentKeepsItsTitleBottomDrawerCards() throws Exception {
        setting("horizontalTabs", true);
        MainActivity b = Browser.start(1, A);
        b.drawerController.newTabButton.performClick();
        // Card 1 is tapped, so the next new tab goes to position 2 and becomes current.
        row(b.drawerController.horizontalTabsList, 1).performClick();
        b.drawerController.newTabButton.performClick();
        WebView page = tab(b, 2).getWebView();
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "third");
        // Swiping card 0, before the current card, shifts positions: the third tab becomes tab 1
        // and stays shown, and the card title still reads its title "third".
        swipe(b.drawerController.horizontalTabsList, 0);
        assertShown(b, tab(b, 1));
        assertEquals("third", b.drawerController.cardViewTitle.getText().toString());
    }

    /** Opens the drawer's menu and picks its one entry; returns that entry's title. */
    private static String switchView(BrowserActivity b) {
        click(b, R.id.menu_button);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The click listener is called directly with item 0 instead of tapping a shown popup, and
        // the title is read from that same item afterwards.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        return menu.getMenu().getItem(0).getTitle().toString();
    }

    @Test
    public void menuSwitchesBetweenListAndCardViewBottomDrawer() {
        MainActivity b = Browser.start(1, A);
        TabDrawerController drawer = b.drawerController;
        // The one entry toggles the view. From the list it reads "Card View" and turns
        // horizontalTabs on; the second call reads "List View" and turns it off.
        assertEquals("Card View", switchView(b));
        assertTrue(AppPreferences.isHorizontalTabs());
        assertEquals(View.VISIBLE, drawer.horizontalTabsList.getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.list).getVisibility());
        assertEquals(1, drawer.normalTabsAdapter.getItemCount());
        // In card view, the incognito label selects the horizontal incognito list and makes its
        // adapter current.
        drawer.incognitoTabsLabel.performClick();
        assertSame(drawer.incognitoTabsAdapter, drawer.currentAdapter);
        assertEquals(View.VISIBLE, drawer.horizontalIncognitoTabsList.getVisibility());
        drawer.normalTabsLabel.performClick();
        assertEquals("List View", switchView(b));
        assertFalse(AppPreferences.isHorizontalTabs());
        assertEquals(View.VISIBLE, b.findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, drawer.horizontalTabsList.getVisibility());
    }

    @Test
    public void cardViewTakesShortCardsChosenInListViewBottomDrawer() {
        ActivityController<MainActivity> run = Browser.launch(1, A);
        MainActivity b = run.get();
        overflow(b, R.id.action_settings);
        setting("shortCardMode", true);
        // The settings entry is opened, shortCardMode is changed, and pause and resume stand for
        // coming back. Card view then uses short cards 171 dp high.
        run.pause().resume();
        switchView(b);
        assertEquals(DisplayUtils.dpToPx(171), row(b.drawerController.horizontalTabsList, 0).getLayoutParams().height);
    }

    // ---- mode 2: card switcher (CardStackAdapter normal, IncognitoCardStackAdapter incognito) ----

    private static CardSwitcherController openSwitcher(BrowserActivity b) {
        // Frames before the tap let the layout settle, and frames after let the tab switch finish.
        // Each call taps the tabs button once, so a second call toggles the switcher off again.
        frames(b);
        touch(b.findViewById(R.id.tabs_button), 5, 5);
        frames(b);
        return b.cardSwitcher;
    }

    @Test
    public void tabsButtonShrinksPageIntoCardsAndBackOpensItCardSwitcher() {
        MainActivity b = Browser.start(2, A);
        CardSwitcherController cards = openSwitcher(b);
        assertEquals(View.VISIBLE, cards.cardFrame.getVisibility());
        assertEquals(View.GONE, cards.webviewFrame.getVisibility());
        // Opening the switcher gives the current tab a snapshot for its card.
        assertTrue(tab(b, 0).getSnapshot() != null);
        // BACK while the cards are shown brings back the current tab's page.
        b.onBackPressed();
        frames(b);
        assertEquals(View.VISIBLE, cards.webviewFrame.getVisibility());
        assertShown(b, tab(b, 0));
    }

    @Test
    public void newTabButtonOpensTabOfShownStackCardSwitcher() {
        MainActivity b = Browser.start(2, A);
        CardSwitcherController cards = openSwitcher(b);
        touch(cards.newTabButton, 5, 5);
        frames(b);
        assertShown(b, tab(b, 1));
        assertEquals(View.VISIBLE, cards.webviewFrame.getVisibility());
        openSwitcher(b);
        // A leftward drag across the card frame, from x 300 to 10, shows the incognito stack. The
        // new-tab button then opens an incognito tab.
        touch(cards.cardFrame, 300, 10);
        frames(b);
        assertSame(cards.incognitoTabsList, cards.currentList);
        touch(cards.newTabButton, 5, 5);
        frames(b);
        assertShown(b, incognito(b, 0));
        assertEquals(1, cards.incognitoAdapter.getItemCount());
    }

    @Test
    public void tapOnCardOpensAndCloseButtonClosesCardSwitcher() {
        MainActivity b = Browser.start(2, A);
        overflow(b, R.id.action_new_tab);
        CardSwitcherController cards = openSwitcher(b);
        row(cards.normalTabsList, 0).performClick();
        frames(b);
        assertShown(b, tab(b, 0));
        assertEquals(View.VISIBLE, cards.webviewFrame.getVisibility());
        openSwitcher(b);
        // Card close buttons in this mode have the id R.id.delete, not delete_tab.
        closeRow(cards.normalTabsList, 1, R.id.delete);
        frames(b);
        assertEquals(1, b.normalTabs.size());
        assertEquals(1, cards.normalAdapter.getItemCount());
    }

    @Test
    public void backAfterCardOpensClosesTabCardSwitcher() {
        MainActivity b = Browser.start(2, A);
        overflow(b, R.id.action_new_tab);
        CardSwitcherController cards = openSwitcher(b);
        // BACK while the switcher shows only leaves it, and closes no tab.
        b.onBackPressed();
        frames(b);
        assertEquals(2, b.normalTabs.size());
        openSwitcher(b);
        // After a card is opened from the switcher, BACK closes that tab (card 1) and shows tab 0.
        row(cards.normalTabsList, 1).performClick();
        frames(b);
        b.onBackPressed();
        frames(b);
        assertEquals(1, b.normalTabs.size());
        assertShown(b, tab(b, 0));
    }

    @Test
    public void closingCurrentFirstCardMakesNextCurrentCardSwitcher() {
        MainActivity b = Browser.start(2, A);
        overflow(b, R.id.action_new_tab);
        overflow(b, R.id.action_new_tab);
        CardSwitcherController cards = openSwitcher(b);
        row(cards.normalTabsList, 0).performClick();
        frames(b);
        XWebView next = tab(b, 1);
        openSwitcher(b);
        // Closing the current first card makes the next tab current. The next openSwitcher toggles
        // the cards off, showing that page, and the one after shows two cards again.
        closeRow(cards.normalTabsList, 0, R.id.delete);
        openSwitcher(b);
        assertShown(b, next);
        assertEquals(View.VISIBLE, cards.webviewFrame.getVisibility());
        openSwitcher(b);
        assertEquals(View.GONE, cards.webviewFrame.getVisibility());
        assertEquals(2, cards.normalAdapter.getItemCount());
    }

    @Test
    public void incognitoCardsOpenAndCloseCardSwitcher() {
        MainActivity b = Browser.start(2, A);
        overflow(b, R.id.incognito_tab);
        overflow(b, R.id.incognito_tab);
        CardSwitcherController cards = openSwitcher(b);
        // With an incognito tab current, the switcher opens on the incognito stack.
        assertSame(cards.incognitoTabsList, cards.currentList);
        row(cards.incognitoTabsList, 0).performClick();
        frames(b);
        assertShown(b, incognito(b, 0));
        openSwitcher(b);
        closeRow(cards.incognitoTabsList, 1, R.id.delete);
        frames(b);
        assertEquals(1, b.incognitoTabs.size());
        assertEquals(1, cards.incognitoAdapter.getItemCount());
    }

    @Test
    public void tabsOpenedBehindLeaveNoPageInFrameCardsOfBottomDrawerAndSwitcher() {
        setting("horizontalTabs", true);
        for (int mode = 1; mode <= 2; mode++) {
            MainActivity b = Browser.start(mode, A);
            // Called with these arguments, openUrlInTab opens two tabs whose WebViews stay
            // unattached while tab 0 stays shown, in bottom-drawer cards and in the switcher
            // alike.
            b.openUrlInTab(A, true, -1, false);
            b.openUrlInTab(B, true, -1, false);
            Browser.idle();
            assertEquals(null, tab(b, 1).getWebView().getParent());
            assertEquals(null, tab(b, 2).getWebView().getParent());
            assertShown(b, tab(b, 0));
        }
    }

    @Test
    public void backClosesIncognitoTabCardSwitcher() {
        MainActivity b = Browser.start(2, A);
        overflow(b, R.id.incognito_tab);
        overflow(b, R.id.incognito_tab);
        // With two incognito tabs and the second current, BACK closes it and shows the first.
        b.onBackPressed();
        Browser.idle();
        assertEquals(1, b.incognitoTabs.size());
        assertShown(b, incognito(b, 0));
    }

    // ---- modes 3 and 5 (the same strips): TabAdapter normal, TabStripAdapter incognito ----

    private static final int[] STRIP_MODES = {3, 5};

    @Test
    public void newTabButtonAppendsTabStrips() {
        // Each strip test runs once per mode with a fresh activity.
        for (int mode : STRIP_MODES) {
            MainActivity b = Browser.start(mode, A);
            click(b, R.id.new_tab_button);
            assertShown(b, tab(b, 1));
            assertEquals(2, b.tabAdapter.getItemCount());
        }
    }

    @Test
    public void modeButtonsSwitchListsAndOpenIncognitoTabStrips() {
        for (int mode : STRIP_MODES) {
            MainActivity b = Browser.start(mode, A);
            // The incognito mode button swaps which list is visible, and that list has its own
            // new-tab button. Normal mode shows the normal new-tab button again.
            click(b, R.id.incognito_mode);
            assertEquals(View.VISIBLE, b.findViewById(R.id.incognito_list).getVisibility());
            assertEquals(View.GONE, b.findViewById(R.id.normal_list).getVisibility());
            click(b, R.id.new_tab_incognito);
            assertShown(b, incognito(b, 0));
            click(b, R.id.normal_mode);
            assertEquals(View.VISIBLE, b.findViewById(R.id.normal_list).getVisibility());
            assertEquals(View.VISIBLE, b.findViewById(R.id.new_tab_button).getVisibility());
            assertEquals(View.GONE, b.findViewById(R.id.incognito_list).getVisibility());
        }
    }

    @Test
    public void tapSwitchesAndCloseButtonClosesStrips() {
        for (int mode : STRIP_MODES) {
            MainActivity b = Browser.start(mode, A);
            click(b, R.id.new_tab_button);
            row(list(b, R.id.normal_list), 0).performClick();
            assertShown(b, tab(b, 0));
            // Row 1 is closed while row 0 is current, so the current tab stays.
            closeRow(list(b, R.id.normal_list), 1, R.id.delete_tab);
            assertEquals(1, b.normalTabs.size());
            assertShown(b, tab(b, 0));
            click(b, R.id.incognito_mode);
            click(b, R.id.new_tab_incognito);
            click(b, R.id.new_tab_incognito);
            row(list(b, R.id.incognito_list), 0).performClick();
            assertShown(b, incognito(b, 0));
            // Closing the current incognito row 0 of two shows the remaining tab, now at position
            // 0.
            closeRow(list(b, R.id.incognito_list), 0, R.id.delete_tab);
            assertEquals(1, b.incognitoTabs.size());
            assertShown(b, incognito(b, 0));
        }
    }

    @Test
    public void rotationRelaysStrips() {
        for (int mode : STRIP_MODES) {
            // Reset to portrait on every pass, since the previous pass left the qualifiers in
            // landscape.
            RuntimeEnvironment.setQualifiers("port");
            ActivityController<MainActivity> run = Browser.launch(mode, A);
            MainActivity b = run.get();
            click(b, R.id.incognito_mode);
            click(b, R.id.new_tab_incognito);
            View newIncognito = b.findViewById(R.id.new_tab_incognito);
            int width = row(list(b, R.id.normal_list), 0).getLayoutParams().width;
            float buttonX = newIncognito.getTranslationX();
            RuntimeEnvironment.setQualifiers("+land");
            // assertSame shows the same activity instance handles the change instead of being
            // recreated. Rows must then be wider, and the incognito new-tab button shifted further
            // right.
            run.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            assertSame(b, run.get());
            assertTrue(row(list(b, R.id.normal_list), 0).getLayoutParams().width > width);
            assertTrue(newIncognito.getTranslationX() > buttonX);
        }
    }

    @Test
    public void onlyFirstCommitSwapsPageForPagerCardPreview() {
        MainActivity b = Browser.start(5, A);
        // onPageCommitted is called directly. The first commit snapshots the tab and shows the
        // card pager in place of the page frame, and the second leaves the same snapshot object.
        b.getWebViewListener().onPageCommitted(tab(b, 0));
        Bitmap snapshot = tab(b, 0).getSnapshot();
        assertEquals(View.VISIBLE, b.findViewById(R.id.card_pager).getVisibility());
        assertEquals(View.GONE, b.webViewFrame.getVisibility());
        b.getWebViewListener().onPageCommitted(tab(b, 0));
        assertSame(snapshot, tab(b, 0).getSnapshot());
    }

    /** A finger put down on the card preview at the first height, moved through the others and lifted. */
    private static void slide(View pager, float... ys) {
        long t = SystemClock.uptimeMillis();
        // Moves are 10 ms apart at x = 100, and the up event repeats the last height.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * ys.length, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    /** Mode 5 with three tabs, laid out as cards by a page commit. */
    private static ViewGroup threeCards() {
        // Three tabs with the third current; a commit on it shows the card pager. The tests then
        // read its children 1 and 2.
        MainActivity b = Browser.start(5, A);
        click(b, R.id.new_tab_button);
        click(b, R.id.new_tab_button);
        b.getWebViewListener().onPageCommitted(b.currentWebView);
        Browser.idle();
        return (ViewGroup) b.findViewById(R.id.card_pager);
    }

    // Mode 5: a page commit lays the tabs out as cards; a drag moves the card drawn under the finger
    @Test
    public void dragMovesTheCardUnderTheFingerCardPreview() {
        ViewGroup pager = threeCards();
        // The last card pulled down takes the middle one along, away from where the finger then lands.
        slide(pager, 400, 500, 600);
        // The middle card's offset after the first drag.
        float middle = pager.getChildAt(1).getTranslationY();
        // This drag starts at 200, where the middle card no longer is, so its offset must not
        // change.
        slide(pager, 200, 300);
        assertEquals(middle, pager.getChildAt(1).getTranslationY(), 0f);

        // The last card pushed up past its floor stays drawn at the floor, and is found there.
        pager = threeCards();
        slide(pager, 400, 200, 0);
        float floor = pager.getChildAt(2).getTranslationY();
        // A drag down from 410 moves the last card below the floor it was held at; this happens
        // only if the touch finds the card where it is drawn.
        slide(pager, 410, 510);
        assertTrue(pager.getChildAt(2).getTranslationY() > floor);
    }

    // ---- thumbnails, from the page-finished report of the tab's chrome client ----

    /** The host's WebView once it has drawn a page: it has content. */
    @Implements(WebView.class)
    public static class DrawnWebView extends ShadowWebView {
        @Implementation
        protected int getContentHeight() {
            // Tests that list this shadow in @Config get this fixed content height instead of the
            // shadow's own value.
            return 800;
        }
    }

    private static Bitmap finishPage(XWebView tab) {
        WebView page = tab.getWebView();
        // Reports 100 % progress through the tab's chrome client, idles so the thumbnail work
        // runs, and returns the tab's snapshot.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        Browser.idle();
        return tab.getSnapshot();
    }

    private static Bitmap bitmap(Object drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    @Config(shadows = DrawnWebView.class)
    public void finishedPageRedrawsItsCardBottomDrawerCards() {
        setting("horizontalTabs", true);
        MainActivity b = Browser.start(1, A);
        Bitmap thumbnail = finishPage(tab(b, 0));
        // In bottom-drawer cards, the thumbnail is thumbWidth wide and the card's ImageView shows
        // that same bitmap object.
        assertEquals(b.drawerController.thumbWidth, thumbnail.getWidth());
        assertSame(thumbnail, bitmap(((ImageView) row(b.drawerController.horizontalTabsList, 0)).getDrawable()));
    }

    @Test
    @Config(shadows = DrawnWebView.class)
    public void finishedPageKeepsThumbnailForCardViewBottomDrawer() {
        MainActivity b = Browser.start(1, A);
        Bitmap thumbnail = finishPage(tab(b, 0));
        // A thumbnail taken in list view is kept and shown once the menu switches to cards.
        switchView(b);
        assertSame(thumbnail, bitmap(((ImageView) row(b.drawerController.horizontalTabsList, 0)).getDrawable()));
    }

    @Test
    @Config(shadows = DrawnWebView.class)
    public void finishedPageRedrawsItsCardCardSwitcher() {
        MainActivity b = Browser.start(2, A);
        Bitmap thumbnail = finishPage(tab(b, 0));
        // In the card switcher, the thumbnail is halfWidth wide and becomes the card's background.
        assertEquals(b.cardSwitcher.halfWidth, thumbnail.getWidth());
        assertSame(thumbnail, bitmap(row(b.cardSwitcher.normalTabsList, 0).getBackground()));
        // The redrawn card is reported finished, so the list can recycle it again.
        assertTrue(b.cardSwitcher.normalTabsList.findViewHolderForAdapterPosition(0).isRecyclable());
    }

    @Test
    @Config(shadows = DrawnWebView.class)
    public void finishedPageGivesPreviewThumbnailCardPreview() {
        MainActivity b = Browser.start(5, A);
        // Card preview thumbnails span the full screen width.
        assertEquals(DisplayUtils.getScreenWidth(), finishPage(tab(b, 0)).getWidth());
    }

    // ---- drag the first row onto the second, in each adapter's list ----

    @Test
    public void dragReordersTabsInEachList() throws Exception {
        // Five lists: 0 side drawer, 1 bottom list, 2 bottom cards, 3 card switcher, 4 strips. The
        // mode equals the list number for 0 and 1 and is one less after that, so lists 2, 3 and 4
        // use modes 1, 2 and 3.
        for (int list = 0; list < 5; list++) {
            // Written on every pass because the preference persists across iterations; only list 2
            // uses cards.
            setting("horizontalTabs", list == 2);
            MainActivity b = Browser.start(list < 2 ? list : list - 1, A);
            overflow(b, R.id.action_new_tab);
            RecyclerView rows = list == 0 ? b.getNormalRecycler() : list == 1 ? list(b, R.id.list)
                    : list == 2 ? b.drawerController.horizontalTabsList
                    : list == 3 ? b.cardSwitcher.normalTabsList : list(b, R.id.normal_list);
            XWebView first = tab(b, 0);
            // Lays the list out so holders for both rows exist, then calls onMove directly from
            // row 0 to row 1.
            row(rows, 1);
            gestures(rows).onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
            // The first tab moves to position 1, and both tabs' indexes follow their new
            // positions.
            assertSame("list " + list, first, tab(b, 1));
            assertEquals(1, first.getIndex());
            assertEquals(0, tab(b, 0).getIndex());
        }
    }
}
