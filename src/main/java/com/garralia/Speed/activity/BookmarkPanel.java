/*
 * Keeps the bookmark tree of HistoryFolder and HistoryNode items and shows one folder at a time in
 * the drawer's RecyclerView through SideBookmarkAdapter. The tree is saved to and loaded from a
 * text file under the app's Bookmarks directory, one indented line per item. It can also be
 * imported from another file, either appended to the tree or replacing it. Page captures arrive
 * through CaptureCallback and become bookmarks in the open folder. The Incognito folder lives
 * outside root's children and joins them only while writing, unless a long press on new_folder has
 * revealed it.
 */
package com.garralia.Speed.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.history.HistoryFolder;
import com.garralia.Speed.history.HistoryNode;
import com.garralia.Speed.callbacks.BrowserController;
import com.garralia.Speed.callbacks.CaptureCallback;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.settings.BookmarkSettings;
import com.garralia.Speed.animation.AnimHost;
import com.garralia.Speed.update.BitmapWriter;
import com.garralia.Speed.update.DisplayUtils;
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

public final class BookmarkPanel implements View.OnLongClickListener, CaptureCallback {
	private final BrowserController browser;
	final BrowserActivity activity;
	AlertDialog editDialog;
	final DrawerLayout drawer;
	final Context context;
	private FrameLayout contentLayout;
	final RecyclerView bookmarkList;
	AnimHost currentTab;
	private ImageView bookmarkPageButton;
	ImageView explorerIcon;
	private ImageView newFolderButton;
	public final Animation zoomIn;
	public final Animation zoomOut;
	private TextView editTitle;
	ImageView overlay;
	LinearLayout drawerContent;
	private ImageView previousFolderButton;
	private ImageView starIcon;
	private TextView bookmarkTitle;
	private Runnable rebindRowsTask = new RebindSideRowsRunnable(this);
	private boolean nightMode;
	final LayoutInflater inflater;
	Handler uiHandler = MainHandler.getHandler();
	String bookmarkDir;
	/**
	 * Children of currentFolder. openItem and loadBookmarks reassign it whenever currentFolder
	 * changes and then call notifyDataSetChanged.
	 */
	List<HistoryNode> bookmarkItems = new ArrayList<>();
	HistoryFolder currentFolder;
	private HistoryFolder rootFolder;
	private HistoryFolder incognitoFolder;
	/**
	 * Set by captures, moves, restores, imports and markDirty. Cleared at the start of
	 * saveBookmarks and reported by isCapturing.
	 */
	boolean dirty;
	/**
	 * True when the last folder opened through openItem had no parent, which sends the view back
	 * to root.
	 */
	boolean autoClose = true;
	private Bitmap thumbnailCache;
	BookmarkSettings settings;
	LinearLayoutManager layoutManager;
	PopupWindow popup;
	PopupWindow menuPopup;
	private final int cardWidth = DisplayUtils.dpToPx(72);
	private final int cardSpacing = DisplayUtils.dpToPx(8);
	/**
	 * Popup offsets for showPopup; offsetAbove is added only outside night mode.
	 */
	private int offsetAbove = DisplayUtils.dpToPx(56);
	private int popupWidth = DisplayUtils.dpToPx(192);
	private int offsetBelow = DisplayUtils.dpToPx(28);
	SideBookmarkAdapter adapter;
	EditText editUrl;
	private TextView okButton;
	/**
	 * Single-step undo for the long press on previous-folder. startMove and startRestore each set
	 * one item and clear the other, and pendingFolder holds that item's parent at that moment.
	 */
	private HistoryNode restoreItem;
	private HistoryNode moveItem;
	private HistoryFolder pendingFolder;
	/**
	 * True while the Incognito folder sits among root's children after a long press on new_folder;
	 * saveBookmarks then leaves it there.
	 */
	private boolean addPending;
	EditText editName;

