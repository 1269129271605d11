/*
 * Builds and drives a folder-browsing dialog over external storage. The constructor inflates the
 * dialog, wires the list to a FileAdapter and the new-folder, back and finish buttons, and reads
 * extra storage roots from the SECONDARY_STORAGE environment variable. Builder-style setters
 * return this, so title, footer, filter and start folder can be chained before show(). navigateTo
 * rebuilds the entries list that the adapter and the row and edit listeners read and change in
 * place, and sets currentEntry and parentEntry for the back and finish buttons. currentEntry stays
 * null until openDefaultDirectory or openRootDirectory runs, and the finish button reads it.
 */
package com.garralia.Speed.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.MeasuringLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class FileChooser {
	private final File externalRoot;
	private final String externalParentPath;
	/**
	 * Edit-dialog titles indexed by mode: 0 new folder, 1 edit file, 2 edit folder. They match the
	 * mode fields below and the modes the row and new-folder listeners pass.
	 */
	final String[] menuItems;
	private final int modeNewFolder;
	private final int modeEditFile;
	private final int modeEditFolder;
	final Activity activity;
	final LayoutInflater inflater;
	final FileAdapter adapter;
	final FileEntry rootEntry;
	/**
	 * Rows now shown. navigateTo replaces the list, and the edit and delete listeners change it in
	 * place, each notifying the adapter of its change.
	 */
	List entries;
	Drawable folderIcon;
	private Drawable textFileIcon;
	private Drawable fileIcon;
	private Drawable backIcon;
	/**
	 * Pseudo-folder row named Storage that lists the external root and each secondary root. It
	 * exists only when secondary storages are found and is null otherwise.
	 */
	private FileEntry storageRoot;
	private List storageRoots;
	/**
	 * Target of the back button: a back row for the parent folder, the Storage row, or rootEntry
	 * at the top.
	 */
	FileEntry parentEntry;
	/**
	 * Folder now listed; the finish button returns its path and new folders are created inside it.
	 */
	FileEntry currentEntry;
	AlertDialog dialog;
	private LinearLayout dialogLayout;
	private RecyclerView fileListView;
	private TextView finishButton;
	/**
	 * Set by setFileFilter; while false, clicking a file row does nothing.
	 */
	boolean hasFilter;
	FileAcceptor fileFilter;
	/**
	 * True only when SECONDARY_STORAGE is non-empty. It gates use of storageRoot, storageRoots and
	 * isStorageRoot.
	 */
	private boolean multipleStorages;
	private final Pattern pathSeparatorPattern = Pattern.compile("/");

	public FileChooser(Activity act, final FileSelectCallback callback) {
		entries = new ArrayList();
		menuItems = new String[] { "New Folder", "Edit File", "Edit Folder" };
		modeNewFolder = 0;
		modeEditFile = 1;
		modeEditFolder = 2;
		externalRoot = Environment.getExternalStorageDirectory();
		externalParentPath = externalRoot.getParent();
		rootEntry = new FileEntry(this, externalRoot, null);
		activity = act;
		inflater = activity.getLayoutInflater();
		adapter = new FileAdapter(this);
		folderIcon = ContextCompat.getDrawable(activity, R.drawable.folder);
		textFileIcon = ContextCompat.getDrawable(activity, R.drawable.ic_txt_file);
		fileIcon = ContextCompat.getDrawable(activity, R.drawable.ic_file);
		backIcon = ContextCompat.getDrawable(activity, R.drawable.ic_back);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		dialogLayout = (LinearLayout) inflater.inflate(R.layout.file_chooser, null);
		builder.setView(dialogLayout);
		fileListView = (RecyclerView) dialogLayout.findViewById(R.id.file_listview);
		fileListView.setAdapter(adapter);
		fileListView.setLayoutManager(new MeasuringLinearLayoutManager(activity));
		View view = dialogLayout.findViewById(R.id.dialogNewFolder);
		view.setOnClickListener(new NewFolderClickListener(this));
		view = dialogLayout.findViewById(R.id.folder_back);
		view.setOnClickListener(new FolderBackClickListener(this));
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		// Runs after the drawables are loaded, since the storage entries take the back and folder
		// icons.
		initStorageRoots();
		finishButton = (TextView) dialogLayout.findViewById(R.id.finish);
		finishButton.setOnClickListener(new FileSelectListener(this, callback));
	}

	/**
	 * Matches the path string exactly against each secondary root's path; always false with a
	 * single storage.
	 */
	private boolean isStorageRoot(String str) {
		if (multipleStorages) {
			Iterator iterator = storageRoots.iterator();
			while (iterator.hasNext())
				if (str.equals(((FileEntry) iterator.next()).path))
					return true;
		}
		return false;
	}

	private void initStorageRoots() {
		new ArrayList();
		System.getenv("EXTERNAL_STORAGE");
		String secondaryStorages = System.getenv("SECONDARY_STORAGE");
		System.getenv("EMULATED_STORAGE_TARGET");
		if (!TextUtils.isEmpty(secondaryStorages)) {
			multipleStorages = true;
			storageRoots = new ArrayList();
			storageRoot = new FileEntry(this);
			storageRoot.isDirectory = true;
			storageRoot.icon = backIcon;
			storageRoot.name = "Storage";
			rootEntry.icon = folderIcon;
			// File.pathSeparator is ':' on Android, so a value such as /storage/a:/storage/b gives
			// two root entries.
			String[] split = secondaryStorages.split(File.pathSeparator);
			for (int i = 0; i < split.length; i++) {
				String path = split[i];
				storageRoots.add(new FileEntry(this, new File(path), folderIcon));
			}
		}
	}

	public final FileChooser openDefaultDirectory() {
		AppPreferences.getInstance();
		String defaultDirectory = AppPreferences.getDownloadDirectory();
		File file = new File(defaultDirectory);
		// Uses the saved download folder, creating it if it is missing. If mkdir fails, the choice
		// falls back to Download under the external root, which is not created here. navigateTo
		// then lists the external root, since that path does not exist.
		if (!file.exists()) {
			if (!file.mkdir()) {
				file = new File(rootEntry.path + "/Download/");
			}
		}

		navigateTo(new FileEntry(this, file, folderIcon));
		return this;
	}

	public final FileChooser addFooterView(View view) {
		// The view goes in at child index 2 of the dialog layout, at full width (-1 is
		// MATCH_PARENT) and 46 dp high.
		dialogLayout.addView(view, 2, new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(46)));
		return this;
	}

	public final FileChooser setFileFilter(FileAcceptor fileFilter) {
		hasFilter = true;
		this.fileFilter = fileFilter;
		return this;
	}

	public final FileChooser setTitle(String str) {
		TextView textView = (TextView) dialogLayout.findViewById(R.id.dialog_title);
		textView.setText(str);
		return this;
	}

	public final FileChooser openRootDirectory() {
		navigateTo(rootEntry);
		return this;
	}

	public final FileChooser setFinishText(String str) {
		TextView textView = (TextView) dialogLayout.findViewById(R.id.finish);
		textView.setText(str);
		return this;
	}

	public final void show() {
		dialog.show();
	}

	/**
	 * Rebuilds entries for the given folder: an optional back or Storage row, then its folders,
	 * then its files, in FileOrderComparator order.
	 */
	void navigateTo(FileEntry fileEntry) {
		// With several storages, opening the Storage row lists the external root, then each
		// secondary root. currentEntry, parentEntry and the scroll position stay unchanged.
		if (fileEntry == storageRoot) {
			if (multipleStorages) {
				entries = new ArrayList();
				entries.add(rootEntry);
				Iterator iterator = storageRoots.iterator();
				while (iterator.hasNext())
					entries.add((FileEntry) iterator.next());
				adapter.notifyDataSetChanged();
				return;
			}
		}

		File externalRoot = new File(fileEntry.path);
		// A missing path lists the external root instead, while currentEntry keeps the given
		// entry.
		if (!externalRoot.exists())
			externalRoot = this.externalRoot;
		entries = new ArrayList();
		currentEntry = fileEntry;
		// Folders below the top get a back row: for R/Music under external root R, the first row
		// leads back to R. Top folders get the Storage row with several storages; with one storage
		// they get no row, and the back button targets rootEntry.
		if (!fileEntry.path.equals(rootEntry.path) && !isStorageRoot(fileEntry.path)) {
			parentEntry = new FileEntry(this, externalRoot.getParentFile(), backIcon);
			entries.add(parentEntry);
		} else if (multipleStorages) {
			parentEntry = storageRoot;
			entries.add(storageRoot);
		} else {
			parentEntry = rootEntry;
		}
		if (externalRoot.exists() && externalRoot.isDirectory()) {
			// listFiles returns null when the folder can't be read; the list then shows only the
			// rows added above.
			File[] files = externalRoot.listFiles();
			// listFiles returns null when the folder can't be read; the list then shows only the
			// rows added above.
			if (files == null) {
				adapter.notifyDataSetChanged();
				return;
			}
			// The sort runs on the raw File array, so the comparator decides where folders sit
			// relative to files.
			Arrays.sort(files, new FileOrderComparator(this, (byte) 0));
			int length = files.length;
			for (int i = 0; i < length; i++) {
				File file = files[i];
				if (file.isDirectory())
					entries.add(new FileEntry(this, file, folderIcon));
				else
					entries.add(new FileEntry(this, file, fileIcon));
			}
		}

		// Each newly listed folder opens at its first row rather than at the previous scroll
		// offset.
		fileListView.scrollToPosition(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Deletes a file, or a folder's contents depth-first and then the folder itself, since
	 * File.delete does not remove a non-empty folder.
	 */
	static void deleteRecursively(File file) {
		if (!file.exists())
			return;
		else if (!file.isDirectory()) {
			file.delete();
		} else {
			File[] children = file.listFiles();
			if (children != null) {
				int length = children.length;

				for (int i = 0; i < length; i++) {
					File child = children[i];
					if (child.isDirectory()) {
						deleteRecursively(child);
					} else {
						child.delete();
					}

				}
			}

			file.delete();
		}
	}

	/**
	 * Builds a create-or-rename dialog. The mode picks the title and selects create or rename;
	 * entry may be null only in mode 0. The confirm, cancel and, outside mode 0, delete buttons
	 * get listeners that share this dialog and entry.
	 */
	void showEditDialog(int mode, final FileEntry entry) {
		AlertDialog.Builder editDialog = new AlertDialog.Builder(activity);
		RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.edit_file_dialog, null);
		editDialog.setView(dialogLayout);
		AlertDialog dialog = editDialog.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new ChooserCancelListener(this));
		TextView editTitle = (TextView) dialogLayout.findViewById(R.id.edit_title);
		editTitle.setText(menuItems[mode]);
		EditText editName = (EditText) dialogLayout.findViewById(R.id.edit_name);
		if (mode != modeNewFolder) {
			editName.setText(entry.name);
		} else {
			// A new folder is offered the name "folder", fully selected below.
			editName.setText("folder");
		}

		dialogLayout.findViewById(R.id.ok).setOnClickListener(new EditConfirmListener(this, editName, mode, entry, dialog));
		dialogLayout.findViewById(R.id.cancel).setOnClickListener(new DialogCancelListener(this, dialog));
		if (mode != modeNewFolder) {
			View deleteView = dialogLayout.findViewById(R.id.delete);
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setOnClickListener(new DeleteClickListener(this, entry, dialog));
		}

		dialog.show();

		// Preselect the name without its extension
		if (mode != modeNewFolder) {
			// For notes.txt the last dot is at index 5, so "notes" is selected. a.tar.gz selects
			// "a.tar", and a name without a dot is selected whole.
			int dotIndex = entry.name.lastIndexOf('.');
			if (dotIndex != -1) {
				editName.setSelection(0, dotIndex);
			} else {
				editName.selectAll();
			}
		} else {
			editName.selectAll();
		}

		// The keyboard is requested 150 ms later through the main handler, after the dialog has
		// been shown.
		MainHandler.postDelayed(new ShowChooserKeyboardRunnable(this, editName), 150);
		return;
	}
}
