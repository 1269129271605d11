package com.garralia.Speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.history.FileEntry;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.history.HistoryFolder;
import com.garralia.Speed.history.HistoryNode;
import com.garralia.Speed.stubs.ChromeBookmarks;
import com.garralia.Speed.stubs.FolderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Files: bookmark backup export and import, Chrome's bookmarks, and storage browsing, in BookmarkSettings with the
 * FileChooser dialog (layout modes 0 and 3) and in BookmarkFileBrowser, the Files panel (modes 1 and 2).
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    private static final List<String> SEED = Arrays.asList("+News", " -Inner::https://inner.example/::inner.png",
            "-Example::https://example.org/::example.png", "+Incognito");

    private static final Uri CHROME = Uri.parse("content://com.android.chrome.browser/bookmarks");

    private ActivityController<MainActivity> controller;
    private MainActivity browser;
    private ChromeBookmarks chromeProvider;

    private static File ext(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static File store(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Bookmarks/" + name);
    }

    private void start(int mode) throws Exception {
        start(mode, SEED);
    }

    private void start(int mode, List<String> bookmarks) throws Exception {
        store("").mkdirs();
        Files.write(store(".bookmarks.txt").toPath(), bookmarks);
        controller = Browser.launch(mode, "https://example.com/");
        browser = controller.get();
        Browser.settle();
    }


    private static void click(View view) {
        assertTrue(view.performClick());
        Browser.idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The names a file list shows after a layout pass. */
    private static List<String> names(RecyclerView list) {
        Browser.idle();
        list.setItemAnimator(null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.fileName)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        return list.getChildAt(names(list).indexOf(name));
    }

    /** Types into the dialog's first text field. */
    private static void type(AlertDialog dialog, String text) {
        List<View> views = new ArrayList<>(Arrays.asList(dialog.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof EditText) {
                ((EditText) views.get(i)).setText(text);
                return;
            }
            if (views.get(i) instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                    views.add(((ViewGroup) views.get(i)).getChildAt(j));
                }
            }
        }
    }

    private static RecyclerView chooserList() {
        return (RecyclerView) dialog().findViewById(R.id.file_listview);
    }

    private void sideMenu(int id) {
        BookmarkPanel panel = (BookmarkPanel) browser.captureCallback;
        click(panel.explorerIcon);
        click(panel.menuPopup.getContentView().findViewById(id));
    }

    // Export in BookmarkSettings: into a chooser folder, the footer's name renamed, "EXPORT HERE"; an existing file of
    // that name is moved to the app's .bookmarks.old.txt.
    @Test
    public void sidePanelExportsBackup() throws Exception {
        write("Backups/mine.txt", "old");
        start(0);
        sideMenu(R.id.exportBackup);
        AlertDialog chooser = dialog();
        click(row(chooserList(), "Backups"));
        click(chooser.findViewById(R.id.export_name));
        type(dialog(), "mine.txt");
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        click(chooser.findViewById(R.id.finish));
        assertEquals("Bookmark export success", ShadowToast.getTextOfLatestToast());
        assertEquals(SEED, Files.readAllLines(ext("Backups/mine.txt").toPath()));
        assertEquals(Arrays.asList("old"), Files.readAllLines(store(".bookmarks.old.txt").toPath()));
        assertFalse(chooser.isShowing());
    }

    // Import in BookmarkSettings: a tapped file asks; yes merges (and fetches the icon), cancel keeps the chooser, no
    // replaces.
    @Test
    public void sidePanelImportsBackup() throws Exception {
        File site = Files.createTempDirectory("site").toFile();
        try (OutputStream out = new FileOutputStream(new File(site, "favicon.ico"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int port = new FolderServer(site).getPort();
        write("import.txt", "-Imported::http://127.0.0.1:" + port + "/page::imp.png");
        start(0);
        HistoryFolder root = ((BookmarkPanel) browser.captureCallback).getRootFolder();
        AlertDialog chooser = importAnswer(R.id.yes);
        assertEquals("Bookmarks import success", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("News", "Example", "Imported"), titles(root));
        assertFalse(chooser.isShowing());
        Browser.settle();
        assertNotNull(BitmapFactory.decodeFile(store("imp.png").getPath()));
        assertTrue(importAnswer(R.id.cancel).isShowing());
        assertEquals(3, titles(root).size());
        importAnswer(R.id.no);
        assertEquals(Arrays.asList("Imported"), titles(((BookmarkPanel) browser.captureCallback).getRootFolder()));
    }

    // Import with a folder: each bookmark's icon is fetched from its site, on the site's port, inside a folder too.
    @Test
    public void sidePanelImportFetchesIconsInFolders() throws Exception {
        File site = Files.createTempDirectory("site").toFile();
        try (OutputStream out = new FileOutputStream(new File(site, "favicon.ico"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "::http://127.0.0.1:" + new FolderServer(site).getPort() + "/";
        write("import.txt", "+Sites\n -Inner" + url + "a::inner.png\n-Top" + url + "b::top.png");
        start(0);
        importAnswer(R.id.yes);
        Browser.settle();
        assertTrue(store("inner.png").exists());
        assertTrue(store("top.png").exists());
    }

    // Import with an empty first line in BookmarkSettings: not a backup, so the import fails and the tree stays.
    @Test
    public void sidePanelRefusesEmptyFirstLine() throws Exception {
        write("import.txt", "\n-Imported::https://imported.example/::imp.png");
        start(0);
        importAnswer(R.id.yes);
        assertEquals("Bookmarks import failed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("News", "Example"), titles(((BookmarkPanel) browser.captureCallback).getRootFolder()));
    }

    // Import, then delete and new folder: after a merge into the root that is shown, the bookmark list still follows a delete (side
    // panel) and a new folder (bottom panel).
    @Test
    public void mergeKeepsBookmarkListUpdating() throws Exception {
        write("import.txt", "-Imported::https://imported.example/::imp.png");
        start(0);
        importAnswer(R.id.yes);
        BookmarkPanel side = (BookmarkPanel) browser.captureCallback;
        click(bookmarkRow(side.bookmarkList, "Example").findViewById(R.id.menuIcon));
        click(side.popup.getContentView().findViewById(R.id.delete));
        assertEquals(Arrays.asList("News", "Imported"), BookmarksTest.rows(side.bookmarkList));
        files(1);
        bottomMenu(R.id.importBackup);
        BottomBookmarkPanel bottom = (BottomBookmarkPanel) browser.captureCallback;
        click(row(bottom.toolbarHost.fileList, "import.txt"));
        click(dialog().findViewById(R.id.yes));
        assertEquals(Arrays.asList("News", "Example", "Imported"), BookmarksTest.rows(bottom.bookmarkList));
        click(browser.findViewById(R.id.add_folder));
        assertEquals(Arrays.asList("News", "folder", "Example", "Imported"), BookmarksTest.rows(bottom.bookmarkList));
    }

    private static View bookmarkRow(RecyclerView list, String title) {
        return list.getChildAt(BookmarksTest.rows(list).indexOf(title));
    }

    /** Opens the import chooser, taps import.txt and answers the confirmation; returns the chooser. */
    private AlertDialog importAnswer(int answer) {
        sideMenu(R.id.importBackup);
        AlertDialog chooser = dialog();
        click(row(chooserList(), "import.txt"));
        click(dialog().findViewById(answer));
        return chooser;
    }

    // Chrome's bookmarks in BookmarkSettings (mode 3): no provider, no bookmark rows, then one bookmark: a "chrome" folder (its slot 0
    // is the parent, so "more than one child" means one bookmark or more).
    @Test
    public void tabletPanelImportsChrome() throws Exception {
        start(3);
        HistoryFolder root = ((BookmarkPanel) browser.captureCallback).getRootFolder();
        sideMenu(R.id.importChrome);
        assertEquals("No bookmarks found", ShadowToast.getTextOfLatestToast());
        chrome("History", 0);
        sideMenu(R.id.importChrome);
        assertEquals("No bookmarks found", ShadowToast.getTextOfLatestToast());
        chrome("One", 1);
        sideMenu(R.id.importChrome);
        assertEquals("Chrome bookmarks import success", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("News", "chrome", "Example"), titles(root));
        assertEquals(Arrays.asList("", "One"), titles((HistoryFolder) root.getChildren().get(1))); // "": the root
    }

    // The "chrome" folder is saved at the pause and is there at the next start, from BookmarkSettings (mode 3)
    // and from the Files panel (mode 1).
    @Test
    public void chromeImportIsKept() throws Exception {
        for (int mode : new int[] {3, 1}) {
            start(mode);
            chrome("One", 1);
            if (mode == 3) {
                sideMenu(R.id.importChrome);
            } else {
                click(browser.findViewById(R.id.files_textview));
                bottomMenu(R.id.importChrome);
            }
            controller.pause().stop().destroy();
            Browser.settle();
            assertTrue(Files.readAllLines(store(".bookmarks.txt").toPath()).contains("+chrome"));
            browser = Browser.start(mode, "https://example.com/");
            Browser.settle();
            HistoryFolder root = mode == 3 ? ((BookmarkPanel) browser.captureCallback).getRootFolder()
                    : ((BottomBookmarkPanel) browser.captureCallback).getCurrentFolder();
            assertEquals(Arrays.asList("News", "chrome", "Example"), titles(root));
        }
    }

    /** Adds a row to Chrome's provider (registered at the first call). */
    private void chrome(String title, int bookmark) {
        if (chromeProvider == null) {
            chromeProvider = Robolectric.setupContentProvider(ChromeBookmarks.class, ChromeBookmarks.AUTHORITY);
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", "https://" + title + ".example/");
        values.put("bookmark", bookmark);
        browser.getContentResolver().insert(CHROME, values);
    }

    // In the FileChooser: back at the root closes; a new folder (not over an existing name), into a
    // folder, a rename, a recursive delete, up.
    @Test
    public void chooserManagesFiles() throws Exception {
        write("Docs/a.txt", "a");
        write("Docs/Sub/b.txt", "b");
        start(0);
        sideMenu(R.id.exportBackup);
        AlertDialog chooser = dialog();
        click(chooser.findViewById(R.id.folder_back));
        assertFalse(chooser.isShowing());
        sideMenu(R.id.exportBackup);
        chooser = dialog();
        RecyclerView list = chooserList();
        for (String name : new String[] {"Docs", "New"}) {
            click(chooser.findViewById(R.id.dialogNewFolder));
            ((TextView) dialog().findViewById(R.id.edit_name)).setText(name);
            click(dialog().findViewById(R.id.ok));
        }
        assertEquals(Arrays.asList("Docs", "New"), names(list));
        assertEquals(Arrays.asList("Sub", "a.txt"), sorted(ext("Docs")));
        click(row(list, "Docs"));
        assertEquals(Arrays.asList(ext("").getName(), "Sub", "a.txt"), names(list));
        assertTrue(row(list, "a.txt").performLongClick());
        ((TextView) dialog().findViewById(R.id.edit_name)).setText("c.txt");
        click(dialog().findViewById(R.id.ok));
        assertTrue(row(list, "Sub").performLongClick());
        click(dialog().findViewById(R.id.delete));
        assertEquals(Arrays.asList(ext("").getName(), "c.txt"), names(list));
        assertEquals(Arrays.asList("c.txt"), sorted(ext("Docs")));
        click(chooser.findViewById(R.id.folder_back));
        assertEquals(Arrays.asList("Docs", "New"), names(list));
    }

    /** Starts in mode 1 or 2 and opens the Files panel. */
    private BookmarkFileBrowser files(int mode) throws Exception {
        return files(mode, SEED);
    }

    private BookmarkFileBrowser files(int mode, List<String> bookmarks) throws Exception {
        start(mode, bookmarks);
        click(browser.findViewById(R.id.files_textview));
        return ((BottomBookmarkPanel) browser.captureCallback).toolbarHost;
    }

    private void bottomMenu(int id) {
        click(((BottomBookmarkPanel) browser.captureCallback).toolbarMenu.getContentView().findViewById(id));
    }

    // Export in the Files panel: into a folder, the name renamed, "EXPORT HERE" writes it there and lists it.
    @Test
    public void filesPanelExportsBackup() throws Exception {
        ext("Backups").mkdirs();
        BookmarkFileBrowser files = files(1);
        bottomMenu(R.id.exportBackup);
        click(row(files.fileList, "Backups"));
        click(files.exportBar.findViewById(R.id.export_name));
        type(dialog(), "mine.txt");
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        click(files.exportBar.findViewById(R.id.export_here));
        assertEquals("Bookmark export success", ShadowToast.getTextOfLatestToast());
        assertEquals(SEED, Files.readAllLines(ext("Backups/mine.txt").toPath()));
        assertEquals(Arrays.asList("mine.txt"), names(files.fileList));
    }

    // Import in the Files panel: .txt files and folders only; not a backup; yes merges, no replaces.
    @Test
    public void filesPanelImportsBackup() throws Exception {
        write("import.txt", "-Imported::https://imported.example/::imp.png");
        write("notes.txt", "notes");
        write("photo.png", "png");
        BookmarkFileBrowser files = files(1);
        bottomMenu(R.id.importBackup);
        assertEquals(Arrays.asList("import.txt", "notes.txt"), names(files.fileList));
        click(row(files.fileList, "notes.txt"));
        assertEquals("No bookmarks found", ShadowToast.getTextOfLatestToast());
        BottomBookmarkPanel panel = (BottomBookmarkPanel) browser.captureCallback;
        click(row(files.fileList, "import.txt"));
        click(dialog().findViewById(R.id.yes));
        assertEquals(Arrays.asList("News", "Example", "Imported"), titles(panel.getCurrentFolder()));
        bottomMenu(R.id.importBackup);
        click(row(files.fileList, "import.txt"));
        click(dialog().findViewById(R.id.no));
        assertEquals("Bookmarks import success", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Imported"), titles(panel.getCurrentFolder()));
    }

    // Import in the Files panel with no bookmarks shown: the file replaces the tree without asking.
    @Test
    public void filesPanelImportsIntoEmptyTree() throws Exception {
        write("import.txt", "-Imported::https://imported.example/::imp.png");
        BookmarkFileBrowser files = files(2, Arrays.asList("+Incognito"));
        bottomMenu(R.id.importBackup);
        click(row(files.fileList, "import.txt"));
        assertEquals("Bookmarks import success", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Imported"), titles(((BottomBookmarkPanel) browser.captureCallback).getCurrentFolder()));
    }

    // Chrome's bookmarks in the Files panel: no bookmark rows, then one: a "chrome" folder.
    @Test
    public void filesPanelImportsChrome() throws Exception {
        files(1);
        chrome("History", 0);
        bottomMenu(R.id.importChrome);
        assertEquals("No bookmarks found", ShadowToast.getTextOfLatestToast());
        chrome("One", 1);
        bottomMenu(R.id.importChrome);
        HistoryFolder root = ((BottomBookmarkPanel) browser.captureCallback).getCurrentFolder();
        assertEquals(Arrays.asList("News", "chrome", "Example"), titles(root));
        assertEquals(Arrays.asList("", "One"), titles((HistoryFolder) root.getChildren().get(1)));
    }

    // Folders first, hidden folders left out; into folders, up, next, a crumb, the root crumb.
    @Test
    public void filesPanelBrowses() throws Exception {
        write("Docs/Sub/b.txt", "b");
        write("Docs/a.txt", "a");
        write(".hidden/h.txt", "h");
        write("note.txt", "n");
        BookmarkFileBrowser files = files(1);
        RecyclerView list = files.fileList;
        assertEquals(Arrays.asList("Docs", "note.txt"), names(list));
        click(row(list, "Docs"));
        click(row(list, "Sub"));
        assertEquals(Arrays.asList("b.txt"), names(list));
        assertEquals(Arrays.asList("Storage", "Docs", "Sub"), crumbs(files));
        click(browser.findViewById(R.id.back_button));
        assertEquals(Arrays.asList("Sub", "a.txt"), names(list));
        click(browser.findViewById(R.id.forward_button));
        assertEquals(Arrays.asList("b.txt"), names(list));
        click((View) files.crumbViews.get(2));
        assertEquals(Arrays.asList("Sub", "a.txt"), names(list));
        click(browser.findViewById(R.id.rootStorage));
        assertEquals(Arrays.asList("Docs", "note.txt"), names(list));
        assertEquals(Arrays.asList("Storage", "Docs", "Sub"), crumbs(files));
    }

    private static List<String> crumbs(BookmarkFileBrowser files) {
        List<String> crumbs = new ArrayList<>();
        for (Object view : files.crumbViews) {
            if (view instanceof TextView) {
                crumbs.add(((TextView) view).getText().toString());
            }
        }
        return crumbs;
    }

    // The root's folders are sized in the background into filetable; the next listing shows the size.
    @Test
    public void filesPanelShowsFolderSizes() throws Exception {
        write("Docs/Sub/b.txt", "bb");
        write("Docs/a.txt", "a");
        BookmarkFileBrowser files = files(1);
        int root = ext("").getPath().hashCode();
        for (int i = 0; i < 100 && HistoryDatabase.loadFiles(root).isEmpty(); i++) {
            Thread.sleep(50);
        }
        FileEntry docs = (FileEntry) HistoryDatabase.loadFiles(root).get("Docs");
        assertEquals(2, docs.getFileCount());
        assertEquals("2 files  |  5 B", docs.getSummary());
        click(row(files.fileList, "Docs"));
        click(browser.findViewById(R.id.rootStorage));
        Browser.settle();
        assertEquals("2 files  |  5 B", text(row(files.fileList, "Docs"), R.id.file_size));
    }

    // Sizes for a folder made after the first scan: the next listing sizes it under its own name, the one after shows it.
    @Test
    public void filesPanelSizesNewFolder() throws Exception {
        write("Docs/a.txt", "a");
        BookmarkFileBrowser files = files(1);
        Browser.waitFor(() -> !HistoryDatabase.loadFiles(ext("").getPath().hashCode()).isEmpty());
        click(browser.findViewById(R.id.new_tab_button));
        type(dialog(), "New");
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        write("New/b.txt", "bb");
        click(browser.findViewById(R.id.rootStorage));
        Browser.waitFor(() -> HistoryDatabase.loadFiles(ext("").getPath().hashCode()).containsKey("New"));
        click(browser.findViewById(R.id.rootStorage));
        Browser.settle();
        assertEquals("1 files  |  3 B", text(row(files.fileList, "New"), R.id.file_size));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // A file row opens in another app: VIEW of its file:// URI with the MIME type of its extension.
    @Test
    public void filesPanelOpensFile() throws Exception {
        write("note.txt", "n");
        BookmarkFileBrowser files = files(1);
        click(row(files.fileList, "note.txt"));
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(ext("note.txt")), intent.getData());
        assertEquals("text/plain", intent.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    // Opening a type that no app opens: the tap starts nothing and the list stays.
    @Test
    public void filesPanelTapsFileNoAppOpens() throws Exception {
        write("data.xyz", "d");
        BookmarkFileBrowser files = files(1);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(row(files.fileList, "data.xyz"));
        assertEquals(Arrays.asList("data.xyz"), names(files.fileList));
    }

    // A file without an extension, in a folder with a dot in its name, opens with no type and renames.
    @Test
    public void filesPanelOpensAndRenamesFileWithoutExtension() throws Exception {
        write("README", "r");
        write("v1.2/LICENSE", "l");
        BookmarkFileBrowser files = files(1);
        click(row(files.fileList, "README"));
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Uri.fromFile(ext("README")), intent.getData());
        assertEquals(null, intent.getType());
        click(row(files.fileList, "v1.2"));
        editBar(files, "LICENSE", files.editButton, "COPYING");
        assertEquals(Arrays.asList("COPYING"), sorted(ext("v1.2")));
    }

    // new_tab_button names a new folder, listed after the last folder; an existing name creates nothing.
    @Test
    public void filesPanelCreatesFolder() throws Exception {
        write("Docs/a.txt", "a");
        write("note.txt", "n");
        BookmarkFileBrowser files = files(1);
        for (String name : new String[] {"Docs", " New "}) {
            click(browser.findViewById(R.id.new_tab_button));
            type(dialog(), name);
            click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        }
        assertEquals(Arrays.asList("Docs", "New", "note.txt"), names(files.fileList));
        assertTrue(ext("New").isDirectory());
        assertEquals(Arrays.asList("a.txt"), Arrays.asList(ext("Docs").list()));
    }

    // A long press selects a row; the edit bar renames a file (its extension kept) or a folder, and
    // deletes a file; a folder that holds files stays on storage.
    @Test
    public void filesPanelRenamesAndDeletes() throws Exception {
        write("Docs/a.txt", "a");
        write("note.txt", "n");
        BookmarkFileBrowser files = files(1);
        RecyclerView list = files.fileList;
        editBar(files, "note.txt", files.editButton, "memo");
        editBar(files, "Docs", files.editButton, "Papers");
        assertEquals(Arrays.asList("Papers", "memo"), names(list));
        assertEquals(Arrays.asList("Papers", "memo.txt"), sorted(ext("")));
        editBar(files, "memo", files.deleteButton, null);
        editBar(files, "Papers", files.deleteButton, null);
        assertEquals(Arrays.asList(), names(list));
        assertEquals(Arrays.asList("Papers"), sorted(ext("")));
    }

    // Renaming to a name that is taken: neither the file nor the folder is renamed, on storage or in the list.
    @Test
    public void filesPanelKeepsTakenNames() throws Exception {
        write("Docs/a.txt", "a");
        write("Papers/p.txt", "p");
        write("memo.txt", "m");
        write("note.txt", "n");
        BookmarkFileBrowser files = files(1);
        editBar(files, "note.txt", files.editButton, "memo");
        editBar(files, "Docs", files.editButton, "Papers");
        assertEquals(Arrays.asList("Docs", "Papers", "memo.txt", "note.txt"), names(files.fileList));
        assertEquals(Arrays.asList("m"), Files.readAllLines(ext("memo.txt").toPath()));
        assertEquals(Arrays.asList("Docs", "Papers", "memo.txt", "note.txt"), sorted(ext("")));
    }

    // Deleting twice: the second delete removes the row of its own file, though the rows moved up after the first.
    @Test
    public void filesPanelDeletesRowsInTurn() throws Exception {
        for (String name : new String[] {"a.txt", "b.txt", "c.txt"}) {
            write(name, name);
        }
        BookmarkFileBrowser files = files(1);
        editBar(files, "a.txt", files.deleteButton, null);
        editBar(files, "b.txt", files.deleteButton, null);
        assertEquals(Arrays.asList("c.txt"), names(files.fileList));
        assertEquals(Arrays.asList("c.txt"), sorted(ext("")));
    }

    /** Long-presses a row, then taps a button of the edit bar and, for a name, fills the dialog. */
    private static void editBar(BookmarkFileBrowser files, String row, View button, String name) {
        assertTrue(row(files.fileList, row).performLongClick());
        Browser.idle();
        click(button);
        if (name != null) {
            type(dialog(), name);
            click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    private static List<String> sorted(File folder) {
        return Arrays.stream(folder.list()).sorted().collect(Collectors.toList());
    }

    private static void write(String path, String line) throws Exception {
        ext(path).getParentFile().mkdirs();
        Files.write(ext(path).toPath(), Arrays.asList(line));
    }

    private static List<String> titles(HistoryFolder folder) {
        List<String> titles = new ArrayList<>();
        for (Object node : folder.getChildren()) {
            titles.add(((HistoryNode) node).getTitle());
        }
        return titles;
    }
}