    public BookmarkPanel(BrowserActivity activity, DrawerLayout drawer) {
		this.activity = activity;
		context = activity;
		browser = activity;
		settings = new BookmarkSettings(activity, this);
		inflater = activity.getLayoutInflater();
		this.drawer = drawer;
		drawerContent = (LinearLayout) drawer.findViewById(R.id.left_drawer);
		contentLayout = (FrameLayout) drawerContent.findViewById(R.id.content_layout);
		overlay = (ImageView) drawerContent.findViewById(R.id.overlay);
		starIcon = (ImageView) drawerContent.findViewById(R.id.starIcon);
		bookmarkTitle = (TextView) drawerContent.findViewById(R.id.bookmark_title);
		explorerIcon = (ImageView) drawerContent.findViewById(R.id.explorerIcon);
		zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
		zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
		newFolderButton = (ImageView) drawerContent.findViewById(R.id.new_folder);
		newFolderButton.setOnLongClickListener(this);
		bookmarkPageButton = (ImageView) drawerContent.findViewById(R.id.action_bookmark_page);
		bookmarkPageButton.setOnLongClickListener(this);
		previousFolderButton = (ImageView) drawerContent.findViewById(R.id.action_previous_folder);
		// buttons for file menu
		View root = inflater.inflate(R.layout.bookmark_menu, null);
		root.findViewById(R.id.exportBackup).setOnClickListener(new ExportBookmarksClickListener(this));
		root.findViewById(R.id.importBackup).setOnClickListener(new DismissAndRunClickListener(this));
		root.findViewById(R.id.importChrome).setOnClickListener(new SideImportChromeClickListener(this));
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to the menu layout
		// in both directions.
		this.menuPopup = new PopupWindow(root, -2, -2);
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// build dialog for bookmark edit sheet
		RelativeLayout mEditView = (RelativeLayout) inflater.inflate(R.layout.bookmark_edit_dialog, null);
		this.editTitle = (TextView) mEditView.findViewById(R.id.edit_title);
		this.editName = (EditText) mEditView.findViewById(R.id.edit_name);
		this.editUrl = (EditText) mEditView.findViewById(R.id.edit_url);
		this.okButton = (TextView) mEditView.findViewById(R.id.ok);
		mEditView.findViewById(R.id.cancel).setOnClickListener(new CloseDialogListener(this));
		// This one edit dialog is reused; editItem refills its fields and binds a new OK listener
		// for each item.
		editDialog = new AlertDialog.Builder(activity).create();
		editDialog.setView(mEditView);
		editDialog.setCanceledOnTouchOutside(true);
		newFolderButton.setOnLongClickListener(this);
		bookmarkPageButton.setOnLongClickListener(this);
		previousFolderButton.setOnLongClickListener(this);
		previousFolderButton.setOnClickListener(new SideParentFolderClickListener(this));
		bookmarkPageButton.setOnClickListener(new BookmarkCurrentPageListener(this));
		newFolderButton.setOnClickListener(new SideAddFolderClickListener(this));
		explorerIcon.setOnClickListener(new ToggleAnimationClickListener(this));
		bookmarkList = (RecyclerView) drawer.findViewById(R.id.bookmark_list);
		bookmarkList.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(context);
		bookmarkList.setLayoutManager(layoutManager);
		adapter = new SideBookmarkAdapter(this);
		// Root and current folder start as the same object, built over bookmarkItems, so the first
		// screen shows the root.
		rootFolder = currentFolder = new HistoryFolder(bookmarkItems, adapter);
		// The Incognito folder is kept out of root's children. It is joined to them only while
		// writing in saveBookmarks.
		this.incognitoFolder = new HistoryFolder(rootFolder, "Incognito");
		bookmarkList.setAdapter(adapter);
		bookmarkList.addOnItemTouchListener(new ItemDragHelper(this));
		thumbnailCache = activity.getDefaultThumbnail();
		// Theme mode 3 forces night mode; other modes follow the night-mode preference. In this
		// class nightMode only changes the popup's vertical offset.
		if (AppPreferences.getInstance().getThemeMode() != 3) {
			nightMode = AppPreferences.getInstance().isNightMode();
		} else {
			nightMode = true;
		}
		// Set default bookmark directory
		File sdCardDirectory = this.activity.getFilesDir();
		if (sdCardDirectory != null) {
			bookmarkDir = sdCardDirectory.getPath() + "/Bookmarks/";
			File file = new File(bookmarkDir);
			if (!file.exists()) {
				file.mkdir();
			}
		}
	}

	/**
	 * Returns size spaces, one per nesting level; indent(2) gives two spaces and indent(0) an
	 * empty string.
	 */
	private static String indent(int size) {
		String indent = "";
		for (int i = 0; i < size; i++) {
			indent += " ";
		}
		return indent;
	}

