/*
 * Checks the ad-block part of the Advanced settings screen under Robolectric: the host list,
 * adding, editing and deleting hosts, the "only custom list" option and the help dialog with its
 * demo. Each test gets a fresh database from the setup method. It then either seeds rules through
 * the database or types them into the add and edit dialogs, and opens the list screen. Results are
 * checked in three places: the adblock table read with raw SQL, AdBlockList.isBlocked, and the
 * rows the RecyclerView lays out. Inserts are awaited by polling, since the tests read the table
 * only after waiting for it to change.
 */
package com.garralia.Speed.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.AdBlockList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ad blocking on the Advanced settings screen: the list, custom hosts, the option, help. */
@RunWith(RobolectricTestRunner.class)
public class AdblockSettingsTest {

    private HistoryDatabase database;

    /** The database stays open in a static between tests: each test starts on its own file. */
    @Before
    public void openDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // Binds the preferences before any screen is built; onlyCustomListOption reads and flips a
        // stored preference.
        AppPreferences.init(context);
        // Closing first drops the instance a previous test left open, so the next getInstance call
        // supplies this test's database.
        HistoryDatabase.getInstance(context).close();
        database = HistoryDatabase.getInstance(context);
    }

    /**
     * Polls up to 300 times, running queued main-looper work and then sleeping 10 ms, so it gives
     * up after about 3 s plus idle time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Re-checks once more so that a condition that never held fails the test here, not at a
        // later assertion.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the stored hosts straight from the adblock table, bypassing the list view; with no
     * ORDER BY the order is whatever SQLite returns.
     */
    private List<String> table() {
        List<String> hosts = new ArrayList<>();
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT url FROM adblock", null);
        while (cursor.moveToNext()) {
            hosts.add(cursor.getString(0));
        }
        cursor.close();
        return hosts;
    }

    /** Advanced settings with the ad-block list shown, as after a tap on its row. */
    private static AdvancedSettingsActivity openList() {
        AdvancedSettingsActivity settings = Robolectric.setupActivity(AdvancedSettingsActivity.class);
        // setupActivity has already created and resumed the screen; the row click switches it to
        // the list, and idling runs any work the click posted.
        settings.findViewById(R.id.rAdblockList).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** The text of each row the list shows. */
    private static List<String> shown(AdvancedSettingsActivity settings) {
        RecyclerView list = settings.findViewById(R.id.adblock_list);
        // Robolectric lays nothing out by itself, and an unlaid RecyclerView has no children, so
        // it is measured and laid out at 480 by 800 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so a list longer than the 800 px viewport would be cut
        // short.
        for (int i = 0; i < list.getChildCount(); i++) {
            // A removed row stays a child while it animates away; it has no position any more.
            if (list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION) {
                rows.add(((TextView) list.getChildAt(i).findViewById(R.id.url)).getText().toString());
            }
        }
        return rows;
    }

    /** Types text into the open add or edit dialog and confirms it. */
    private static void enter(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
        // The dialog closing shows the entry was accepted; a rejected entry fails here.
        assertFalse(dialog.isShowing());
    }

    /** The row menu's edit or delete entry for the row at position. */
    private static void rowMenu(AdvancedSettingsActivity settings, int position, int entry) {
        RecyclerView list = settings.findViewById(R.id.adblock_list);
        // The position is a child index, which matches the adapter position only while the list is
        // unscrolled, and children exist only after shown() has laid the list out.
        list.getChildAt(position).findViewById(R.id.menu).performClick();
        // The popup opened by the row's menu button holds the edit and delete entries.
        settings.adblockAdapter.popup.getContentView().findViewById(entry).performClick();
    }

    @Test
    public void listShowsBlockedHosts() throws InterruptedException {
        database.addAdBlockRule("https://ads.example.net/x");
        // Each insert is awaited before the next, so the two rows appear in insertion order.
        waitFor(() -> table().size() == 1);
        database.addAdBlockRule("tracker.example.net");
        waitFor(() -> table().size() == 2);
        AdvancedSettingsActivity settings = openList();
        assertEquals("Adblock Settings", settings.titleText.getText().toString());
        assertEquals(View.GONE, settings.mainScroll.getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rOnlyCustomAdblock).getVisibility());
        assertEquals(Arrays.asList("ads.example.net", "tracker.example.net"), shown(settings));
        // Back leaves the list for the main settings first.
        settings.onBackPressed();
        assertEquals(View.VISIBLE, settings.mainScroll.getVisibility());
        // The first back press only swaps views; the activity keeps running.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void addHostTwiceKeepsOneRow() throws InterruptedException {
        AdvancedSettingsActivity settings = openList();
        settings.findViewById(R.id.add_url).performClick();
        enter("custom.example.net");
        waitFor(() -> table().equals(Arrays.asList("custom.example.net")));
        assertTrue(AdBlockList.isBlocked("https://custom.example.net/a"));
        assertEquals(Arrays.asList("custom.example.net"), shown(settings));
        settings.findViewById(R.id.add_url).performClick();
        enter("custom.example.net");
        // The table already matches after the first insert, so waitFor would pass at once; the
        // pause gives a second insert time to land before the check.
        Thread.sleep(100);
        waitFor(() -> table().equals(Arrays.asList("custom.example.net")));
    }

    @Test
    public void hostAddedAsUrlCanBeDeleted() throws InterruptedException {
        AdvancedSettingsActivity settings = openList();
        settings.findViewById(R.id.add_url).performClick();
        enter("https://www.full.example.org/path");
        waitFor(() -> table().equals(Arrays.asList("full.example.org")));
        assertEquals(Arrays.asList("full.example.org"), shown(settings));
        rowMenu(settings, 0, R.id.delete);
        // Deletion is read back at once, without waiting, so it is done by the time the menu click
        // returns.
        assertEquals(Arrays.asList(), table());
        assertFalse(AdBlockList.isBlocked("https://full.example.org/"));
    }

    @Test
    public void editChangesTheHost() throws InterruptedException {
        database.addAdBlockRule("old.example.net");
        waitFor(() -> table().size() == 1);
        AdvancedSettingsActivity settings = openList();
        // Lays the list out so rowMenu finds a child at position 0.
        shown(settings);
        rowMenu(settings, 0, R.id.edit);
        assertEquals("old.example.net", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_name))
                .getText().toString());
        // The edit goes through the same normalisation as an add, and it replaces the old host
        // rather than adding a second row.
        enter("https://www.new.example.net/path");
        waitFor(() -> table().equals(Arrays.asList("new.example.net")));
        assertTrue(AdBlockList.isBlocked("https://new.example.net/"));
        assertFalse(AdBlockList.isBlocked("https://old.example.net/"));
        assertEquals(Arrays.asList("new.example.net"), shown(settings));
        // The edited row is the one deleted.
        rowMenu(settings, 0, R.id.delete);
        assertEquals(Arrays.asList(), table());
        assertFalse(AdBlockList.isBlocked("https://new.example.net/"));
        assertEquals(Arrays.asList(), shown(settings));
    }

    @Test
    public void deleteHost() throws InterruptedException {
        database.addAdBlockRule("a.example.net");
        waitFor(() -> table().size() == 1);
        database.addAdBlockRule("b.example.net");
        waitFor(() -> table().size() == 2);
        AdvancedSettingsActivity settings = openList();
        shown(settings);
        rowMenu(settings, 0, R.id.delete);
        assertEquals(Arrays.asList("b.example.net"), table());
        assertFalse(AdBlockList.isBlocked("https://a.example.net/"));
        assertTrue(AdBlockList.isBlocked("https://b.example.net/"));
        assertEquals(Arrays.asList("b.example.net"), shown(settings));
    }

    @Test
    public void onlyCustomListOption() {
        AdvancedSettingsActivity settings = openList();
        settings.findViewById(R.id.rOnlyCustomAdblock).performClick();
        assertTrue(AppPreferences.isOnlyCustomAdblock());
        // A freshly built screen ticks its box from the stored value, not from the first screen's
        // state.
        assertTrue(Robolectric.setupActivity(AdvancedSettingsActivity.class).onlyCustomAdblockBox.isChecked());
        settings.findViewById(R.id.rOnlyCustomAdblock).performClick();
        // The same row tapped again turns the option back off.
        assertFalse(AppPreferences.isOnlyCustomAdblock());
    }

    @Test
    public void helpAndDemo() {
        AdvancedSettingsActivity settings = openList();
        settings.findViewById(R.id.help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) help.findViewById(R.id.help_text)).getText().length() > 0);
        help.findViewById(R.id.adblock_demo).performClick();
        Dialog demo = ShadowDialog.getLatestDialog();
        assertEquals("http://www.LongPressMe.com", ((TextView) demo.findViewById(R.id.url)).getText().toString());
        // In the demo dialog the block entry stays hidden until the URL is long-pressed, as with a
        // link in the browser.
        assertEquals(View.GONE, demo.findViewById(R.id.blockUrl).getVisibility());
        demo.findViewById(R.id.url).performLongClick();
        assertEquals(View.VISIBLE, demo.findViewById(R.id.blockUrl).getVisibility());
        help.findViewById(R.id.ok).performClick();
        assertFalse(help.isShowing());
    }
}
