/*
 * Tests ad blocking under Robolectric. A host is blocked three ways: from the link dialog, from
 * the image dialog, or from the page info panel of the current page. Each test then checks the
 * adblock table through table(), AdBlockList.isBlocked and the tab's
 * WebViewClient.shouldInterceptRequest. Writes to the table are awaited with Browser.waitFor, not
 * read at once after the click.
 */
package com.garralia.Speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.garralia.Speed.R;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.AdBlockList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Ad blocking: blocking a host from the dialogs and page info, and while browsing. */
@RunWith(RobolectricTestRunner.class)
public class AdblockTest {

    /** The database stays open in a static between tests: each test starts on its own file. */
    @Before
    public void closeDatabase() {
        HistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    /** The hosts in the adblock table, in insertion order. */
    private static List<String> table(MainActivity browser) {
        List<String> hosts = new ArrayList<>();
        // The query has no ORDER BY, so the insertion order the tests compare against is whatever
        // order SQLite returns the rows in.
        Cursor cursor = browser.historyDatabase.getReadableDatabase().rawQuery("SELECT hash, url FROM adblock", null);
        while (cursor.moveToNext()) {
            // Every row must hold String.hashCode of its url column in the hash column, so a wrong
            // or stale hash fails any test that reads the table.
            assertEquals(cursor.getString(1).hashCode(), cursor.getInt(0));
            hosts.add(cursor.getString(1));
        }
        cursor.close();
        return hosts;
    }

    /** A long press on the URL text reveals the block entry; a click on it blocks the URL. */
    private static void block(AlertDialog dialog) {
        View block = dialog.findViewById(R.id.blockUrl);
        // The block entry must start hidden, and the long press on the URL text is what makes it
        // visible.
        assertEquals(View.GONE, block.getVisibility());
        dialog.findViewById(R.id.url).performLongClick();
        assertEquals(View.VISIBLE, block.getVisibility());
        block.performClick();
        // Blocking also dismisses the dialog, so the next shareUrl opens a fresh one.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void blockFromLinkDialogOncePerHost() throws InterruptedException {
        MainActivity browser = Browser.start(0, "https://example.com/");
        // A long press on a link: the WebView hands its URL to the activity.
        browser.shareUrl("https://www.ads.example.net/banner");
        Browser.idle();
        block(browser.menuDialog);
        Browser.waitFor(() -> table(browser).equals(Arrays.asList("ads.example.net")));
        // Because only the host is stored, another path under another scheme on that host is
        // blocked too.
        assertTrue(AdBlockList.isBlocked("http://ads.example.net/other.js"));
        // The same host again keeps one row.
        browser.shareUrl("https://ads.example.net/other");
        Browser.idle();
        block(browser.menuDialog);
        browser.shareUrl("https://more.example.net/");
        Browser.idle();
        block(browser.menuDialog);
        // The table reaches two rows after the third block. The pause then gives any late
        // duplicate insert time to land before the exact list is compared.
        Browser.waitFor(() -> table(browser).size() == 2);
        Thread.sleep(100);
        assertEquals(Arrays.asList("ads.example.net", "more.example.net"), table(browser));
    }

    @Test
    public void blockFromImageDialog() throws InterruptedException {
        MainActivity browser = Browser.start(0, "https://example.com/");
        WebView web = browser.currentWebView.getWebView();
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "https://img.example.net/a.png"));
        // A null URL makes the activity fall back to the hit test result set above, which opens
        // the image dialog for its image URL.
        browser.shareUrl(null);
        Browser.idle();
        block(browser.imageDialog);
        Browser.waitFor(() -> table(browser).equals(Arrays.asList("img.example.net")));
        assertTrue(AdBlockList.isBlocked("https://img.example.net/b.png"));
    }

    @Test
    public void blockCurrentPageFromPageInfo() throws InterruptedException {
        MainActivity browser = Browser.start(0, "https://shop.example.net/item?id=1");
        // Page info is opened from the overflow popup, and its block_url entry blocks the host of
        // the page loaded in the tab.
        browser.overflowPopup.getContentView().findViewById(R.id.page_info).performClick();
        Browser.idle();
        browser.pageInfoFrame.findViewById(R.id.block_url).performClick();
        Browser.waitFor(() -> table(browser).equals(Arrays.asList("shop.example.net")));
        assertTrue(AdBlockList.isBlocked("https://shop.example.net/"));
    }

    @Test
    public void blockingTheStartPageLeavesLocalPagesLoading() throws InterruptedException {
        MainActivity browser = Browser.start(0, null);
        WebView web = browser.currentWebView.getWebView();
        assertTrue(web.getUrl().startsWith("file://"));
        // The start page has no host: its block stores an empty entry.
        browser.overflowPopup.getContentView().findViewById(R.id.page_info).performClick();
        Browser.idle();
        browser.pageInfoFrame.findViewById(R.id.block_url).performClick();
        Browser.waitFor(() -> table(browser).equals(Arrays.asList("")));
        // A null response lets the WebView load the request itself, so the stored entry blocks
        // neither the start page nor a bundled asset.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, web.getUrl()));
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "file:///android_asset/homepage.html"));
    }

    @Test
    public void tabRefusesRequestsToBlockedHosts() throws InterruptedException, java.io.IOException {
        MainActivity browser = Browser.start(0, "https://example.com/");
        browser.shareUrl("https://tracker.example.net/pixel");
        Browser.idle();
        block(browser.menuDialog);
        Browser.waitFor(() -> table(browser).size() == 1);
        WebView web = browser.currentWebView.getWebView();
        // A blocked host gets a non-null response whose body is empty, since the first read
        // already returns -1.
        WebResourceResponse refused = shadowOf(web).getWebViewClient().shouldInterceptRequest(web,
                "https://tracker.example.net/t.js");
        assertNotNull(refused);
        assertEquals(-1, refused.getData().read());
        // A host that was never blocked is passed through with null.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "https://example.com/app.js"));
        // The "only custom list" option changes nothing here: the custom list is the only list.
        AppPreferences.setOnlyCustomAdblock(true);
        assertNotNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "https://tracker.example.net/"));
    }
}
