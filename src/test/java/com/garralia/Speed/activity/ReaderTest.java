package com.garralia.Speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reader mode from the browser's overflow entry: the article, its failure text, find, and text size. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Two blocks of paragraphs: a short menu block and the longer article block, so extraction has
     * to choose between them.
     */
    private static final String ARTICLE = "<html><head><title>Night trains</title></head><body>"
            + "<div><p>Menu</p></div>"
            + "<div><p>Sleepers are back on the main lines.</p><p></p><p>Tickets sell out within a day.</p></div>"
            + "</body></html>";

    /**
     * Created before each test and stopped after it, so every test gets a new server on a fresh
     * port.
     */
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads the real port back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/article", exchange -> reply(exchange, ARTICLE));
        // A page with a block but no paragraph elements, used to reach the failure path.
        server.createContext("/empty", exchange -> reply(exchange, "<html><body><div>No paragraphs</div></body></html>"));
        server.start();
    }

    private static void reply(HttpExchange exchange, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        // The length is the UTF-8 byte count, not the character count, so the header matches what
        // is written.
        exchange.sendResponseHeaders(200, body.length);
        // Closing the response body through try-with-resources ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still running.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Taps the overflow's reader entry on a tab showing url, starts the reader and waits for its article. */
    private static ReadingActivity openReader(String url) throws InterruptedException {
        MainActivity browser = Browser.start(0, url);
        browser.overflowIcon.performClick();
        browser.overflowPopup.getContentView().findViewById(R.id.action_reading_mode).performClick();
        // Robolectric records the started intent rather than launching it, so the test builds the
        // reader itself from that intent.
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), intent.getComponent().getClassName());
        ReadingActivity reader = Robolectric.buildActivity(ReadingActivity.class, intent).setup().get();
        // Polls for up to 500 rounds of 10 ms, about five seconds; after that it returns anyway,
        // so a reader that never fills its body comes back empty.
        for (int i = 0; i < 500 && reader.bodyText.length() == 0; i++) {
            Thread.sleep(10);
            Browser.idle();
        }
        return reader;
    }

    private static String title(ReadingActivity reader) {
        return ((TextView) reader.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void overflowEntryShowsTheArticle() throws Exception {
        ReadingActivity reader = openReader(url("/article"));
        assertEquals("Night trains", title(reader));
        // Only the block with the most paragraph text, empty paragraphs dropped, each one followed by a blank line
        assertEquals("Sleepers are back on the main lines.\n\nTickets sell out within a day.\n\n",
                reader.bodyText.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreachableOrTextlessPageShowsTheFailure() throws Exception {
        // Two failure paths: a page with no paragraph text, and port 1, where the test runs no
        // server.
        String[] urls = { url("/empty"), "http://127.0.0.1:1/article" };
        for (String url : urls) {
            ReadingActivity reader = openReader(url);
            assertEquals(reader.getString(R.string.untitled), title(reader));
            assertEquals(reader.getString(R.string.loading_failed), reader.bodyText.getText().toString());
        }
    }

    @Test
    public void findStepsThroughMatchesAndHides() throws Exception {
        ReadingActivity reader = openReader(url("/article"));
        final List<String> calls = new ArrayList<>();
        // Records each find call as a string instead of searching, so the test can check the exact
        // order of calls.
        WebView recorder = new WebView(reader) {
            @Override
            public void findAllAsync(String find) {
                calls.add("all " + find);
            }

            @Override
            public void findNext(boolean forward) {
                calls.add(forward ? "next" : "previous");
            }
        };
        // The recorder has to be installed before the find item is clicked, since that click loads
        // the article into the web view.
        reader.webView = recorder;
        assertTrue(shadowOf(reader).clickMenuItem(R.id.action_find));
        assertEquals(View.VISIBLE, reader.searchBar.getVisibility());
        assertTrue(shadowOf(recorder).getLastLoadData().data.contains("Tickets sell out within a day."));
        assertEquals(View.VISIBLE, reader.webViewContainer.getVisibility());
        reader.searchInput.setText("day");
        reader.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        reader.findViewById(R.id.findNext).performClick();
        reader.findViewById(R.id.findPrev).performClick();
        reader.searchInput.setText("line");
        reader.findViewById(R.id.findPrev).performClick();
        // The Done action with "day" starts a search, then next and previous step through it;
        // editing the text to "line" makes the previous button start a new search, "all line",
        // instead of stepping back.
        assertEquals("[all day, next, previous, all line]", calls.toString());
        reader.findViewById(R.id.hideBar).performClick();
        assertEquals(View.GONE, reader.searchBar.getVisibility());
    }

    @Test
    public void textSizePreviewsAndOkStores() throws Exception {
        ReadingActivity reader = openReader(url("/article"));
        assertTrue(shadowOf(reader).clickMenuItem(R.id.action_text_size));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = find(dialog.getWindow().getDecorView());
        // Moving the bar only previews: the body shows size 30 while the stored value stays at 8
        // until OK is pressed.
        bar.setProgress(20);
        assertEquals(30f, reader.bodyText.getTextSize(), 0f);
        assertEquals(8, AppPreferences.getReadingTextSize());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the OK click run before the stored value is read.
        Browser.idle();
        assertEquals(20, AppPreferences.getReadingTextSize());
        // The next reader starts at the stored size
        assertEquals(30f, openReader(url("/article")).bodyText.getTextSize(), 0f);
    }

    /**
     * Depth-first search of the dialog's view tree that returns the first SeekBar found, or null
     * when there is none.
     */
    private static SeekBar find(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        // The instanceof check sits in the loop condition, so a view that is not a group never
        // enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar bar = find(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }
}
