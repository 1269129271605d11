package com.garralia.Speed.activity;

import java.io.File;

import com.garralia.Speed.history.FileEntry;
import com.garralia.Speed.history.HistoryDatabase;

/**
 * Sizes folder itself under its own entry (its name in its parent) and stores it in folderSizes and
 * the database, with every folder below it that calculateSize records.
 */
final class ScanFolderTask implements Runnable {

    final BookmarkFileBrowser fragment;
    final File folder;

    ScanFolderTask(BookmarkFileBrowser fragment, File folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public final void run() {
        FileEntry folderEntry = new FileEntry(folder.getParentFile(), fragment.sizeFormat.format(1));
        fragment.calculateSize(folder, folderEntry);
        fragment.folderSizes.put(folderEntry.getName(), folderEntry);
        if (fragment.folderSizeResults.size() != 0) {
            HistoryDatabase.insertFiles(fragment.folderSizeResults);
            // The index is built only for the root, and the check compares identity: an equal
            // path in another File object does not match.
            if (folder == fragment.rootDir) {
                HistoryDatabase.createFileIndex();
            }
        }
    }

}