	// Writes folders as "+title" and bookmarks as "-title::url::favicon", indented one space per level
	private void writeBookmarks(List<HistoryNode> items, int indentSize, boolean skipSelf, BufferedWriter writer) throws IOException {
		for (int i = 0; i < items.size(); i++) {
			// When skipSelf is true, the element at index 0 is passed over. saveBookmarks starts
			// with false, so every top-level item is written. Each recursive call passes true, so
			// the entry at index 0 of a folder's child list is not written.
			if (skipSelf) {
				skipSelf = false;
			} else {
				HistoryNode node = items.get(i);
				if (node.isFolder()) {
					writer.write(indent(indentSize) + "+" + node.getTitle());
					writer.newLine();
					// Recursion depth equals indentation, so a bookmark one folder below a
					// top-level folder is written with two leading spaces before its '-'.
					writeBookmarks(node.asFolder().getChildren(), indentSize + 1, true, writer);
				} else {
					writer.write(indent(indentSize) + "-" + node.getTitle() + "::" + node.getUrl() + "::" + node.getFaviconPath());
					writer.newLine();
				}
			}
		}
	}

	/**
	 * Accepts a file only if its first line starts with '+' or '-'. A read error, an empty file or
	 * an empty first line gives false.
	 */
	public static boolean isBookmarkFile(File file) {
		boolean flag = false;
		BufferedReader none = null;
		try {
			none = new BufferedReader(new FileReader(file));
			String value = none.readLine();
			if (value != null && !value.isEmpty() && (value.charAt(0) == '+' || value.charAt(0) == '-')) {
				flag = true;
			}
			none.close();
		} catch (IOException error) {
			if (none != null) {
				try {
					none.close();
				} catch (IOException ignored) {}
			}
			error.printStackTrace();
		}
		return flag;
	}

	/**
	 * Sets the dirty flag and returns true, so a boolean handler can return its result directly.
	 */
	static boolean markDirtyReturningTrue(BookmarkPanel panel) {
		panel.dirty = true;
		return true;
	}

	/**
	 * Places the menu near the drawer's top right. x is the drawer width minus the 192 dp popup
	 * width; y is 28 dp in night mode and 84 dp otherwise. For a 320 dp drawer, x comes to 128 dp.
	 */
	final void showPopup() {
		int height;
		if (nightMode) {
			height = offsetBelow;
		} else {
			height = offsetAbove + offsetBelow;
		}
		int xOffset = drawerContent.getWidth() - popupWidth;
		menuPopup.showAtLocation(explorerIcon, Gravity.TOP | Gravity.LEFT, xOffset, height);
	}

	public static void markDirty(BookmarkPanel panel) {
		panel.dirty = true;
	}

	@Override
	public final void onCaptureStarted() {
		this.drawer.openDrawer(this.drawerContent);
	}

	/**
	 * A null node does nothing. A bookmark loads its URL in the current web view and closes the
	 * drawer; a folder becomes the shown folder.
	 */
	public final void openItem(HistoryNode node) {
		boolean flag;
		if (node != null) {
			if (!node.isFolder()) {
				this.browser.getCurrentWebView().loadUrl(node.getUrl());
				this.drawer.closeDrawer(this.drawerContent);
			} else {
				// A folder with no parent is treated as the root: autoClose becomes true and
				// rootFolder is shown instead of node itself.
				if (node.getParent() == null) {
					flag = true;
				} else {
					flag = false;
				}
				this.autoClose = flag;
				if (this.autoClose) {
					// Only the shown folder notifies the adapter, so notification is switched off
					// on the old folder before it is switched on for the new one.
					this.currentFolder.setNotifyListener(false);
					this.currentFolder = this.rootFolder;
					this.currentFolder.setNotifyListener(true);
				} else {
					this.currentFolder.setNotifyListener(false);
					this.currentFolder = node.asFolder();
					this.currentFolder.setNotifyListener(true);
				}
				this.bookmarkItems = this.currentFolder.getChildren();
				this.adapter.notifyDataSetChanged();
				// Thumbnails are loaded only after notifyDataSetChanged, for the folder's new item
				// list.
				BitmapWriter.loadThumbnails(this.bookmarkItems, this.bookmarkDir, this.thumbnailCache, this.adapter, this.uiHandler);
			}
		}
	}

