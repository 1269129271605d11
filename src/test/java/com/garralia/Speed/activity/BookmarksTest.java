package com.garralia.Speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.view.XWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bookmarks in BookmarkPanel (layout modes 0 and 3) and BottomBookmarkPanel (modes 1 and 2, swipe or
 * 3-dot rows), each checked in the panel's list and in files/Bookmarks/.bookmarks.txt after a pause.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private static final List<String> SEED = Arrays.asList("+News", " -Inner::https://inner.example/::inner.png",
            "-Example::https://example.org/::example.png", "-Other::https://other.example/::other.png",
            "+Incognito", " -Secret::https://secret.example/::secret.png");
    private static final String ICON = "example.com".hashCode() + ".png";

    private ActivityController<MainActivity> controller;
    private MainActivity browser;
    private RecyclerView list;
    private long downTime;

    private static File store(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Bookmarks/" + name);
    }

    /** SEED lines by index, and other lines as given. */
    private static List<String> file(Object... lines) {
        List<String> out = new ArrayList<>();
        for (Object line : lines) {
            out.add(line instanceof Integer ? SEED.get((Integer) line) : (String) line);
        }
        return out;
    }

    /** Starts the browser in a layout mode over the SEED store (or none) and lets the icons load. */
    private void start(int mode, boolean seed) throws Exception {
        if (seed) {
            store("").mkdirs();
            Files.write(store(".bookmarks.txt").toPath(), SEED);
        }
        controller = Browser.launch(mode, "https://example.com/page");
        browser = controller.get();
        list = browser.captureCallback instanceof BookmarkPanel ? ((BookmarkPanel) browser.captureCallback).bookmarkList
                : ((BottomBookmarkPanel) browser.captureCallback).bookmarkList;
        list.setItemAnimator(null); // rows removed are gone at once, not after an animation
        Browser.settle();
    }


    private List<String> rows() {
        return rows(list);
    }

    /** The titles a bookmark list shows after a layout pass. */
    static List<String> rows(RecyclerView list) {
        Browser.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textTab)).getText().toString());
        }
        return titles;
    }

    private void rowsAre(String... titles) {
        assertEquals(Arrays.asList(titles), rows());
    }

    private View row(String title) {
        return list.getChildAt(rows().indexOf(title));
    }

    /** The store after the activity pauses and the autosave it queues has run. */
    private List<String> pauseAndRead() throws Exception {
        controller.pause();
        Browser.settle();
        return Files.readAllLines(store(".bookmarks.txt").toPath());
    }

    private void savedUnchanged() throws Exception {
        assertEquals(SEED, pauseAndRead());
        assertFalse(store(".bookmarks.old.txt").exists());
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        Browser.idle();
    }

    private void click(int id) {
        click(browser.findViewById(id));
    }

    private void longClick(int id) {
        assertTrue(browser.findViewById(id).performLongClick());
        Browser.idle();
    }

    private void overflow(int id) {
        click(browser.overflowPopup.getContentView().findViewById(id));
    }

    /** One finger event on the list at x and at dy below the top of a row. */
    private void touch(int action, View row, float x, float dy) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, row.getTop() + dy, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        Browser.idle();
    }

    /** Presses a row until the long press; the finger's first jitter takes the touch from the row. */
    private View press(String title) {
        View row = row(title);
        touch(MotionEvent.ACTION_DOWN, row, 100, 28);
        Browser.idleFor(500);
        touch(MotionEvent.ACTION_MOVE, row, 100, 28);
        return row;
    }

    /** Holds a row still past the 400 ms check after the long press, then lifts the finger. */
    private void hold(String title) {
        View row = press(title);
        Browser.idleFor(500);
        touch(MotionEvent.ACTION_UP, row, 100, 28);
    }

    /** Long-presses a row, drags it by dy and lifts the finger. */
    private void drag(String title, float dy) {
        View row = press(title);
        touch(MotionEvent.ACTION_MOVE, row, 100, 28 + dy);
        touch(MotionEvent.ACTION_UP, row, 100, 28 + dy);
        Browser.idleFor(500);
    }

    /** Swipes a row sideways by dx (the swipe-menu rows of BottomBookmarkPanel). */
    private void swipe(String title, float dx) {
        View row = row(title);
        touch(MotionEvent.ACTION_DOWN, row, 100, 28);
        for (float x : new float[] {Math.signum(dx) * 10, dx / 2, dx}) {
            touch(MotionEvent.ACTION_MOVE, row, 100 + x, 28);
        }
        touch(MotionEvent.ACTION_UP, row, 100 + dx, 28);
        Browser.idleFor(500);
    }

    private String loadedUrl(int tab) {
        return shadowOf(((XWebView) browser.normalTabs.get(tab)).getWebView()).getLastLoadedUrl();
    }

    private void fillEditDialog(String name, String url) {
        Dialog dialog = browser.captureCallback instanceof BookmarkPanel
                ? ((BookmarkPanel) browser.captureCallback).editDialog : ((BottomBookmarkPanel) browser.captureCallback).editDialog;
        ((TextView) dialog.findViewById(R.id.edit_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.edit_url)).setText(url);
        click(dialog.findViewById(R.id.ok));
        assertFalse(dialog.isShowing());
    }

    /** Adding the page: the panel's button before the page's icon came (its file follows), the overflow entry after. */
    private void addsPage(int mode, int button) throws Exception {
        start(mode, true);
        WebView web = browser.currentWebView.getWebView();
        WebChromeClient page = shadowOf(web).getWebChromeClient();
        page.onReceivedTitle(web, "Page");
        click(button);
        assertEquals("Bookmark Added", ShadowToast.getTextOfLatestToast());
        rowsAre("News", "Example", "Other", "Page");
        assertFalse(store(ICON).exists());
        page.onReceivedIcon(web, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        Browser.settle();
        assertNotNull(BitmapFactory.decodeFile(store(ICON).getPath()));
        store(ICON).delete();
        overflow(R.id.bookmark_page);
        rowsAre("News", "Example", "Other", "Page", "Page");
        assertTrue(store(ICON).exists());
        String line = "-Page::https://example.com/page::" + ICON;
        assertEquals(file(0, 1, 2, 3, line, line, 4, 5), pauseAndRead());
    }

    @Test
    public void sidePanelAddsPage() throws Exception {
        addsPage(0, R.id.action_bookmark_page);
    }

    @Test
    public void bottomPanelAddsPage() throws Exception {
        addsPage(1, R.id.bookmark_button);
    }

    // Adding a second page in the tab: the bookmark waits for that page's own icon, not the first page's.
    @Test
    public void sidePanelAddsSecondPageWithItsIcon() throws Exception {
        start(0, true);
        WebView web = browser.currentWebView.getWebView();
        shadowOf(web).getWebChromeClient().onReceivedIcon(web, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        Browser.settle();
        browser.currentWebView.loadUrl("https://other.example/two");
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/two", null);
        WebChromeClient page = shadowOf(web).getWebChromeClient();
        page.onReceivedTitle(web, "Two");
        click(R.id.action_bookmark_page);
        page.onReceivedIcon(web, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        Browser.settle();
        String icon = "other.example".hashCode() + ".png";
        assertTrue(store(icon).exists());
        assertFalse(store(ICON).exists());
        assertEquals(file(0, 1, 2, 3, "-Two::https://other.example/two::" + icon, 4, 5), pauseAndRead());
    }

    // The overflow opens the drawer; a tapped bookmark loads in the tab and closes it.
    @Test
    public void sidePanelOpensBookmark() throws Exception {
        start(3, true);
        View drawer = browser.findViewById(R.id.left_drawer);
        overflow(R.id.action_bookmarks);
        slideDrawer();
        assertTrue(browser.mMainLayout.isDrawerOpen(drawer));
        click(row("Example"));
        slideDrawer();
        assertEquals("https://example.org/", loadedUrl(0));
        assertFalse(browser.mMainLayout.isDrawerOpen(drawer));
        savedUnchanged();
    }

    /** Frames for the drawer's slide: Robolectric draws none, so its scroller is stepped here. */
    private void slideDrawer() {
        for (int i = 0; i < 40; i++) {
            browser.mMainLayout.computeScroll();
            Browser.idleFor(16);
        }
    }

    // Opening a bookmark from the bottom drawer.
    @Test
    public void bottomPanelOpensBookmark() throws Exception {
        start(1, true);
        overflow(R.id.action_bookmarks);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.bottomDrawerFrame).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        click(row("Other"));
        assertEquals("https://other.example/", loadedUrl(0));
        savedUnchanged();
    }

    /** Holding a bookmark still opens it in a new tab after the current one; a folder opens nothing. */
    private void holdOpensNewTab(int mode) throws Exception {
        start(mode, true);
        hold("News");
        assertEquals(1, browser.normalTabs.size());
        hold("Example");
        assertEquals(2, browser.normalTabs.size());
        assertEquals("https://example.com/page", loadedUrl(0));
        assertEquals("https://example.org/", loadedUrl(1));
        rowsAre("News", "Example", "Other");
        savedUnchanged();
    }

    @Test
    public void sidePanelHoldOpensNewTab() throws Exception {
        holdOpensNewTab(0);
    }

    @Test
    public void bottomPanelHoldOpensNewTab() throws Exception {
        holdOpensNewTab(1);
    }

    /** Into a folder, back by its "back" row and by the panel's back button, which does nothing at the root. */
    private void browsesFolders(int mode, int back) throws Exception {
        start(mode, true);
        overflow(R.id.action_bookmarks);
        click(row("News"));
        rowsAre("back", "Inner");
        click(row("back"));
        rowsAre("News", "Example", "Other");
        click(row("News"));
        click(back);
        rowsAre("News", "Example", "Other");
        click(back);
        rowsAre("News", "Example", "Other");
        savedUnchanged();
    }

    @Test
    public void sidePanelBrowsesFolders() throws Exception {
        browsesFolders(0, R.id.action_previous_folder);
    }

    @Test
    public void bottomPanelBrowsesFolders() throws Exception {
        browsesFolders(1, R.id.back_button);
    }

    // new_folder appends "folder" to the shown folder, also to an empty one.
    @Test
    public void sidePanelCreatesFolder() throws Exception {
        start(0, true);
        click(R.id.new_folder);
        rowsAre("News", "Example", "Other", "folder");
        click(row("folder"));
        rowsAre("back");
        click(R.id.new_folder);
        rowsAre("back", "folder");
        assertEquals(file(0, 1, 2, 3, "+folder", " +folder", 4, 5), pauseAndRead());
    }

    // The toolbar's add_folder and the bottom new-folder button put "folder" after the first row.
    @Test
    public void bottomPanelCreatesFolder() throws Exception {
        start(1, true);
        overflow(R.id.action_bookmarks);
        click(R.id.add_folder);
        rowsAre("News", "folder", "Example", "Other");
        click(row("News"));
        click(R.id.new_tab_button);
        rowsAre("back", "folder", "Inner");
        assertEquals(file(0, " +folder", 1, "+folder", 2, 3, 4, 5), pauseAndRead());
    }

    // Loading and saving from no store at all: an empty list, then a first save.
    @Test
    public void bottomPanelStartsWithoutStore() throws Exception {
        start(1, false);
        rowsAre();
        click(R.id.add_folder);
        rowsAre("folder");
        assertEquals(Arrays.asList("+folder", "+Incognito"), pauseAndRead());
    }

    // The row menu's edit: a folder's name only, cancel changes nothing; a bookmark's name and URL.
    @Test
    public void sidePanelEditsBookmark() throws Exception {
        start(0, true);
        BookmarkPanel panel = (BookmarkPanel) browser.captureCallback;
        click(row("News").findViewById(R.id.menuIcon));
        click(panel.popup.getContentView().findViewById(R.id.edit));
        assertEquals(View.GONE, panel.editUrl.getVisibility());
        click(panel.editDialog.findViewById(R.id.cancel));
        assertFalse(panel.editDialog.isShowing());
        click(row("Example").findViewById(R.id.menuIcon));
        click(panel.popup.getContentView().findViewById(R.id.edit));
        assertEquals("https://example.org/", panel.editUrl.getText().toString());
        fillEditDialog("Renamed", "https://renamed.example/");
        rowsAre("News", "Renamed", "Other");
        assertEquals(file(0, 1, "-Renamed::https://renamed.example/::example.png", 3, 4, 5), pauseAndRead());
    }

    // Swiping a bottom-drawer row reveals edit; the dialog renames it.
    @Test
    public void bottomPanelSwipeEdits() throws Exception {
        start(1, true);
        BottomBookmarkPanel panel = (BottomBookmarkPanel) browser.captureCallback;
        swipe("Other", 200);
        assertEquals(View.VISIBLE, panel.bookmarkEditLayout.getVisibility());
        click(panel.editButton);
        fillEditDialog("Renamed", "https://renamed.example/");
        rowsAre("News", "Example", "Renamed");
        assertEquals(file(0, 1, 2, "-Renamed::https://renamed.example/::other.png", 4, 5), pauseAndRead());
    }

    // Nothing to undo; delete from the row menu; undo by a long press on action_previous_folder, also
    // after a pause saved the delete.
    @Test
    public void sidePanelDeletesAndUndoes() throws Exception {
        start(0, true);
        longClick(R.id.action_previous_folder);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(row("Example").findViewById(R.id.menuIcon));
        click(((BookmarkPanel) browser.captureCallback).popup.getContentView().findViewById(R.id.delete));
        rowsAre("News", "Other");
        assertEquals(file(0, 1, 3, 4, 5), pauseAndRead());
        assertEquals(SEED, Files.readAllLines(store(".bookmarks.old.txt").toPath()));
        controller.resume();
        longClick(R.id.action_previous_folder);
        assertEquals("restored bookmark item", ShadowToast.getTextOfLatestToast());
        longClick(R.id.action_previous_folder);
        rowsAre("News", "Other", "Example");
        assertEquals(file(0, 1, 3, 2, 4, 5), pauseAndRead());
    }

    // Swipe, then delete; a long press on the bottom back button brings it back, once.
    @Test
    public void bottomPanelDeletesAndUndoes() throws Exception {
        start(1, true);
        overflow(R.id.action_bookmarks);
        swipe("News", -200);
        click(((BottomBookmarkPanel) browser.captureCallback).deleteButton2);
        rowsAre("Example", "Other");
        longClick(R.id.back_button);
        assertEquals("restored bookmark item", ShadowToast.getTextOfLatestToast());
        longClick(R.id.back_button);
        rowsAre("Example", "Other", "News");
        assertEquals(file(2, 3, 0, 1, 4, 5), pauseAndRead());
    }

    /** A drag past a row swaps them; a drop onto a folder moves the bookmark into it, undoably. */
    private void dragsBookmarks(int mode, int undo) throws Exception {
        start(mode, true);
        overflow(R.id.action_bookmarks);
        drag("Example", 80);
        rowsAre("News", "Other", "Example");
        drag("Other", -60);
        rowsAre("News", "Example");
        assertEquals(file(0, 1, " " + SEED.get(3), 2, 4, 5), pauseAndRead());
        controller.resume();
        longClick(undo);
        assertEquals("moved bookmark item", ShadowToast.getTextOfLatestToast());
        rowsAre("News", "Example", "Other");
        assertEquals(SEED, pauseAndRead());
    }

    @Test
    public void sidePanelDragsBookmarks() throws Exception {
        dragsBookmarks(0, R.id.action_previous_folder);
    }

    @Test
    public void bottomPanelDragsBookmarks() throws Exception {
        dragsBookmarks(1, R.id.back_button);
    }

    /**
     * 51 next to a folder whose row is not laid out (the sixteenth row, below the list's bottom): the drag arms it
     * and moves back off it, and nothing moves.
     */
    private void dragsPastHiddenFolder(int mode, boolean threeDot) throws Exception {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences.setSwipeMenuEnabled(threeDot);
        List<String> seed = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            seed.add("-B" + i + "::https://b" + i + ".example/::b.png");
        }
        seed.add("+Far");
        seed.add("+Incognito");
        store("").mkdirs();
        Files.write(store(".bookmarks.txt").toPath(), seed);
        start(mode, false);
        overflow(R.id.action_bookmarks);
        View row = press("B14");
        touch(MotionEvent.ACTION_MOVE, row, 100, 28 + 60);
        touch(MotionEvent.ACTION_MOVE, row, 100, 28);
        touch(MotionEvent.ACTION_UP, row, 100, 28);
        Browser.idleFor(500);
        assertEquals(seed, pauseAndRead());
    }

    @Test
    public void sidePanelDragsPastHiddenFolder() throws Exception {
        dragsPastHiddenFolder(0, false);
    }

    @Test
    public void bottomPanelDragsPastHiddenFolder() throws Exception {
        dragsPastHiddenFolder(1, false);
        dragsPastHiddenFolder(1, true);
    }

    // Open, hold, edit, delete and drag in the 3-dot rows of the card layout: popup edit and delete, drag, hold.
    @Test
    public void cardsPanelThreeDotRows() throws Exception {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences.setSwipeMenuEnabled(true);
        start(2, true);
        BottomBookmarkPanel panel = (BottomBookmarkPanel) browser.captureCallback;
        overflow(R.id.action_bookmarks);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.bottomDrawerFrame).getVisibility());
        click(row("Example").findViewById(R.id.menuIcon));
        click(panel.bookmarkMenu.getContentView().findViewById(R.id.edit));
        fillEditDialog("Renamed", "https://renamed.example/");
        drag("Renamed", 80);
        rowsAre("News", "Other", "Renamed");
        drag("Other", -60);
        rowsAre("News", "Renamed");
        hold("Renamed");
        assertEquals("https://renamed.example/", loadedUrl(1));
        click(row("Renamed").findViewById(R.id.menuIcon));
        click(panel.bookmarkMenu.getContentView().findViewById(R.id.delete));
        rowsAre("News");
        assertEquals(file(0, 1, " " + SEED.get(3), 4, 5), pauseAndRead());
    }

    // A long press on new_folder shows the Incognito folder once; it is filled and stays shown after a save.
    @Test
    public void sidePanelShowsIncognito() throws Exception {
        start(0, true);
        longClick(R.id.new_folder);
        longClick(R.id.new_folder);
        rowsAre("News", "Incognito", "Example", "Other");
        click(row("Incognito"));
        click(R.id.new_folder);
        rowsAre("back", "Secret", "folder");
        click(row("back"));
        assertEquals(file(0, 1, 4, 5, " +folder", 2, 3), pauseAndRead());
        rowsAre("News", "Incognito", "Example", "Other");
    }

    // The Incognito folder in the bottom drawer: a long press on its new-folder button.
    @Test
    public void bottomPanelShowsIncognito() throws Exception {
        start(1, true);
        overflow(R.id.action_bookmarks);
        longClick(R.id.new_tab_button);
        longClick(R.id.new_tab_button);
        rowsAre("News", "Incognito", "Example", "Other");
        click(row("Incognito"));
        click(R.id.new_tab_button);
        rowsAre("back", "folder", "Secret");
        click(R.id.back_button);
        assertEquals(file(0, 1, 4, " +folder", 5, 2, 3), pauseAndRead());
        rowsAre("News", "Incognito", "Example", "Other");
    }

    // The toolbar menu switches swipe rows to 3-dot rows (menu icon and its popup) and back; the choice is kept.
    @Test
    public void bottomPanelSwitchesMenuStyle() throws Exception {
        start(1, true);
        BottomBookmarkPanel panel = (BottomBookmarkPanel) browser.captureCallback;
        assertEquals(View.GONE, row("Example").findViewById(R.id.menuIcon).getVisibility());
        click(R.id.toolbar_menu);
        TextView toggle = panel.toolbarMenu.getContentView().findViewById(R.id.toggle3Dot);
        assertEquals("Show 3 Dot Menu", toggle.getText().toString());
        click(toggle);
        assertTrue(AppPreferences.isSwipeMenuEnabled());
        assertEquals("Show Swipe Menu", toggle.getText().toString());
        View menu = row("Example").findViewById(R.id.menuIcon);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(menu);
        assertTrue(panel.bookmarkMenu.isShowing());
        click(toggle);
        assertFalse(AppPreferences.isSwipeMenuEnabled());
        assertEquals(View.GONE, row("Example").findViewById(R.id.menuIcon).getVisibility());
    }

    /** A title that holds "::" loads whole, as the url and icon are the last two fields. */
    private void loadsTitleWithSeparator(int mode) throws Exception {
        store("").mkdirs();
        Files.write(store(".bookmarks.txt").toPath(), Arrays.asList("-std::vector::https://vector.example/::v.png"));
        start(mode, false);
        overflow(R.id.action_bookmarks);
        rowsAre("std::vector");
        click(row("std::vector"));
        assertEquals("https://vector.example/", loadedUrl(0));
    }

    @Test
    public void sidePanelLoadsTitleWithSeparator() throws Exception {
        loadsTitleWithSeparator(0);
    }

    @Test
    public void bottomPanelLoadsTitleWithSeparator() throws Exception {
        loadsTitleWithSeparator(1);
    }

    // The store and its icons load at start; a pause saves only after a change, keeping the old file.
    @Test
    public void sidePanelLoadsAndSaves() throws Exception {
        store("").mkdirs();
        try (OutputStream out = Files.newOutputStream(store("example.png").toPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start(0, true);
        rowsAre("News", "Example", "Other");
        ImageView icon = row("Example").findViewById(R.id.bookmarkIcon);
        assertEquals(8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        savedUnchanged();
        controller.resume();
        click(R.id.new_folder);
        assertEquals(file(0, 1, 2, 3, "+folder", 4, 5), pauseAndRead());
        assertEquals(SEED, Files.readAllLines(store(".bookmarks.old.txt").toPath()));
    }
}
