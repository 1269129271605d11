/*
 * Drives the bottom bookmark drawer. It wires the drawer toolbar, the edit bar, the bottom toolbar
 * buttons, a popup menu and an edit dialog to small listener classes, which call back into its
 * package-visible fields and methods. Bookmarks form a tree of HistoryFolder and HistoryNode
 * objects under rootFolder. currentFolder is the folder on screen, and bookmarks holds its
 * children for the adapter. The dirty flag marks unsaved edits and is reported by isCapturing.
 * saveBookmarks writes the tree as '+' folder lines and '-' bookmark lines, one space of indent
 * per level, and loadBookmarks parses that format back.
 */
package com.garralia.Speed.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimHost;
import com.garralia.Speed.callbacks.BrowserController;
import com.garralia.Speed.callbacks.CaptureCallback;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.callbacks.ProgressListener;
import com.garralia.Speed.history.HistoryFolder;
import com.garralia.Speed.history.HistoryNode;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.BitmapWriter;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.DrawerFrame;
import com.garralia.Speed.view.XWebView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BottomBookmarkPanel implements View.OnLongClickListener, CaptureCallback {
    final BrowserActivity activity;
    final Context context;
    private final BrowserController browserHost;
    final ProgressListener bookmarkHost;
    final BookmarkFileBrowser toolbarHost;
    private final AppPreferences settings;

    final LayoutInflater inflater;
    final FrameLayout container;
    final DrawerFrame drawerFrame;
    private final RelativeLayout drawerLayout;
    final View interceptView;
    private final RelativeLayout bottomToolbar;

    private final RelativeLayout bookmarkToolbar;
    private ImageView addFolderButton;
    private ImageView toolbarMenuButton;
    ImageView overlayImage;

    final RelativeLayout bookmarkEditLayout;
    ImageView editButton, editButton2;
    ImageView deleteButton, deleteButton2;
    ImageView editOverlay;

    private ImageView bookmarkButton, bookmarkButton2;
    private ImageView newTabButton;
    private ImageView backButton, forwardButton;
    /**
     * Read from preferences once here. After that it is flipped and saved by
     * ToggleMenuClickListener.
     */
    boolean swipeMenuEnabled;
    PopupWindow toolbarMenu;

    private TextView dialogTitle;
    EditText nameInput, urlInput;
    private TextView okButton;
    AlertDialog editDialog;
    
    public final RecyclerView bookmarkList;
    LinearLayoutManager layoutManager;
    BookmarkAdapter adapter;
    /**
     * The folder that the last deleted or moved item came from. Together with removedItem or
     * movedItem it forms a one-step undo, used by the long press on the back button.
     */
    HistoryFolder pendingParent;
    /**
     * At most one of these is set at a time, because prepareMove and prepareRestore each clear the
     * other.
     */
    HistoryNode removedItem, movedItem;

    /**
     * currentFolder is the folder on screen and rootFolder is the top of the tree; loadBookmarks
     * replaces both.
     */
    HistoryFolder rootFolder, currentFolder, incognitoFolder;

    private final Bitmap defaultIcon;
    /**
     * Ends with a slash, so icon file names are appended directly. It stays null if the
     * constructor got no files directory.
     */
    String bookmarksDir;
    private boolean dirCreated;
    /**
     * dirty is set by the edits here and cleared only at the start of saveBookmarks.
     * newFolderAdded records that the long press on the new-folder button put incognitoFolder
     * among the root's children.
     */
    boolean dirty, newFolderAdded;

    RowMenuDismisser rowMenuDismisser;
    RecyclerView.OnItemTouchListener recyclerAnimator;
    AnimHost itemSelector;
    PopupWindow bookmarkMenu;

    /**
     * Holds the list returned by currentFolder.getChildren(). openItem and loadBookmarks reset it
     * whenever currentFolder changes, so adapter positions and indexOf lookups match the shown
     * folder.
     */
    List<HistoryNode> bookmarks = new ArrayList<>();
    /**
     * Set by openItem: true when the opened folder has no parent.
     */
    boolean atRoot = true;
    /**
     * A negative y offset shifts the toolbar popup 56 dp up from its usual drop-down place below
     * the anchor button.
     */
    private int menuYOffset = -DisplayUtils.dpToPx(56);

    /**
     * Passed to loadThumbnails along with the adapter.
     */
    Handler handler = MainHandler.getHandler();
    private Runnable rebindRowsTask = new RebindBottomRowsRunnable(this);


    public BottomBookmarkPanel(ProgressListener bookmarkHost, BrowserActivity activity, BookmarkFileBrowser toolbarHost,
            FrameLayout container) {
        this.activity = activity;
        this.context = activity;
        this.browserHost = activity;
        this.bookmarkHost = bookmarkHost;
        this.toolbarHost = toolbarHost;
        this.settings = AppPreferences.getInstance();
        this.inflater = this.activity.getLayoutInflater();
        this.container = container;

        this.drawerFrame = (DrawerFrame) container.findViewById(R.id.bottomDrawerFrame);
        this.drawerLayout = (RelativeLayout) drawerFrame.findViewById(R.id.bottom_drawer);
        this.interceptView = container.findViewById(R.id.intercept_view);
        // The intercept view is found and then detached from the container; the field keeps a
        // reference to it.
        container.removeView(interceptView);

        this.bottomToolbar = (RelativeLayout) container.findViewById(R.id.bottom_toolbar);
        this.bookmarkToolbar = (RelativeLayout) drawerLayout.findViewById(R.id.bookmark_toolbar);

        this.addFolderButton = (ImageView) bookmarkToolbar.findViewById(R.id.add_folder);
        this.toolbarMenuButton = (ImageView) bookmarkToolbar.findViewById(R.id.toolbar_menu);
        this.overlayImage = (ImageView) drawerFrame.findViewById(R.id.overlay);

        this.bookmarkEditLayout = (RelativeLayout) drawerLayout.findViewById(R.id.bookmark_edit);
        this.editButton = (ImageView) bookmarkEditLayout.findViewById(R.id.edit);
        this.editButton2 = (ImageView) bookmarkEditLayout.findViewById(R.id.edit_bookmark2);
        this.deleteButton = (ImageView) bookmarkEditLayout.findViewById(R.id.delete);
        this.deleteButton2 = (ImageView) bookmarkEditLayout.findViewById(R.id.delete_bookmark2);
        this.editOverlay = (ImageView) bookmarkEditLayout.findViewById(R.id.edit_overlay);

        this.bookmarkButton = (ImageView) bottomToolbar.findViewById(R.id.bookmark_button);
        this.bookmarkButton2 = (ImageView) bottomToolbar.findViewById(R.id.bookmark_button2);
        this.newTabButton = (ImageView) bottomToolbar.findViewById(R.id.new_tab_button);
        this.backButton = (ImageView) bottomToolbar.findViewById(R.id.back_button);
        this.forwardButton = (ImageView) bottomToolbar.findViewById(R.id.forward_button);

        // The toggle label matches the current swipe-menu setting, and ToggleMenuClickListener
        // switches it on each tap.
        swipeMenuEnabled = AppPreferences.isSwipeMenuEnabled();
        View menuView = inflater.inflate(R.layout.bookmark_toolbar_menu, null);
        TextView toggleView = (TextView) menuView.findViewById(R.id.toggle3Dot);
        if (swipeMenuEnabled) {
            toggleView.setText("Show Swipe Menu");
        } else {
            toggleView.setText("Show 3 Dot Menu");
        }
        toggleView.setOnClickListener(new ToggleMenuClickListener(this, toggleView));
        menuView.findViewById(R.id.exportBackup).setOnClickListener(new ExportBackupClickListener(this));
        menuView.findViewById(R.id.importBackup).setOnClickListener(new ImportBackupClickListener(this));
        menuView.findViewById(R.id.importChrome).setOnClickListener(new ImportChromeClickListener(this));
        // -2 is WRAP_CONTENT for both sides. Making the popup focusable and outside-touchable,
        // with a transparent background, lets a tap outside close it.
        toolbarMenu = new PopupWindow(menuView, -2, -2);
        toolbarMenu.setFocusable(true);
        toolbarMenu.setOutsideTouchable(true);
        toolbarMenu.setBackgroundDrawable(new ColorDrawable(0));

        addFolderButton.setOnClickListener(new AddFolderClickListener(this));
        // One listener instance serves both bookmark buttons; the edit and delete buttons below
        // share listeners the same way.
        BookmarkPageClickListener pageListener = new BookmarkPageClickListener(this);
        bookmarkButton.setOnClickListener(pageListener);
        bookmarkButton2.setOnClickListener(pageListener);
        toolbarMenuButton.setOnClickListener(new ShowMenuClickListener(this));
        EditBookmarkClickListener editListener = new EditBookmarkClickListener(this);
        DeleteBookmarkClickListener deleteListener = new DeleteBookmarkClickListener(this);
        editButton.setOnClickListener(editListener);
        editButton2.setOnClickListener(editListener);
        deleteButton.setOnClickListener(deleteListener);
        deleteButton2.setOnClickListener(deleteListener);

        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.bookmark_edit_dialog, null);
        this.dialogTitle = (TextView) layout.findViewById(R.id.edit_title);
        this.nameInput = (EditText) layout.findViewById(R.id.edit_name);
        this.urlInput = (EditText) layout.findViewById(R.id.edit_url);
        this.okButton = (TextView) layout.findViewById(R.id.ok);
        layout.findViewById(R.id.cancel).setOnClickListener(new CancelEditClickListener(this));
        // The dialog is built once and reused. showEditDialog fills it and rebinds its OK button
        // for each node.
        editDialog = new AlertDialog.Builder(this.activity).create();
        editDialog.setView(layout);
        editDialog.setCanceledOnTouchOutside(true);

        this.bookmarkList = (RecyclerView) drawerLayout.findViewById(R.id.bookmark_list);
        bookmarkList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this.context);
        bookmarkList.setLayoutManager(layoutManager);
        adapter = new BookmarkAdapter(this);
        // At the start the visible folder is the root, which wraps the bookmarks list and the
        // adapter. incognitoFolder is given rootFolder as its parent.
        currentFolder = rootFolder = new HistoryFolder(bookmarks, adapter);
        incognitoFolder = new HistoryFolder(rootFolder, "Incognito");
        bookmarkList.setAdapter(adapter);

        defaultIcon = this.activity.getDefaultThumbnail();

        File filesDir = this.activity.getFilesDir(); // bookmarks directory will be a subdirectory
        if (filesDir != null) {
            bookmarksDir = filesDir.getPath() + "/Bookmarks/";
            File dir = new File(bookmarksDir);
            // dirCreated is set before mkdir, so it records that the directory was missing even if
            // mkdir then fails.
            if (!dir.exists()) {
                dirCreated = true;
                dir.mkdir();
            }
        }
    }

    /**
     * Returns level spaces, or an empty string for zero or a negative level. loadBookmarks reads
     * this indent back as the column of the '+' or '-' marker.
     */
    private static String indent(int level) {
        String str = "";
        for (int i = 0; i < level; i++) {
            str = str + " ";
        }
        return str;
    }
    /**
     * Reads only the first line and returns true when it starts with '+' or '-', the same test
     * loadBookmarks applies. An empty file, an empty first line or a read error gives false.
     */
    public static boolean isBookmarkFile(File file) {
        char firstChar; boolean isBM = false;
        BufferedReader bm = null; // used to check whether a file is a bookmark file
        try {
            bm = new BufferedReader(new FileReader(file));
            String line = bm.readLine();
            // The non-short-circuit | still evaluates left to right, so firstChar is assigned
            // before the '-' test reads it.
            if (line!=null && !line.isEmpty() && (((firstChar = line.charAt(0)) == '+') | (firstChar == '-'))) {
                // true means we know it is a bookmark file
                isBM = true;
            }
            bm.close();
        } catch (IOException ex) {
            if (bm != null) {
                try {
                    bm.close();
                } catch (IOException ex2) {
                }
            }
            ex.printStackTrace();
        }
        return isBM;
    }
    // with skipFirst set, the first entry of the list is not written
    private void writeBookmarks(List list, int depth, boolean skipFirst, BufferedWriter writer) throws IOException {
        // Writes depth-first. A folder line '+Title' is followed at once by its children one space
        // deeper, and a bookmark line is '-Title::url::faviconPath'. Nested folders are written
        // with skipFirst set. Example: root [Folder A [x, Link], Link2] gives '+Folder A', '
        // -Link::u::p' and '-Link2::u2::p2'; x, the first child of A, is not written.
        int i = 0;
        while(i < list.size()) {
            if(skipFirst) {
                skipFirst = false;
            }
            else {
                HistoryNode temp = (HistoryNode) list.get(i);
                if(temp.isFolder()) {
                    writer.write(indent(depth) + "+" + temp.getTitle());
                    writer.newLine();
                    this.writeBookmarks(temp.asFolder().getChildren(), depth + 1, true, writer);
                }
                else {
                    writer.write(indent(depth) + "-" + temp.getTitle() + "::" + temp.getUrl() + "::" + temp.getFaviconPath());
                    writer.newLine();
                }
            }

            ++i;
        }
    }
    final void showMenu() {
        this.toolbarMenu.showAsDropDown(this.toolbarMenuButton, 0, this.menuYOffset);
    }

    @Override
    public final void onCaptureStarted() {
        this.bookmarkHost.pause();
        this.bookmarkHost.showOverlay();
    }

    /**
     * A bookmark loads its URL in the current web view and hides the overlay. A folder becomes the
     * shown folder and its rows are reloaded. Null is ignored.
     */
    public final void openItem(HistoryNode node) {
        if(node != null) {
            if(!node.isFolder()) {
                this.browserHost.getCurrentWebView().loadUrl(node.getUrl());
                this.bookmarkHost.hideOverlay();
            }
            else {
                boolean isRoot;
                // A folder without a parent is treated as the root, so rootFolder is shown rather
                // than node itself.
                if(node.getParent() == null) {
                    isRoot = true;
                } else {
                    isRoot = false;
                }

                this.atRoot = isRoot;
                if(this.atRoot) {
                    // Only the shown folder notifies the adapter, so notification moves from the
                    // old folder to the new one before the list is swapped.
                    this.currentFolder.setNotifyListener(false);
                    this.currentFolder = this.rootFolder;
                    this.currentFolder.setNotifyListener(true);
                }
                else {
                    this.currentFolder.setNotifyListener(false);
                    this.currentFolder = node.asFolder();
                    this.currentFolder.setNotifyListener(true);
                }

                this.bookmarks = this.currentFolder.getChildren();
                this.adapter.notifyDataSetChanged();
                BitmapWriter.loadThumbnails(this.bookmarks, this.bookmarksDir, this.defaultIcon, this.adapter, this.handler);
            }
        }
    }

    @Override
    public final void onPageCaptured(XWebView webView, Bitmap icon) {
        HistoryNode node = new HistoryNode(webView.getTitle(), webView.getUrl(), "", icon);
        this.currentFolder.addChild(node);
        if(!webView.hasIconFile()) {
            webView.saveIcon(new BookmarkThumbnailCallback(this, node));
        }
        else {
            node.setFaviconPath(webView.getIconFileName());
            BitmapWriter.writeBitmap(new File(bookmarksDir + webView.getIconFileName()), icon);
        }

        this.dirty = true;
        DisplayUtils.showToast(activity, "Bookmark Added");
    }

    @Override
    public final boolean saveBookmarks(File file) {
        this.dirty = false;
        List bookmarks = this.rootFolder.getChildren();

        File newFile;
        File oldFile;
        BufferedWriter bw;

        try {
            if(file == null) {
                if(bookmarksDir == null) {
                    // bookmarksDir is still null when the constructor got no files directory, so
                    // the path is derived again here.
                    bookmarksDir = this.activity.getFilesDir().getPath() + "/Bookmarks/";
                }

                File dir = new File(bookmarksDir);
                if(!dir.exists()) {
                    dir.mkdir();
                }

                newFile = new File(dir, ".bookmarks.txt");
            }
            else {
                newFile = file;
            }

            oldFile = new File(bookmarksDir, ".bookmarks.old.txt");
            if(newFile.exists()) {
                newFile.renameTo(oldFile);
            }

            bw = new BufferedWriter(new FileWriter(newFile));
            // incognitoFolder is always written as a top-level folder titled Incognito, so
            // loadBookmarks can pick it out again.
            if(!bookmarks.contains(this.incognitoFolder)) {
                bookmarks.add(this.incognitoFolder);
            }

            this.writeBookmarks(bookmarks, 0, false, bw);
            // Once shown by the long press on the new-folder button, it stays among the root's children.
            if (!this.newFolderAdded) {
                bookmarks.remove(this.incognitoFolder);
            }
            bw.close();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean loadBookmarks(File file, boolean merge) {
        BufferedReader br = null;
        File source = file;

        if(file == null) {
            if(this.bookmarksDir == null) {
                this.bookmarksDir = this.activity.getFilesDir().getPath() + "/Bookmarks/";

                File dir = new File(this.bookmarksDir);
                if(!dir.exists()) {
                    dir.mkdir();
                }
            }

            source = new File(this.bookmarksDir, ".bookmarks.txt");
            // On the default path rootFolder is first rewrapped around the current bookmarks list
            // and the adapter; a successful parse replaces it later.
            this.rootFolder = new HistoryFolder(this.bookmarks, this.adapter);
        }

        try {
            br = new BufferedReader(new FileReader(source));
            String line = br.readLine();
            // 43 is '+' and 45 is '-', the same first-line test as isBookmarkFile. The 32 below is
            // a space.
            if(line != null && !line.isEmpty() && (line.charAt(0) == 43 || line.charAt(0) == 45)) {
                String node_title;
                int i;
                HistoryFolder new_rootFolder = new HistoryFolder(new ArrayList(), this.adapter);
                // Slot d holds the folder most recently opened at depth d, and a line whose marker
                // sits at column i belongs to slot i - 1. Example: '+A', ' +B', '  -L::u::p',
                // '+C'. A goes to the top level and slot 0. B, at column 1 with a stack size of 1,
                // goes under A as slot 1. L, at column 2, joins slot 1, which is B. C goes to the
                // top level and overwrites slot 0.
                List indent_stack = new ArrayList();
                while(line != null) {
                    // Leading spaces are skipped. The first other character decides the line, and
                    // the loop breaks after it, so a line starting with any other character, or
                    // holding only spaces, adds nothing.
                    for(i = 0; i < line.length(); ++i) {
                        if(line.charAt(i) == 32) {
                            continue;
                        }

                        if(line.charAt(i) == 43) {
                            node_title = line.substring(i + 1, line.length());
                            // A folder at column 0 is top level. It also takes slot 0, so deeper
                            // lines attach to it.
                            if(i == 0) {
                                HistoryFolder newFolder = new HistoryFolder(new_rootFolder, node_title);
                                new_rootFolder.appendFolder(newFolder);
                                if(indent_stack.size() == 0) {
                                    indent_stack.add(newFolder);
                                }
                                else {
                                    indent_stack.set(0, newFolder);
                                }
                            }
                            else if(i == indent_stack.size()) {
                                HistoryFolder parentFolder = (HistoryFolder) indent_stack.get(i - 1);
                                HistoryFolder newFolder = new HistoryFolder(((HistoryFolder) indent_stack.get(i - 1)), node_title);
                                parentFolder.appendFolder(newFolder);
                                indent_stack.add(newFolder);
                            }
                            else {
                                HistoryFolder parentFolder = (HistoryFolder) indent_stack.get(i - 1);
                                HistoryFolder newFolder = new HistoryFolder(((HistoryFolder) indent_stack.get(i - 1)), node_title);
                                parentFolder.appendFolder(newFolder);
                                indent_stack.set(i, newFolder);
                            }
                        }
                        else if(line.charAt(i) == 45) {
                            String[] node_info = line.substring(i + 1, line.length()).split("::");
                            // The fields are padded to three, so a line like "-Title" yields a
                            // null url and a null favicon path. The url and favicon path are the
                            // last two fields, so a title holding "::" keeps the rest.
                            String[] info = new String[3];
                            // Example: 'a::b::u::p' splits into four parts, so extra is 1. info
                            // takes 'b', 'u' and 'p', and then info[0] is rejoined as 'a::b'.
                            // String.split drops trailing empty fields, so a saved empty favicon
                            // path, as in 'T::u::', also comes back null.
                            int extra = Math.max(0, node_info.length - 3);
                            System.arraycopy(node_info, extra, info, 0, node_info.length - extra);
                            if (extra > 0) {
                                info[0] = TextUtils.join("::", Arrays.copyOf(node_info, extra + 1));
                            }
                            // A bookmark at column 0 goes straight into the new root; any other
                            // bookmark joins the stacked folder one level up.
                            if(i == 0) {
                                HistoryNode new_node = new HistoryNode(info[0], info[1], info[2], null);
                                new_rootFolder.addChild(new_node);
                            }
                            else {
                                HistoryNode new_node = new HistoryNode(info[0], info[1], info[2], null);
                                ((HistoryFolder) indent_stack.get(i - 1)).addChild(new_node);
                            }
                        }

                        break;
                    }

                    line = br.readLine();
                }

                br.close();
                i = 0;
                List root_list = new_rootFolder.getChildren();
                // The first top-level node titled "Incognito" becomes incognitoFolder and is
                // removed quietly, matching how saveBookmarks writes it.
                while(i < root_list.size()) { // parse first level bookmarks for incognito folder
                    HistoryNode temp = (HistoryNode) root_list.get(i);
                    if(temp.getTitle().equals("Incognito")) {
                        this.incognitoFolder = temp.asFolder();
                        new_rootFolder.removeChildQuietly(temp);
                        break;
                    }

                    ++i;
                }

                // A fresh incognito folder is made, with the pre-load rootFolder as parent, only
                // when none exists at all.
                if(this.incognitoFolder == null) {
                    this.incognitoFolder = new HistoryFolder(this.rootFolder, "Incognito");
                }

                if(file == null) {
                    rootFolder = new_rootFolder;
                }
                else {
                    // An import with no top-level nodes fails without touching rootFolder, though
                    // incognitoFolder may already have been replaced above.
                    if(new_rootFolder.getChildren().size() == 0) {
                        return false;
                    }

                    // Merging appends each imported top-level node to the existing root in file
                    // order.
                    if(merge) {
                        for(Object object : new_rootFolder.getChildren())
                            this.rootFolder.appendChild((HistoryNode)object);
                    }
                    else {
                        this.rootFolder = new_rootFolder;
                    }

                    // Imported data is unsaved, so dirty is raised; the default load leaves dirty
                    // as it was.
                    this.dirty = true;
                }

                // After any load, notification is switched off on the folder shown before and
                // moves to the root, which may be that same folder, and the list goes back to the root.
                this.currentFolder.setNotifyListener(false);
                this.rootFolder.setNotifyListener(true);
                this.currentFolder = this.rootFolder;
                this.bookmarks = this.rootFolder.getChildren();
                this.adapter.notifyDataSetChanged();

                // Default loads read icons from bookmarksDir; imports instead pass the imported
                // top-level nodes to fetchThumbnails.
                if(file == null) {
                    BitmapWriter.loadThumbnails(this.bookmarks, this.bookmarksDir, this.defaultIcon, this.adapter, this.handler);
                }
                else {
                    BitmapWriter.fetchThumbnails(this.activity, this.bookmarksDir, new_rootFolder.getChildren());
                }

                return true;
            }
            // The first line is not in the bookmark format. Nothing changes except the rootFolder
            // rewrap done above for the default file.
            br.close();
            return false;
        }
        catch (IOException ex) {
            // A missing file ends up here as a FileNotFoundException, which is an IOException, so
            // a first run with no saved bookmarks returns false.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex2) {
                }
            }
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Binds the bottom toolbar. The back button opens the parent folder, and its long press undoes
     * the last delete or move. The new-tab button adds a folder.
     */
    public final void setupNavigationButtons() {
        backButton.setOnClickListener(new ParentFolderClickListener(this));
        backButton.setOnLongClickListener(new RestoreBookmarkLongClickListener(this));
        newTabButton.setOnClickListener(new BottomToolbarAddFolderListener(this));
        newTabButton.setOnLongClickListener(new BookmarkLongClickListener(this));
    }

    /**
     * Records a move for one-step undo and clears any pending delete. It must run before the item
     * is moved, because pendingParent is read from target.getParent(). For incognitoFolder it only
     * reparents it to rootFolder and records nothing.
     */
    public final void prepareMove(HistoryNode target) {
        if(target == this.incognitoFolder) {
            target.setParent(this.rootFolder);
        }
        else {
            this.pendingParent = target.getParent();
            this.movedItem = target;
            this.removedItem = null;
            this.dirty = true;
        }
    }

    /**
     * Records a deletion for one-step undo. DeleteBookmarkClickListener calls it before
     * removeChild, so pendingParent is the folder the item leaves. For incognitoFolder it clears
     * newFolderAdded instead, so the next save drops it from the root's children again.
     */
    public final void prepareRestore(HistoryNode target) {
        if(target == this.incognitoFolder) {
            target.setParent(this.rootFolder);
            this.newFolderAdded = false;
        }
        else {
            this.movedItem = null;
            this.pendingParent = target.getParent();
            this.removedItem = target;
            this.dirty = true;
        }
    }

    @Override
    public final boolean isCapturing() {
        return this.dirty;
    }

    /**
     * Creates a folder titled "folder" in the shown folder and marks the tree dirty; no undo
     * record is kept.
     */
    public final void addFolder() {
        HistoryFolder newFolder = new HistoryFolder(this.currentFolder, "folder");
        this.currentFolder.addFolder(newFolder);
        this.dirty = true;
    }

    /**
     * Fills the shared dialog from node. Bookmarks show a URL field and folders hide it. A new
     * SaveEditClickListener bound to this node replaces the OK handler each time. The keyboard
     * request is posted, so it runs after show() has returned.
     */
    public final void showEditDialog(HistoryNode node) {
        nameInput.setText(node.getTitle());
        if(!node.isFolder()) {
            urlInput.setHint(activity.getResources().getString(R.string.hint_url));
            urlInput.setText(node.getUrl());
            urlInput.setVisibility(View.VISIBLE);
            dialogTitle.setText("Edit Bookmark");
        }
        else {
            urlInput.setVisibility(View.GONE);
            dialogTitle.setText("Edit Folder");
        }

        okButton.setOnClickListener(new SaveEditClickListener(this, node));
        editDialog.show();
        nameInput.selectAll();
        MainHandler.post(new ShowBottomBookmarkKeyboardRunnable(this));
    }
    /**
     * Returns rootFolder, the top of the tree, not currentFolder.
     */
    public final HistoryFolder getCurrentFolder() {
        return rootFolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int id = view.getId();
        switch(id) {
            case R.id.action_previous_folder:
                if (removedItem != null && pendingParent != null) {
                    pendingParent.addChild(removedItem);
                    DisplayUtils.showToast(activity, "restored bookmark item");
                    removedItem = null;
                    pendingParent = null;
                } else if (movedItem != null && pendingParent != null) {
                    // A moved item is detached from wherever it now sits before it goes back to
                    // its recorded folder.
                    movedItem.getParent().removeChild(movedItem);
                    pendingParent.addChild(movedItem);
                    DisplayUtils.showToast(activity, "moved bookmark item");
                    movedItem = null;
                    removedItem = null;
                    pendingParent = null;
                }
                break;
            case R.id.action_bookmark_page:
                showMenu();
                break;
            case R.id.new_folder:
                // newFolderAdded stops a second add and tells saveBookmarks to leave the folder
                // among the root's children.
                if (incognitoFolder != null && !newFolderAdded) {
                    rootFolder.addFolder(incognitoFolder);
                    newFolderAdded = true;
                }
                break;
        }
        return true;
    }
}