	@Override
	public final void onPageCaptured(XWebView webView, Bitmap bitmap) {
		// The new bookmark starts with an empty favicon path and the captured bitmap, and goes
		// into whichever folder is shown.
		HistoryNode bookmarkItem = new HistoryNode(webView.getTitle(), webView.getUrl(), "", bitmap);
		this.currentFolder.addChild(bookmarkItem);
		// Without an icon file, the web view saves one and ThumbnailSaveListener receives it for
		// this item. With one, the item takes that file name and the captured bitmap is written
		// under that name in bookmarkDir.
		if (!webView.hasIconFile()) {
			webView.saveIcon(new ThumbnailSaveListener(this, bookmarkItem));
		} else {
			bookmarkItem.setFaviconPath(webView.getIconFileName());
			BitmapWriter.writeBitmap(new File(this.bookmarkDir + webView.getIconFileName()), bitmap);
		}
		this.dirty = true;
		DisplayUtils.showToast(this.activity, "Bookmark Added");
	}

	/**
	 * Writes the whole tree and returns true only when the write completes. A null file means
	 * .bookmarks.txt in bookmarkDir, created on demand. Any existing target is first renamed to
	 * .bookmarks.old.txt in bookmarkDir, keeping the previous copy.
	 */
	@Override
	public final boolean saveBookmarks(File file) {
		boolean flag = false;
		// dirty is cleared before writing, whatever the outcome.
		this.dirty = false;
		List children = this.rootFolder.getChildren();
		try {
			File fromFile = file;
			if (fromFile == null) {
				if (this.bookmarkDir == null) {
					this.bookmarkDir = this.activity.getFilesDir().getPath() + "/Bookmarks/";
				}
				File bookmarkDirectory = new File(this.bookmarkDir);
				if (!bookmarkDirectory.exists()) {
					bookmarkDirectory.mkdir();
				}
				fromFile = new File(bookmarkDirectory, ".bookmarks.txt");
			}
			File oldFile = new File(this.bookmarkDir, ".bookmarks.old.txt");
			if (fromFile.exists()) {
				fromFile.renameTo(oldFile);
			}
			BufferedWriter bookmarkWriter = new BufferedWriter(new FileWriter(fromFile));
			// Incognito is added only for the duration of the write, as the last top-level folder.
			// loadBookmarks finds it again by its title.
			if (!children.contains(this.incognitoFolder)) {
				children.add(this.incognitoFolder);
			}
			writeBookmarks(children, 0, false, bookmarkWriter);
			// Once shown by the long press on new_folder, it stays among root's children.
			if (!this.addPending) {
				children.remove(this.incognitoFolder);
			}
			bookmarkWriter.close();
			flag = true;
		} catch (IOException ioError) {
			ioError.printStackTrace();
		}
		return flag;
	}

