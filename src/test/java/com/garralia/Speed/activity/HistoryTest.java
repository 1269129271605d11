/*
 * Robolectric tests of the browsing history: a tab's title callback writes rows to the history
 * table of the HistoryDatabase singleton, rows() reads that table back in id order, and
 * openHistory() shows the same rows newest first as a ListView inside the activity's webViewFrame.
 * Row counts are polled with Browser.waitFor rather than asserted at once. Further tests cover day
 * separators, the history page loaded a hundred rows at a time, deleting and opening entries, and
 * the clear-data dialog. They also cover clearing at start or on exit, driven by AppPreferences.
 * The singleton outlives each test, so every test first closes it.
 */
package com.garralia.Speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.garralia.Speed.R;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.history.SuggestionItem;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.view.XWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** History: visited pages in the history table, the history page, clearing. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** The database stays open in a static between tests: each test starts on its own file. */
    @Before
    public void closeDatabase() {
        HistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    /** The tab reports its page's title, as the WebView does once the page has one. */
    private static void visit(XWebView tab, String url, String title) {
        tab.loadUrl(url);
        shadowOf(tab.getWebView()).getWebChromeClient().onReceivedTitle(tab.getWebView(), title);
    }

    /** Title (and, for pages, url) of each history row, oldest first; separators as [title]. */
    private static List<String> rows(MainActivity browser) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = browser.historyDatabase.getReadableDatabase()
                .rawQuery("SELECT title, url, type FROM history ORDER BY id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(2) == 1 ? "[" + cursor.getString(0) + "]"
                    : cursor.getString(0) + " " + cursor.getString(1));
        }
        // Closed before returning because waitFor conditions call rows() over and over.
        cursor.close();
        return rows;
    }

    private static void menu(MainActivity browser, int id) {
        // Clicks an overflow entry by its view id, then idles so the click's effects are in place
        // before the caller asserts.
        browser.overflowPopup.getContentView().findViewById(id).performClick();
        Browser.idle();
    }

    /** Opens the history page from the menu as the user does; the tab then finishes loading it. */
    private static ListView openHistory(MainActivity browser) throws InterruptedException {
        menu(browser, R.id.action_history);
        XWebView tab = browser.currentWebView;
        String page = shadowOf(tab.getWebView()).getLastLoadedUrl();
        assertTrue(page, page.startsWith("file://") && page.endsWith("/history.html"));
        shadowOf(tab.getWebView()).getWebViewClient().onPageFinished(tab.getWebView(), page);
        assertEquals("Speed://History", browser.urlInput.getText().toString());
        ListView list = (ListView) browser.webViewFrame.findViewById(R.id.history_list);
        // Position 0 is always the clear-data row, so a count above one means entries have been
        // filled in.
        Browser.waitFor(() -> list.getCount() > 1);
        return list;
    }

    private static String item(ListView list, int position) {
        SuggestionItem item = (SuggestionItem) list.getItemAtPosition(position);
        // Rows without a SuggestionItem give null: the clear-data row at 0 and the trailing row
        // that loads the next page. Headers give their title text.
        return item == null ? null : item.getTitle();
    }

    private static String cookie() {
        // The cookie header for that url, or null when the store holds none for it.
        return CookieManager.getInstance().getCookie("https://example.org/");
    }

    @Test
    public void recordsVisitedPagesOncePerDay() throws InterruptedException {
        MainActivity browser = Browser.start(0, "https://example.com/");
        XWebView tab = browser.currentWebView;
        visit(tab, "https://www.example.org/a", "Page A");
        Browser.waitFor(() -> rows(browser).size() == 1);
        visit(tab, "https://example.org/b", "Page B");
        Browser.waitFor(() -> rows(browser).size() == 2);
        // The same title again the same day replaces the older row, so it moves to the top.
        visit(tab, "https://example.org/a2", "Page A");
        Browser.waitFor(() -> rows(browser).equals(Arrays.asList("Page B https://example.org/b",
                "Page A https://example.org/a2")));
        Cursor cursor = browser.historyDatabase.getReadableDatabase()
                .rawQuery("SELECT favicon FROM history WHERE title = 'Page A'", null);
        cursor.moveToFirst();
        // The favicon column names a file from the host's String.hashCode() plus ".png"; here the
        // surviving row's host is example.org.
        assertEquals("example.org".hashCode() + ".png", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void incognitoAndLocalPagesAreNotRecorded() throws InterruptedException {
        MainActivity browser = Browser.start(0, "https://example.com/");
        XWebView normal = browser.currentWebView;
        // The last argument true opens an incognito tab, which becomes current; the normal tab
        // stays and can still report titles.
        browser.openTab(null, false, -1, true);
        Browser.idle();
        XWebView incognito = browser.currentWebView;
        assertTrue(incognito.isIncognito());
        visit(incognito, "https://example.org/secret", "Secret");
        visit(normal, "file:///android_asset/homepage.html", "Home");
        visit(normal, "https://example.org/open", "Open");
        Browser.waitFor(() -> rows(browser).size() == 1);
        // Once the one expected row appears, a short pause gives any late write from the incognito
        // or file visit time to show up before the exact list is checked.
        Thread.sleep(100);
        assertEquals(Arrays.asList("Open https://example.org/open"), rows(browser));
    }

    @Test
    public void newDayStartsWithSeparator() throws InterruptedException {
        ActivityController<MainActivity> controller = Browser.launch(0, "https://example.com/");
        MainActivity browser = controller.get();
        visit(browser.currentWebView, "https://example.org/a", "Page A");
        Browser.waitFor(() -> rows(browser).size() == 1);
        // The browser last ran on another day; it starts again today.
        browser.historyDatabase.getWritableDatabase().execSQL("UPDATE datesHistory SET date = 'Monday 1 January 2024'");
        // The next launch compares the stored date with today's. They differ, so a separator
        // titled with the stored date is appended after the older rows.
        controller.pause().stop().destroy();
        ActivityController<MainActivity> again = Browser.launch(0, "https://example.com/");
        MainActivity today = again.get();
        assertEquals(Arrays.asList("Page A https://example.org/a", "[Monday 1 January 2024]"), rows(today));
        // The same page today is a new row: duplicates are looked for within the day only.
        visit(today.currentWebView, "https://example.org/a", "Page A");
        Browser.waitFor(() -> rows(today).size() == 3);
        // Started again the same day, the page again replaces only today's row.
        again.pause().stop().destroy();
        MainActivity next = Browser.start(0, "https://example.com/");
        visit(next.currentWebView, "https://example.org/a3", "Page A");
        Browser.waitFor(() -> rows(next).equals(Arrays.asList("Page A https://example.org/a",
                "[Monday 1 January 2024]", "Page A https://example.org/a3")));
        ListView list = openHistory(next);
        // The page lists newest first: 0 the clear-data row, 1 today's header (only its first 8
        // characters, "Today - ", are fixed), 2 today's page, 3 the older day as a header, 4 the
        // older page.
        assertEquals(Arrays.asList(null, "Today - ", "Page A", "Monday 1 January 2024", "Page A"),
                Arrays.asList(item(list, 0), item(list, 1).substring(0, 8), item(list, 2), item(list, 3),
                        item(list, 4)));
        // After clearing, the same page twice in a day is one row again.
        next.clearHistoryData();
        visit(next.currentWebView, "https://example.org/b", "Page B");
        // A single row after clearing shows the separator went along with the pages.
        Browser.waitFor(() -> rows(next).size() == 1);
        visit(next.currentWebView, "https://example.org/c", "Page C");
        Browser.waitFor(() -> rows(next).size() == 2);
        visit(next.currentWebView, "https://example.org/b", "Page B");
        Browser.waitFor(() -> rows(next).equals(Arrays.asList("Page C https://example.org/c", "Page B https://example.org/b")));
    }

    /** A database of an earlier version opens, and its blocked hosts stay. */
    @Test
    public void olderDatabaseIsUpgraded() {
        Context app = RuntimeEnvironment.getApplication();
        // The singleton is closed so the file can be opened directly through SQLiteDatabase
        // without another connection holding it.
        HistoryDatabase.getInstance(app).close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath("speedHistoryManager").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // A blocked host written into the adblock table, which must still be listed after the
        // upgrade.
        old.execSQL("INSERT INTO adblock (hash, url) VALUES (1, 'ads.example.net')");
        // Setting the stored schema version to 6 makes the next open by HistoryDatabase see the
        // file as an older database.
        old.setVersion(6);
        old.close();
        // searchHistory and loadAdBlockList are static, so they are called only after getInstance
        // has opened the file again.
        HistoryDatabase.getInstance(app).addHistoryEntry("Page A", "https://example.org/a");
        assertEquals(1, HistoryDatabase.searchHistory("Page A").size());
        assertEquals(Arrays.asList("ads.example.net"), HistoryDatabase.loadAdBlockList());
    }

    /** Without a day name, a later page takes its header from the day separator above it. */
    @Test
    public void laterPageWithoutDayName() {
        HistoryDatabase history = HistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 105; i++) {
            // 105 rows, more than the 100 one history page shows.
            history.addHistoryEntry("Page " + i, "https://example.org/" + i);
        }
        // This separator has the highest id, so it stands above all 105 pages and names their day.
        history.getWritableDatabase().execSQL("INSERT INTO history (title, type) VALUES ('Monday 1 January 2024', 1)");
        // The page starting at 100 begins partway through that day. So entry 1 is a header made of
        // "Continued - " plus the separator's title, and the last entry is the oldest page.
        List page = HistoryDatabase.loadHistoryPage(100, null);
        assertEquals("Continued - Monday 1 January 2024", page.get(1).toString());
        assertEquals("Page 0", page.get(page.size() - 1).toString());
        // The page after the last rows is empty.
        assertEquals(2, HistoryDatabase.loadHistoryPage(200, null).size());
    }

    /** Suggestions from the search cache have no url; equal ones are one entry of a set. */
    @Test
    public void searchSuggestionsCompare() {
        SuggestionItem page = new SuggestionItem("news");
        page.setUrl("https://example.org/news");
        assertEquals(1, new HashSet<>(Arrays.asList(new SuggestionItem("news"), new SuggestionItem("news"))).size());
        assertFalse(new SuggestionItem("news").equals(page));
    }

    @Test
    public void historyPageShowsHundredRowsAPage() throws InterruptedException {
        MainActivity browser = Browser.start(0, "https://example.com/");
        for (int i = 0; i < 105; i++) {
            // Entries are written straight to the database before the history page opens.
            browser.historyDatabase.addHistoryEntry("Page " + i, "https://example.org/" + i);
        }
        ListView list = openHistory(browser);
        // The clear-data row, today's header, 100 rows and the row that loads the next page.
        Browser.waitFor(() -> list.getCount() == 103);
        // Newest first: Page 104 sits at position 2, and the hundredth page, Page 5, at 101.
        assertEquals("Page 104", item(list, 2));
        assertEquals("Page 5", item(list, 101));
        assertNull(item(list, 102));
        // Asking the adapter for the view at the load-more position fetches the next page. The 103
        // rows lose the load-more row and gain a "Continued - " header plus Pages 4 to 0, giving
        // 108.
        list.getAdapter().getView(102, null, list);
        Browser.waitFor(() -> list.getCount() == 108);
        assertTrue(item(list, 102).startsWith("Continued - "));
        assertEquals("Page 4", item(list, 103));
        assertEquals("Page 0", item(list, 107));
    }

    @Test
    public void historyPageOpensAndDeletesEntries() throws InterruptedException {
        MainActivity browser = Browser.start(0, "https://example.com/");
        browser.historyDatabase.addHistoryEntry("Page A", "https://example.org/a");
        browser.historyDatabase.addHistoryEntry("Page B", "https://example.org/b");
        ListView list = openHistory(browser);
        // The clear-data row, today's header, Page B and Page A.
        assertEquals(4, list.getCount());
        // A long press deletes the row from the page and the table.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3));
        assertEquals(Arrays.asList("Page B https://example.org/b"), rows(browser));
        assertEquals(3, list.getCount());
        // A header is neither opened nor deleted.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
        // Clicking position 2, Page B, loads its url in the current tab and takes the history list
        // out of webViewFrame.
        list.performItemClick(null, 2, 2);
        assertEquals("https://example.org/b", shadowOf(browser.currentWebView.getWebView()).getLastLoadedUrl());
        assertNull(browser.webViewFrame.findViewById(R.id.history_list));
    }

    @Test
    public void clearBrowsingDataPerCheckbox() throws InterruptedException {
        MainActivity browser = Browser.start(0, "https://example.com/");
        browser.historyDatabase.addHistoryEntry("Page A", "https://example.org/a");
        CookieManager.getInstance().setCookie("https://example.org/", "a=b");
        ListView list = openHistory(browser);
        // Position 0, the clear-data row, opens the dialog with every box ticked.
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Unticking the cache box keeps the cache; history and cookies go.
        dialog.findViewById(R.id.cbCache).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Browser.idle();
        XWebView tab = browser.currentWebView;
        // The cache was not cleared because its box was unticked.
        assertFalse(shadowOf(tab.getWebView()).wasClearCacheCalled());
        assertEquals(0, rows(browser).size());
        assertNull(cookie());
        // The same dialog again, now with only the cache ticked.
        browser.historyDatabase.addHistoryEntry("Page B", "https://example.org/b");
        CookieManager.getInstance().setCookie("https://example.org/", "a=b");
        // The same dialog object is used again and its boxes keep their state: cache unticked,
        // history and cookies ticked. The three clicks turn that into cache only.
        browser.updateUi();
        dialog.findViewById(R.id.cbCache).performClick();
        dialog.findViewById(R.id.cbHistory).performClick();
        dialog.findViewById(R.id.cbCookies).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Browser.idle();
        assertTrue(shadowOf(tab.getWebView()).wasClearCacheCalled());
        // Page B's row and the cookie survive; only the cache is cleared.
        assertEquals(1, rows(browser).size());
        assertEquals("a=b", cookie());
    }

    @Test
    public void clearPendingAtStartClearsHistory() {
        HistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).addHistoryEntry("Page A", "https://example.org/a");
        // AppPreferences is initialised before the setter; the flag is read when the activity
        // starts.
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences.setClearHistoryPending(true);
        MainActivity browser = Browser.start(0, "https://example.com/");
        // The pending flag empties the table at start, yet the start url still loads and a new tab
        // still opens afterwards.
        assertEquals(0, rows(browser).size());
        assertEquals("https://example.com/", shadowOf(browser.currentWebView.getWebView()).getLastLoadedUrl());
        menu(browser, R.id.action_new_tab);
        assertEquals(2, browser.normalTabs.size());
    }

    private static void quitWithClearOnExit(MainActivity browser, boolean incognito) {
        AppPreferences.setClearHistoryExit(true);
        AppPreferences.setClearCookiesExit(true);
        AppPreferences.setClearCacheExit(true);
        browser.historyDatabase.addHistoryEntry("Page A", "https://example.org/a");
        CookieManager.getInstance().setCookie("https://example.org/", "a=b");
        if (incognito) {
            browser.openTab(null, false, -1, true);
            Browser.idle();
        }
        // The WebView is taken before quitting so its shadow can be asked afterwards whether
        // clearCache ran.
        WebView tab = browser.currentWebView.getWebView();
        // The quit button inside toolbar_layout finishes the activity under the three
        // clear-on-exit preferences set above.
        browser.findViewById(R.id.toolbar_layout).findViewById(R.id.quit).performClick();
        assertTrue(browser.isFinishing());
        // The cache is cleared only when no incognito tab was opened; with one,
        // clearOnExitSkippedInIncognito also finds the history row and the cookie kept.
        assertEquals(!incognito, shadowOf(tab).wasClearCacheCalled());
    }

    @Test
    public void clearOnExit() {
        MainActivity browser = Browser.start(3, "https://example.com/");
        quitWithClearOnExit(browser, false);
        assertEquals(0, rows(browser).size());
        assertNull(cookie());
    }

    @Test
    public void clearOnExitSkippedInIncognito() {
        MainActivity browser = Browser.start(3, "https://example.com/");
        quitWithClearOnExit(browser, true);
        assertEquals(1, rows(browser).size());
        assertEquals("a=b", cookie());
    }
}
