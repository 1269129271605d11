/*
 * Drives a file browser inside the bottom drawer, used to pick a place to export bookmarks to or a
 * text file to import them from. loadDirectory lists a directory into childEntries for
 * FileListAdapter, keeps the breadcrumb trail in step through addCrumb, and hands hidden-folder
 * indexes to a background LoadFolderTask. The breadcrumb state lives in three parallel lists,
 * crumbViews, crumbPaths and crumbEntries, whose indexes must stay aligned. The export and import
 * modes swap the drawer's action bar for the file toolbar and list, while showEditBar and
 * hideEditBar slide a selection toolbar in and out, guarded by editBarShown. Construction wires
 * every view, seeds the trail with the storage root and then lists that root on a background task.
 */
package com.garralia.Speed.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatorAdapter;
import com.garralia.Speed.callbacks.BackgroundTasks;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.callbacks.ProgressListener;
import com.garralia.Speed.history.FileEntry;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.history.HistoryFolder;
import com.garralia.Speed.history.HistoryNode;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.DrawerFrame;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BookmarkFileBrowser {
   
   final Activity activity;
   final Context context;
   final LayoutInflater inflater;
   final RecyclerView fileList;
   final RecyclerView bookmarkList;
   /**
    * Receives onMaxProgress(1) from showExportBar, onMaxProgress(2) from showImportBar and
    * onMaxProgress(0) from hideImportBar.
    */
   final ProgressListener host;
   HistoryDatabase database;
   
   private LinearLayout actionBar;
   private RelativeLayout bottomToolbar;
   private ImageView backButton, forwardButton, newTabButton;
   private FrameLayout container;
   
   DrawerFrame drawerFrame;
   RelativeLayout bottomDrawer, fileToolbar, exportBar;
   LinearLayoutManager layoutManager;
   FileListAdapter fileAdapter;
   HashMap folderSizes = new HashMap();
   /**
    * Maps lowercase extensions without the dot, as filled by initFileIcons, to their icon;
    * getFileIcon falls back to defaultFileIcon for any key that is absent.
    */
   HashMap<String, Drawable> extensionIcons = new HashMap<>();
   TextView titleView;
   ImageView fileMenuButton;
   HorizontalScrollView treeScrollView;
   private LinearLayout treeList;
   private Drawable arrowIcon;
   Drawable folderIcon, txtIcon, defaultFileIcon;
   private TextView currentCrumb;
   /**
    * crumbViews, crumbPaths and crumbEntries are parallel. Index 0 is the root, and each deeper
    * level adds an arrow slot (path "" and entry null) followed by its text slot, so a real path's
    * index always points at a TextView and its FileListEntry.
    */
   List crumbViews = new ArrayList<>();
   private List crumbPaths = new ArrayList<>();
   List crumbEntries = new ArrayList<>();
   private List pathCache = new ArrayList<>();
   /**
    * Rows for the directory being shown; loadDirectory replaces the list object on each call
    * instead of clearing it.
    */
   List childEntries = new ArrayList<>();
   /**
    * Gets one FileEntry for each non-empty folder visited by calculateSize, appended children
    * before their parent.
    */
   List folderSizeResults = new ArrayList<>();
   /**
    * Set by loadDirectory to the parent of a non-root directory being shown, or to rootDir when
    * that parent is the root.
    */
   File currentDir = new File(Environment.getExternalStorageDirectory().toString());
   File rootDir = new File(Environment.getExternalStorageDirectory().toString());
   FileListEntry rootEntry = new FileListEntry(this,
           new File(Environment.getExternalStorageDirectory().toString()),
           null);
   /**
    * Entry whose directory is shown; loadDirectory stores the list's first visible position on it
    * before switching away.
    */
   FileListEntry currentEntry;
   private LinearLayout.LayoutParams crumbParams = new LinearLayout.LayoutParams(
           LinearLayout.LayoutParams.WRAP_CONTENT,
           LinearLayout.LayoutParams.WRAP_CONTENT,
           16.0f);
   /**
    * Slide distance of 56dp, used to push the edit-bar buttons out of view before they slide in,
    * and to move the whole edit bar down when it hides.
    */
   int actionBarOffset = DisplayUtils.dpToPx(56);
   /**
    * A selected crumb is scrolled to sit 30dp from the left edge rather than flush against it.
    */
   int crumbScrollOffset = DisplayUtils.dpToPx(30);
   int crumbPadding = DisplayUtils.dpToPx(8);
   int crumbPaddingSmall = DisplayUtils.dpToPx(2);
   int bottomBarHeight = DisplayUtils.dpToPx(112);
   /**
    * Resource id of the theme's selectableItemBackground, resolved in the constructor and applied
    * to each new crumb.
    */
   int crumbSelectableBg;
   private View.OnClickListener rootClickListener = new HomeClickListener(this);
   private View.OnClickListener crumbClickListener = new CrumbClickListener(this);
   private View.OnClickListener editClickListener = new EditBarClickListener(this);
   /**
    * Lets showEditBar add the toolbar to bottomDrawer only while it is not shown, and lets
    * hideEditBar act only while it is.
    */
   boolean editBarShown = false;
   private AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
   DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(3.0f);
   /**
    * 46dp tall; the constructor adds bottom alignment and a 52dp bottom margin, so the bar sits
    * 52dp above the bottom of bottomDrawer.
    */
   RelativeLayout.LayoutParams editBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(46));
   PercentRelativeLayout editToolbar;
   ImageView doneButton, editButton, copyButton, cutButton, deleteButton;
   int editBarHeight = DisplayUtils.dpToPx(46);
   /**
    * Pads the sequence numbers that calculateSize gives subfolders to at least three digits, e.g.
    * 7 becomes "007" while 1000 stays "1000".
    */
   DecimalFormat sizeFormat = new DecimalFormat("000");
   private FrameLayout.LayoutParams exportBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(46), Gravity.BOTTOM);
   private FrameLayout.LayoutParams importBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
   private int editBarHeightPx = DisplayUtils.dpToPx(46);
   /**
    * Attached to fileList's fade-out in hideImportBar.
    */
   AnimatorAdapter animListener = new AnimationEndListener(this);
   private Runnable startSelectionTask = new StartSelectionRunnable(this);
   Runnable showEditRunnable = new WaitForAnimationRunnable(this);
   PopupWindow toolbarMenu;
   int visibleCount;
   int selectedIndex;
   BottomBookmarkPanel controller;
   
   public BookmarkFileBrowser(
           ProgressListener host,
           BrowserActivity activity,
           FrameLayout layout) {
      this.activity = activity;
      this.context = activity;
      inflater = this.activity.getLayoutInflater();
      this.host = host;
      database = HistoryDatabase.getInstance(this.activity);
      container = layout;
      bottomToolbar = (RelativeLayout)layout.findViewById(R.id.bottom_toolbar);
      backButton = (ImageView)bottomToolbar.findViewById(R.id.back_button);
      forwardButton = (ImageView)bottomToolbar.findViewById(R.id.forward_button);
      newTabButton = (ImageView)bottomToolbar.findViewById(R.id.new_tab_button);
      drawerFrame = (DrawerFrame)layout.findViewById(R.id.bottomDrawerFrame);
      bottomDrawer = (RelativeLayout)layout.findViewById(R.id.bottom_drawer);
      actionBar = (LinearLayout)bottomDrawer.findViewById(R.id.bottom_action_bar);
      bookmarkList = (RecyclerView)layout.findViewById(R.id.bookmark_list);
      fileList = (RecyclerView)bottomDrawer.findViewById(R.id.file_list);
      // Adapter updates never change the RecyclerView's own size, so it can skip measuring itself
      // again on each change.
      fileList.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(context);
      fileList.setLayoutManager(layoutManager);
      fileToolbar = (RelativeLayout)bottomDrawer.findViewById(R.id.file_toolbar);
      titleView = (TextView)fileToolbar.findViewById(R.id.title);
      fileMenuButton = (ImageView)fileToolbar.findViewById(R.id.file_menu);
      treeScrollView = (HorizontalScrollView)fileToolbar.findViewById(R.id.tree_scroll_view);
      treeList = (LinearLayout)fileToolbar.findViewById(R.id.tree_list);
      arrowIcon = ContextCompat.getDrawable(context, R.drawable.ic_arrow_right);
      folderIcon = ContextCompat.getDrawable(context, R.drawable.folder);
      txtIcon = ContextCompat.getDrawable(context, R.drawable.ic_txt_file);
      defaultFileIcon = ContextCompat.getDrawable(context, R.drawable.ic_file);
      fileAdapter = new FileListAdapter(this);
      fileList.setAdapter(fileAdapter);
      // The root crumb is already in the layout. It is registered at index 0 of all three crumb
      // lists and starts as the highlighted crumb.
      TextView rootStorageView = (TextView)treeList.findViewById(R.id.rootStorage);
      rootStorageView.setOnClickListener(rootClickListener);
      rootEntry.name = "Storage";
      crumbViews.add(rootStorageView);
      crumbPaths.add(rootEntry.path);
      crumbEntries.add(rootEntry);
      currentCrumb = rootStorageView;
      currentEntry = rootEntry;
      // Resolving with resolveRefs true yields a resource id, which is what setBackgroundResource
      // needs for each crumb.
      TypedValue outValue = new TypedValue();
      context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
      crumbSelectableBg = outValue.resourceId;
      // Inflated without a parent so that showEditBar can attach it to bottomDrawer, and
      // hideEditBar detach it, any number of times.
      editToolbar = (PercentRelativeLayout)inflater.inflate(R.layout.file_edit_toolbar, (ViewGroup)null);
      doneButton = (ImageView)editToolbar.findViewById(R.id.done);
      editButton = (ImageView)editToolbar.findViewById(R.id.edit);
      copyButton = (ImageView)editToolbar.findViewById(R.id.copy);
      cutButton = (ImageView)editToolbar.findViewById(R.id.cut);
      deleteButton = (ImageView)editToolbar.findViewById(R.id.delete);
      doneButton.setOnClickListener(editClickListener);
      editButton.setOnClickListener(editClickListener);
      deleteButton.setOnClickListener(editClickListener);
      editBarParams.bottomMargin = DisplayUtils.dpToPx(52);
      editBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      fileMenuButton.setOnClickListener(new MenuClickListener(this));
      View popupLayout = inflater.inflate(R.layout.file_toolbar_menu, (ViewGroup)null);
      // A focusable popup that accepts outside touches and has a transparent background drawable
      // is dismissed when the user touches outside it.
      toolbarMenu = new PopupWindow(popupLayout, DisplayUtils.dpToPx(200), ViewGroup.LayoutParams.WRAP_CONTENT);
      toolbarMenu.setFocusable(true);
      toolbarMenu.setOutsideTouchable(true);
      toolbarMenu.setBackgroundDrawable(new ColorDrawable(0));
      // Fills extensionIcons, then lists the root away from the calling thread.
      initFileIcons();
      BackgroundTasks.execute(new ReloadRootRunnable(this));
   }
   
   /**
    * Walks path recursively and returns the total bytes of all files under it, while folderEntry's
    * file count gathers every file in the subtree. Each subfolder gets a new FileEntry named by
    * its three-digit position among this folder's subfolders (001, 002, ...), and the recursive
    * call replaces that name with the subfolder's own name if it is non-empty. A folder that is
    * empty or cannot be listed returns 0 and adds nothing to folderSizeResults.
    */
   long calculateSize(File path, FileEntry folderEntry) {
      long calcSize = 0L;
      
      int folderIndex;
      File[] files;
      if ((files = path.listFiles()) != null && files.length != 0) {
         folderIndex = 1;
         FileEntry parent;
         for (File child : files) {
            if (child.isFile()) {
               calcSize += child.length();
               folderEntry.incrementFileCount();
            } else {
               parent = new FileEntry(path, sizeFormat.format(folderIndex));
               calcSize += calculateSize(child, parent);
               folderEntry.addFileCount(parent.getFileCount());
               folderIndex++;
            }
         }
         
         folderEntry.setName(path.getName());
         folderEntry.setSummary(formatSize(calcSize));
         folderEntry.setSize(path.lastModified());
         // Reached only by folders with at least one listed entry, after all of their subfolders
         // have been added.
         folderSizeResults.add(folderEntry);
         return calcSize;
      } else {
         return calcSize;
      }
   }
   
   // Looks up the icon for the extension found within the last six characters of the name.
   Drawable getFileIcon(String name) {
      String extension = "";
      int index = name.length() - 1;
      int limit = index - 6;
      // Scans backward at most six characters. At the first '.' the characters gathered after it
      // form the key, so "song.mp3" yields "mp3". Keys match exactly, so "PHOTO.JPG" gets
      // defaultFileIcon, as does "archive.torrent", whose dot lies beyond the window; a trailing
      // dot gives the key "".
      while (index > limit && index >= 0) {
         char c = name.charAt(index);
         if (c != '.') {
            extension = c + extension;
            index--;
            continue;
         }
         Drawable icon = extensionIcons.get(extension);
         if (icon == null) {
            icon = defaultFileIcon;
         }
         return icon;
      }
      return defaultFileIcon;
   }
   
   /**
    * Sizes under 1024 print as whole bytes, e.g. 512 gives "512 B". Otherwise exp is the index of
    * the highest set bit divided by 10, which is the power of 1024 the value reaches, and it picks
    * the unit letter. 1536 has its top bit at 10, so exp is 1, size is 1536 / 1024 = 1.5 and the
    * result is "1.50 KB". String.format uses the default locale, so the decimal separator can be a
    * comma.
    */
   public static String formatSize(long sizeBytes) {
      String s = null;
      
      if (sizeBytes < 1024L) {
         s = sizeBytes + " B";
      } else {
         int exp = (63 - Long.numberOfLeadingZeros(sizeBytes)) / 10;
         double size = ((double)sizeBytes) / (1L << (exp * 10));
         s = String.format("%.2f %sB", size, "KMGTPE".charAt(exp - 1) + "");
      }
      
      return s;
   }
   
   // Returns the extension of the file's name including its leading dot, or "" when it has none.
   static String getExtension(File file) {
      String name = file.getName();
      // Uses the last dot, so "a.tar.gz" gives ".gz" and ".nomedia" gives the whole name; unlike
      // the keys in getFileIcon, the dot is kept.
      return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
   }
   
   /**
    * Prefills the input with the TextView's current text. EditTextConfirmListener receives both
    * the view and the input to apply the new name.
    */
   void showRenameDialog(TextView view) {
      String name = view.getText().toString();
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      LinearLayout layout = new LinearLayout(activity);
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.setGravity(Gravity.CENTER_HORIZONTAL);
      layout.setPadding(60, 10, 60, 0);
      builder.setTitle("Rename File");
      EditText input = new EditText(activity);
      input.setHint("enter name");
      input.setText(view.getText().toString());
      input.setSingleLine();
      layout.addView(input);
      builder.setView(layout);
      builder.setPositiveButton("OK", new EditTextConfirmListener(this, view, input));
      builder.setNegativeButton("Cancel", new DialogDismissListener(this));
      builder.show();
      // Select only the base name of text files
      if (name.endsWith(".txt")) {
         // For "notes.txt" the selection runs from 0 to 5, covering "notes".
         input.setSelection(0, name.length() - 4);
      } else {
         input.selectAll();
      }
      // The keyboard request is posted to the main handler so it runs after the dialog has been
      // shown.
      MainHandler.post(new ShowFileNameKeyboardRunnable(this, input));
   }
   
   /**
    * create() is used instead of show() on the builder so the yes, no and cancel listeners can
    * hold the dialog, and each can dismiss it.
    */
   void showImportConfirmDialog(File file) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      View view = activity.getLayoutInflater().inflate(R.layout.bookmark_import_confirm, null);
      builder.setView(view);
      AlertDialog dialog = builder.create();
      view.findViewById(R.id.yes).setOnClickListener(new ImportConfirmListener(this, file, dialog));
      view.findViewById(R.id.no).setOnClickListener(new ImportFallbackListener(this, file, dialog));
      view.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(this, dialog));
      dialog.show();
   }
   
   /**
    * With newThread true the scan gets a dedicated thread; otherwise it goes through
    * BackgroundTasks.execute.
    */
   void scanFolder(File file, boolean newThread) {
      ScanFolderTask task = new ScanFolderTask(this, file);
      if (newThread) {
         new Thread(task).start();
      } else {
         BackgroundTasks.execute(task);
      }
   }
   
   /**
    * One dialog serves several actions. The title string goes to FolderEditListener along with the
    * input and the entry, and the whole prefilled name is selected.
    */
   void showNameDialog(String title, String name, FileListEntry entry) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      LinearLayout layout = new LinearLayout(activity);
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.setGravity(Gravity.CENTER_HORIZONTAL);
      layout.setPadding(60, 10, 60, 0);
      builder.setTitle(title);
      EditText input = new EditText(activity);
      input.setHint("enter name");
      input.setText(name);
      input.setSingleLine();
      layout.addView(input);
      builder.setView(layout);
      builder.setPositiveButton("OK", new FolderEditListener(this, input, title, entry));
      builder.setNegativeButton("Cancel", new NameDialogCancelListener(this));
      builder.show();
      input.selectAll();
   }
   
   /**
    * Revisiting a path already in the trail only moves the highlight (black for the current crumb,
    * gray for the others) and scrolls to it, keeping deeper crumbs. A new path trims the trail
    * after its parent's crumb, then appends an arrow and a text crumb. Example: with the trail
    * Storage > A > B, opening A/C finds A at index 2, so lastId is 3; indexes 3 and 4 (arrow, B)
    * are dropped and arrow, C are appended. Opening B/D finds B at index 4, and lastId 5 is not
    * below size-1 = 4, so nothing is dropped.
    */
   private void addCrumb(FileListEntry entry) {
      int id = crumbPaths.indexOf(entry.path);
      if (id != -1) {
         currentCrumb.setTextColor(Color.GRAY);
         currentCrumb = (TextView)crumbViews.get(id);
         currentCrumb.setTextColor(Color.BLACK);
         treeScrollView.smoothScrollTo(((View) crumbViews.get(id)).getLeft() - crumbScrollOffset, 0);
      } else {
         String parentPath = new File(entry.path).getParent();
         int lastId = crumbPaths.indexOf(parentPath) + 1;
         
         if (lastId < crumbPaths.size() - 1) {
            crumbPaths.subList(lastId, crumbPaths.size()).clear();
            crumbEntries.subList(lastId, crumbEntries.size()).clear();
            // treeList is rebuilt from the trimmed crumbViews so that the layout's children match
            // the list order.
            treeList.removeAllViews();
            crumbViews.subList(lastId, crumbViews.size()).clear();
            Iterator iterator = crumbViews.iterator();
            
            while (iterator.hasNext()) {
               View v = (View)iterator.next();
               treeList.addView(v);
            }
         }
         
         TextView view = new TextView(context);
         view.setLayoutParams(crumbParams);
         view.setPadding(0, crumbPadding, 0, crumbPadding);
         view.setText(entry.name);
         view.setClickable(true);
         view.setOnClickListener(crumbClickListener);
         view.setBackgroundResource(crumbSelectableBg);
         ImageView arrow = new ImageView(context);
         arrow.setLayoutParams(crumbParams);
         arrow.setImageDrawable(arrowIcon);
         currentCrumb.setTextColor(Color.GRAY);
         currentCrumb = view;
         currentCrumb.setTextColor(Color.BLACK);
         treeList.addView(arrow);
         treeList.addView(view);
         crumbViews.add(arrow);
         crumbViews.add(view);
         // The arrow slot gets path "" and entry null so that every list stays index-aligned and
         // an arrow never matches a real path in indexOf.
         crumbPaths.add("");
         crumbPaths.add(entry.path);
         crumbEntries.add(null);
         crumbEntries.add(entry);
         // Posted 50ms later rather than run now, so the scroll happens after the crumbs just
         // added to treeList.
         MainHandler.postDelayed(new ScrollCrumbsToEndRunnable(this), 50L);
      }
   }
   
   /**
    * txtOnly keeps directories and files ending in ".txt" (case-sensitive). A missing path or a
    * non-directory adds no crumb and lists nothing. An empty or unlistable directory shows an
    * empty list and returns before startSelection.
    */
   void loadDirectory(FileListEntry entry, boolean txtOnly) {
      File file = new File(entry.path);
      childEntries = new ArrayList();
      // Saves the scroll position on the entry being left, before currentEntry changes.
      currentEntry.position = layoutManager.findFirstVisibleItemPosition();
      if (!file.getPath().equals(rootDir.getPath())) {
         if (!file.getParent().equals(rootDir.getPath())) {
            currentDir = file.getParentFile();
         } else {
            currentDir = rootDir;
         }
         
         // Reusing the entry stored in the trail keeps the position saved on it when that folder
         // was left.
         int id = crumbPaths.indexOf(entry.path);
         if (id != -1) {
            currentEntry = (FileListEntry)crumbEntries.get(id);
         } else {
            currentEntry = entry;
         }
      } else {
         currentEntry = rootEntry;
      }
      
      hideEditBar();
      // Holds positions in the sorted listFiles array, not in childEntries, because i advances for
      // every file, including filtered ones. Example: sorted [.git, docs, a.pdf] with txtOnly
      // records 0 for .git, lists docs, and skips a.pdf while still advancing i. Only hidden
      // directories are recorded and left out; files starting with a dot are listed like any
      // other.
      List hiddenIndexes = new ArrayList();
      if (file.exists() && file.isDirectory()) {
         addCrumb(entry);
         File[] listFiles = file.listFiles();
         int i = 0;
         if (listFiles == null || listFiles.length == 0) {
            // The adapter is still notified, so rows from the previous folder disappear now that
            // childEntries is a new empty list.
            fileAdapter.notifyDataSetChanged();
            return;
         }
         
         Arrays.sort(listFiles, new FileListOrderComparator(this, (byte)0));
         
         for (int count = listFiles.length, index = 0; index < count; ++index) {
            File f = listFiles[index];
            String fileName = f.getName();
            if (f.isDirectory()) {
               if (fileName.startsWith(".")) {
                  hiddenIndexes.add(i++);
               } else {
                  this.childEntries.add(new FileListEntry(this, f, folderIcon));
                  ++i;
               }
            } else if (!txtOnly) {
               this.childEntries.add(new FileListEntry(this, f, null));
               ++i;
            } else if (f.getPath().endsWith(".txt")) {
               this.childEntries.add(new FileListEntry(this, f, null));
               ++i;
            } else {
               ++i;
            }
         }
         
         // The folder and its hidden indexes go to LoadFolderTask on a background task once the
         // visible rows are built.
         BackgroundTasks.execute(new LoadFolderTask(this, file, hiddenIndexes));
      }
      
      fileAdapter.startSelection();
   }
   
   /**
    * Maps lowercase extensions to one shared drawable per category; any extension not listed gets
    * defaultFileIcon from getFileIcon. Every key is at most four characters, so each fits inside
    * getFileIcon's six-character window.
    */
   private void initFileIcons() {
      Drawable txt = ContextCompat.getDrawable(activity, R.drawable.txt);
      String[] textTypes = new String[]{
              "txt", "doc", "docx"
      };
      for (String ex : textTypes) {
         extensionIcons.put(ex, txt);
      }
      
      Drawable mp4 = ContextCompat.getDrawable(activity, R.drawable.mp4);
      String[] videoTypes = new String[]{
              "mp4", "avi", "mkv", "3gp"
      };
      for (String ex : videoTypes) {
         extensionIcons.put(ex, mp4);
      }
      
      Drawable mp3 = ContextCompat.getDrawable(activity, R.drawable.mp3);
      String[] audioTypes = new String[]{
              "mp3", "m4a", "aac"
      };
      for (String ex : audioTypes) {
         extensionIcons.put(ex, mp3);
      }
      
      Drawable img = ContextCompat.getDrawable(activity, R.drawable.img);
      String[] imageTypes = new String[]{
              "png", "jpg", "jpeg", "gif"
      };
      for (String ex : imageTypes) {
         extensionIcons.put(ex, img);
      }
      
      Drawable zip = ContextCompat.getDrawable(activity, R.drawable.zip);
      String[] archiveTypes = new String[]{
              "zip", "rar", "7z", "gzip", "bz2", "iso", "tar"
      };
      for (String ex : archiveTypes) {
         extensionIcons.put(ex, zip);
      }
      
      extensionIcons.put("pdf", ContextCompat.getDrawable(activity, R.drawable.pdf));
      extensionIcons.put("apk", ContextCompat.getDrawable(activity, R.drawable.apk));
   }
   
   /**
    * Attaches editToolbar one bar-height below its final place, with the five buttons 56dp lower
    * still, then slides everything to zero. The buttons start 50 to 70ms late in 5ms steps, so
    * they rise one after another.
    */
   void showEditBar() {
      if (!editBarShown) {
         editBarShown = true;
         bottomDrawer.addView(editToolbar, editBarParams);
         editToolbar.setTranslationY(editBarHeight);
         editToolbar.setVisibility(View.VISIBLE);
         editButton.setTranslationY(actionBarOffset);
         doneButton.setTranslationY(actionBarOffset);
         copyButton.setTranslationY(actionBarOffset);
         cutButton.setTranslationY(actionBarOffset);
         deleteButton.setTranslationY(actionBarOffset);
         // setListener(null) clears an EditBarHideListener left by hideEditBar, which would
         // otherwise remove the toolbar when this slide ends.
         editToolbar.animate().translationY(0.0f).setDuration(300L).setInterpolator(decelerateInterpolator).setListener(null);
         doneButton.animate().setStartDelay(50L).setDuration(300L).translationY(0.0f).setInterpolator(decelerateInterpolator);
         editButton.animate().setStartDelay(55L).setDuration(300L).translationY(0.0f).setInterpolator(decelerateInterpolator);
         copyButton.animate().setStartDelay(60L).setDuration(300L).translationY(0.0f).setInterpolator(decelerateInterpolator);
         cutButton.animate().setStartDelay(65L).setDuration(300L).translationY(0.0f).setInterpolator(decelerateInterpolator);
         deleteButton.animate().setStartDelay(70L).setDuration(300L).translationY(0.0f).setInterpolator(decelerateInterpolator);
      }
   }
   
   /**
    * Repoints the shared bottom toolbar at the file browser: back goes to the parent-folder
    * listener, forward to the next-item listener and new tab to the new-folder listener, with long
    * clicks cleared.
    */
   public final void bindNavigation() {
      newTabButton.setOnLongClickListener(null);
      backButton.setOnLongClickListener(null);
      backButton.setOnClickListener(new ParentFolderListener(this));
      forwardButton.setOnClickListener(new NextItemClickListener(this));
      newTabButton.setOnClickListener(new FileListNewFolderClickListener(this));
   }
   
   public final void setController(BottomBookmarkPanel controller) {
      this.controller = controller;
   }
   
   /**
    * Ends the adapter's selection and clears the flag at once. When drawerFrame is gone there is
    * nothing visible to animate, so the toolbar is removed right away; otherwise it slides down
    * 56dp and EditBarHideListener removes it when the animation ends.
    */
   public final void hideEditBar() {
      if (editBarShown) {
         fileAdapter.endSelection();
         editBarShown = false;
         if (drawerFrame.getVisibility() == View.GONE) {
            editToolbar.setVisibility(View.GONE);
            bottomDrawer.removeView(editToolbar);
         } else {
            editToolbar.animate()
                    .translationY(actionBarOffset)
                    .setDuration(300L)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .setListener(new EditBarHideListener(this))
                    .start();
         }
      }
   }
   
   /**
    * Alpha is set to 0 along with GONE so that the next fade to 1 in showExportBar or
    * showImportBar starts from transparent.
    */
   public final void showActionBarOnly() {
      hideEditBar();
      fileList.setVisibility(View.GONE);
      fileList.setAlpha(0.0f);
      fileToolbar.setVisibility(View.GONE);
      fileToolbar.setAlpha(0.0f);
      exportBar.setVisibility(View.GONE);
      actionBar.setVisibility(View.VISIBLE);
   }
   
   /**
    * exportBar is inflated on first use and reused, while its click listeners are set again on
    * every call. After the file toolbar and list fade in, the bar is added to bottomDrawer and
    * given the action bar's layout params, and the action bar is hidden.
    */
   public final void showExportBar() {
      if (exportBar == null) {
         exportBar = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.export_bar, null);
      }
      
      final TextView exportName = (TextView)exportBar.findViewById(R.id.export_name);
      exportName.setOnClickListener(new TitleClickListener(this, exportName));
      
      final TextView cancelExport = (TextView)exportBar.findViewById(R.id.cancel_export);
      cancelExport.setOnClickListener(new CancelSelectionListener(this));
      exportBar.findViewById(R.id.export_here).setOnClickListener(new ExportClickListener(this, exportName, cancelExport));
      titleView.setText("Export Bookmarks");
      fileToolbar.setVisibility(View.VISIBLE);
      fileToolbar.animate().alpha(1.0f).setListener(null);
      fileList.setVisibility(View.VISIBLE);
      fileList.animate().alpha(1.0f).setListener(null);
      drawerFrame.setTabList(fileList);
      bottomDrawer.addView(exportBar, exportBarParams);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)exportBar.getLayoutParams();
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      params.bottomMargin = DisplayUtils.dpToPx(52);
      exportBar.setLayoutParams(actionBar.getLayoutParams());
      actionBar.setVisibility(View.GONE);
      host.onMaxProgress(1);
   }
   
   /**
    * Lists the root with txtOnly set, so only folders and .txt files appear, and routes row clicks
    * to ImportRowClickListener. The cancel view goes into the outer container rather than
    * bottomDrawer, and fileList loses its bottom padding; hideImportBar undoes both.
    */
   public final void showImportBar() {
      titleView.setText("Import Bookmarks");
      RelativeLayout cancel = (RelativeLayout)this.inflater.inflate(R.layout.cancel_textview, null);
      container.addView(cancel, importBarParams);
      cancel.findViewById(R.id.cancel).setOnClickListener(new ImportCancelClickListener(this));
      fileToolbar.setVisibility(View.VISIBLE);
      fileList.setVisibility(View.VISIBLE);
      actionBar.setVisibility(View.GONE);
      fileList.setPadding(0, 0, 0, 0);
      fileToolbar.animate().alpha(1.0f).setListener(null);
      fileList.animate().alpha(1.0f).setListener(null);
      drawerFrame.setTabList(fileList);
      host.onMaxProgress(2);
      fileAdapter.computeItemsPerScreen(150);
      loadDirectory(rootEntry, true);
      fileAdapter.setItemClickListener(new ImportRowClickListener(this));
   }
   
   /**
    * Undoes the changes made by showImportBar: the 46dp bottom padding returns, row clicks are
    * cleared and the cancel view found by R.id.cancel_layout is removed from container. Only the
    * list's 100ms fade carries animListener.
    */
   public final void hideImportBar() {
      hideEditBar();
      fileAdapter.computeItemsPerScreen(196);
      fileAdapter.setItemClickListener((View.OnClickListener) null);
      container.removeView(container.findViewById(R.id.cancel_layout));
      actionBar.setVisibility(View.VISIBLE);
      fileToolbar.animate().alpha(0.0f).setDuration(100L);
      fileList.animate().alpha(0.0f).setDuration(100L).setListener(animListener);
      host.onMaxProgress(0);
      fileList.setPadding(0, 0, 0, DisplayUtils.dpToPx(46));
   }
   
   /**
    * Reads title and url (columns 0 and 1, following the projection order) of rows with bookmark =
    * 1 from the browser's bookmarks content provider into a new folder under the controller's
    * current folder. A null cursor shows the "No bookmarks found" toast. The folder is attached
    * and controller.dirty is set only when it holds more than one node; otherwise the same toast
    * is shown.
    */
   public final void importChromeBookmarks() {
      HistoryFolder imported = new HistoryFolder(controller.getCurrentFolder(), "chrome");
      String[] projection = new String[]{
              "title", "url"
      };
      Uri uri = Uri.parse("content://com.android.chrome.browser/bookmarks");
      Cursor cursor = activity.getContentResolver().query(uri, projection, "bookmark = 1", null, null);
      if (cursor == null) {
         DisplayUtils.showToast(context, "No bookmarks found");
      } else {
         if (cursor.moveToFirst()) {
            do {
               HistoryNode node = new HistoryNode(
                       cursor.getString(0),
                       cursor.getString(1),
                       null, null);
               imported.addChild(node);
            } while (cursor.moveToNext());
         }
         
         // Closed before the count is checked, so the cursor is released on both outcomes.
         cursor.close();
         if (imported.getChildren().size() > 1) {
            controller.getCurrentFolder().addFolder(imported);
            controller.dirty = true;
            DisplayUtils.showToast(context, "Chrome bookmarks import success");
         } else {
            DisplayUtils.showToast(context, "No bookmarks found");
         }
      }
   }
}