	@Override
	public final boolean loadBookmarks(File file, boolean append) {
		File bookmarkFile;
		if (file == null) {
			if (this.bookmarkDir == null) {
				this.bookmarkDir = this.activity.getFilesDir().getPath() + "/Bookmarks/";
				File bookmarkDirectory = new File(this.bookmarkDir);
				if (!bookmarkDirectory.exists()) {
					bookmarkDirectory.mkdir();
				}
			}
			bookmarkFile = new File(this.bookmarkDir, ".bookmarks.txt");
			// Loading the default file starts a new root over bookmarkItems; an import keeps the
			// current root until parsing has produced items.
			this.rootFolder = new HistoryFolder(this.bookmarkItems, this.adapter);
		} else {
			bookmarkFile = file;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(bookmarkFile));
			String line = reader.readLine();
			// The first line must start with '+' or '-', the same test as isBookmarkFile.
			// Otherwise the reader is closed and false is returned.
			if (line != null && !line.isEmpty() && (line.charAt(0) == '+' || line.charAt(0) == '-')) {
				HistoryFolder newRootFolder = new HistoryFolder(new ArrayList(), this.adapter);
				int iChar = 0;
				List<HistoryFolder> mFolderStack = new ArrayList();
				while (line != null) {
					// iChar counts leading spaces and ends as the item's depth. A line of only
					// spaces is skipped, as is one whose first other character is neither '+' nor
					// '-'.
					iChar = 0;
					charLoop:
					while (iChar < line.length()) {
						if (line.charAt(iChar) == ' ') {
							iChar++;
						} else {
							int str_length;
							// mFolderStack[d] is the last folder seen at depth d. Take the lines
							// "+A", " +B", "+C", " +D". A fills slot 0. B is at depth 1, which
							// equals the stack size, so it joins A and is pushed. C replaces slot
							// 0. D is at depth 1, below the size of 2, so it joins C and replaces
							// B in slot 1.
							if (line.charAt(iChar) == '+') {
								String folderName = line.substring(iChar + 1, line.length());
								HistoryFolder newFolder;
								if (iChar == 0) {
									newFolder = new HistoryFolder(newRootFolder, folderName);
									newRootFolder.appendFolder(newFolder);
									if (mFolderStack.size() == 0) {
										mFolderStack.add(newFolder);
									} else {
										mFolderStack.set(0, newFolder);
									}
								} else if (iChar == mFolderStack.size()) {
									newFolder = new HistoryFolder(mFolderStack.get(iChar - 1), folderName);
									mFolderStack.get(iChar - 1).appendFolder(newFolder);
									mFolderStack.add(newFolder);
								} else {
									str_length = iChar - 1;
									newFolder = new HistoryFolder(mFolderStack.get(str_length), folderName);
									mFolderStack.get(str_length).appendFolder(newFolder);
									mFolderStack.set(iChar, newFolder);
								}
							} else if (line.charAt(iChar) == '-') {
								// For "-a::b::u::f" the split gives four parts and extra is 1. The
								// copy holds b, u, f, and then slot 0 becomes "a::b". String.split
								// drops trailing empty parts, so "-T::u::" leaves the favicon
								// null.
								String[] urlSplit = line.substring(iChar + 1, line.length()).split("::");
								// Copying into three slots lets missing fields read as null. For
								// example, "-Title" gives a null url and a null favicon. The url and
								// favicon are the last two fields, so a title holding "::" keeps the rest.
								String[] urlSplitCopy = new String[3];
								int extra = Math.max(0, urlSplit.length - 3);
								System.arraycopy(urlSplit, extra, urlSplitCopy, 0, urlSplit.length - extra);
								if (extra > 0) {
									urlSplitCopy[0] = TextUtils.join("::", Arrays.copyOf(urlSplit, extra + 1));
								}
								// A bookmark at depth d goes into mFolderStack[d - 1], the last
								// folder seen one level up; depth 0 puts it in the new root.
								if (iChar == 0) {
									newRootFolder.addChild(new HistoryNode(urlSplitCopy[0], urlSplitCopy[1], urlSplitCopy[2], null));
								} else {
									mFolderStack.get(iChar - 1).addChild(new HistoryNode(urlSplitCopy[0], urlSplitCopy[1], urlSplitCopy[2], null));
								}
							}
							break charLoop;
						}
					}
					line = reader.readLine();
				}
				reader.close();
				HistoryNode incognitoItem = null;
				// The first top-level child titled "Incognito" becomes incognitoFolder and is
				// taken out with removeChildQuietly. If none is found, an existing incognitoFolder
				// is kept.
				for (HistoryNode item: (List<HistoryNode>) newRootFolder.getChildren()) {
					if (item.getTitle().equals("Incognito")) {
						incognitoItem = item;
						break;
					}
				}
				if (incognitoItem != null) {
					this.incognitoFolder = incognitoItem.asFolder();
					newRootFolder.removeChildQuietly(incognitoItem);
				} else if (this.incognitoFolder == null) {
					this.incognitoFolder = new HistoryFolder(this.rootFolder, "Incognito");
				}
				// An import that yields no top-level items returns false and leaves rootFolder as
				// it was. Otherwise its top-level items are appended to the current root or
				// replace it, and dirty is set.
				if (file != null) {
					if (newRootFolder.getChildren().size() == 0) {
						return false;
					}
					if (append) {
						for (HistoryNode mDisplayAdapter: (List<HistoryNode>) newRootFolder.getChildren()) {
							this.rootFolder.appendChild(mDisplayAdapter);
						}
					} else {
						this.rootFolder = newRootFolder;
					}
					this.dirty = true;
				} else {
					this.rootFolder = newRootFolder;
				}
				// Silences the old current folder and then moves notification to the root, which
				// may be that same folder, before switching the view to root.
				this.currentFolder.setNotifyListener(false);
				this.rootFolder.setNotifyListener(true);
				this.currentFolder = this.rootFolder;
				this.bookmarkItems = this.rootFolder.getChildren();
				adapter.notifyDataSetChanged();
				// Imported items go through fetchThumbnails with the activity; the default load
				// goes through loadThumbnails for the shown items.
				if (file != null) {
					BitmapWriter.fetchThumbnails(this.activity, this.bookmarkDir, newRootFolder.getChildren());
				} else {
					BitmapWriter.loadThumbnails(this.bookmarkItems, this.bookmarkDir, this.thumbnailCache, this.adapter, this.uiHandler);
				}
				return true;
			}
			reader.close();
			return false;
		} catch (IOException ioError) {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {}
			}
			ioError.printStackTrace();
		}
		return false;
	}

	public final HistoryFolder getRootFolder() {
		return this.rootFolder;
	}

	/**
	 * Records item and its current parent so a later long press on previous-folder can move it
	 * back there. The Incognito folder is only reparented to root and records nothing.
	 */
	public final void startMove(HistoryNode item) {
		if (item == this.incognitoFolder) {
			item.setParent(this.rootFolder);
		} else {
			this.pendingFolder = item.getParent();
			this.moveItem = item;
			this.restoreItem = null;
			this.dirty = true;
		}
	}

	/**
	 * Records item and its current parent so a later long press on previous-folder re-adds it
	 * there. The Incognito folder is instead reparented to root and addPending is cleared, so the
	 * next save takes it out of root's children again.
	 */
	public final void startRestore(HistoryNode item) {
		if (item == this.incognitoFolder) {
			item.setParent(this.rootFolder);
			this.addPending = false;
		} else {
			this.moveItem = null;
			this.pendingFolder = item.getParent();
			this.restoreItem = item;
			this.dirty = true;
		}
	}

	/**
	 * Reports dirty: true after a change marked it, until the next saveBookmarks.
	 */
	@Override
	public final boolean isCapturing() {
		return this.dirty;
	}

	/**
	 * Fills the shared edit dialog from item: folders hide the URL field, while bookmarks show it
	 * with their URL.
	 */
	public final void editItem(HistoryNode item) {
		this.editName.setText(item.getTitle());
		if (!item.isFolder()) {
			this.editUrl.setHint(this.activity.getResources().getString(R.string.hint_url));
			this.editUrl.setText(item.getUrl());
			this.editUrl.setVisibility(View.VISIBLE);
			this.editTitle.setText("Edit Bookmark");
		} else {
			this.editUrl.setVisibility(View.GONE);
			this.editTitle.setText("Edit Folder");
		}
		this.okButton.setOnClickListener(new BookmarkSaveListener(this, item));
		this.editDialog.show();
		this.editName.selectAll();
		// The keyboard request is posted through MainHandler instead of running inline, after the
		// dialog is shown and its name selected.
		MainHandler.post(new ShowSideBookmarkKeyboardRunnable(this));
	}

	@Override
	public final boolean onLongClick(View view) {
		switch (view.getId()) {
			case R.id.action_bookmark_page:
				this.showPopup();
				break;
			case R.id.action_previous_folder:
				// A pending restore takes precedence over a pending move; either one runs once and
				// then clears the undo state.
				if (this.restoreItem != null && this.pendingFolder != null) {
					this.pendingFolder.addChild(this.restoreItem);
					DisplayUtils.showToast(this.activity, "restored bookmark item");
					this.dirty = true;
					this.restoreItem = null;
					this.pendingFolder = null;
				} else if (!(this.moveItem == null || this.pendingFolder == null)) {
					// Moving back takes the item out of its present parent before adding it to the
					// folder recorded by startMove.
					this.moveItem.getParent().removeChild(this.moveItem);
					this.pendingFolder.addChild(this.moveItem);
					DisplayUtils.showToast(this.activity, "moved bookmark item");
					this.dirty = true;
					this.moveItem = null;
					this.restoreItem = null;
					this.pendingFolder = null;
				}
				break;
			case R.id.new_folder:
				// Adds Incognito to root once. addPending blocks repeats and keeps saveBookmarks
				// from removing it, until startRestore clears the flag.
				if (this.incognitoFolder != null && !this.addPending) {
					this.rootFolder.addFolder(this.incognitoFolder);
					this.addPending = true;
				}
				break;
		}
		// Returning true for every view marks the long press as handled.
		return true;
	}
}
