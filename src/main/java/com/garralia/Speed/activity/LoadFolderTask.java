/*
 * Fills in the folder size texts for the rows of a directory that was just listed. It loads the
 * size cache stored for the directory, keyed by the hash of its path. With no cache it scans the
 * whole folder. Otherwise it applies the cached summaries, requests a row refresh, scans only the
 * uncached folders one by one, and deletes cached entries whose summary was never shown.
 */
package com.garralia.Speed.activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.garralia.Speed.history.FileEntry;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.callbacks.MainHandler;

final class LoadFolderTask implements Runnable {

    final BookmarkFileBrowser fragment;
    final File folder;
    /**
     * Folder counter values to skip. They are compared with the rank among folders counted so far,
     * not with list positions.
     */
    final List excluded;

    LoadFolderTask(BookmarkFileBrowser fragment, File folder, List excluded) {
        this.fragment = fragment;
        this.folder = folder;
        this.excluded = excluded;
    }

    @Override
    public final void run() {
        // The database instance and the size map both replace fields of the fragment, which
        // FileListEntry and ScanFolderTask also use.
        fragment.database = HistoryDatabase.getInstance(fragment.activity.getApplicationContext());
        fragment.folderSizes = HistoryDatabase.loadFiles(folder.getPath().hashCode());
        List pendingPaths = new ArrayList<>();
        List pendingIndexes = new ArrayList<>();
        if (fragment.folderSizes.size() != 0) {
            // Folders without a cached size are collected and scanned below
            int i = 0;
            for (FileListEntry entry : (List<FileListEntry>) fragment.childEntries) {
                // i advances only on folders, so it is a folder's rank among folders; that equals
                // its row position while folders come before files, which is the order
                // FolderEditListener keeps when it inserts a folder.
                if (entry.isFolder) {
                    FileEntry cached = (FileEntry) fragment.folderSizes.get(entry.name);
                    if (cached != null) {
                        entry.sizeText = cached.getSummary();
                    } else if (!excluded.contains(i)) {
                        pendingPaths.add(entry.path);
                        pendingIndexes.add(Integer.valueOf(i));
                    }
                    i++;
                }
            }
            // During the entry animation the rebind is left to SelectionAnimationListener;
            // otherwise showEditRunnable is posted to the main thread.
            if (fragment.fileAdapter.isAnimating()) {
                fragment.fileAdapter.pendingAnimation = true;
            } else {
                MainHandler.post(fragment.showEditRunnable);
            }
            int index = 0;
            for (String path : (List<String>) pendingPaths) {
                // Scans one uncached folder with false, then sends a change notice for the row
                // recorded with it.
                fragment.scanFolder(new File(path), false);
                fragment.fileAdapter.notifyItemChanged(((Integer) pendingIndexes.get(index)).intValue());
                index++;
            }
            List stalePaths = new ArrayList<>();
            for (Map.Entry cacheEntry : (Set<Map.Entry>) fragment.folderSizes.entrySet()) {
                FileEntry value = (FileEntry) cacheEntry.getValue();
                // An entry counts as stale when isSummaryShown reports false, and its path is
                // collected for deletion from the database.
                if (!value.isSummaryShown()) {
                    stalePaths.add(value.getPath());
                }
            }
            fragment.database.deleteFilesAsync(stalePaths);
        } else {
            // With no cache for this directory, the whole folder is scanned with true.
            fragment.scanFolder(folder, true);
        }
    }

}
