package com.garralia.Speed.activity;

import java.io.File;

import com.garralia.Speed.history.FileEntry;
import com.garralia.Speed.history.HistoryDatabase;

/**
 * Builds a size entry for each subfolder of folder and stores it in iconCache and the database.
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
        BookmarkFileBrowser ff = fragment;
        File[] fileList = folder.listFiles();
        // listFiles() returns null for a non-directory or an I/O error; that counts as empty and
        // nothing is stored.
        final int listSize = fileList == null ? 0 : fileList.length;
        if (listSize != 0) {
            // n2 counts directories only, from 1; the third subfolder is named
            // sizeFormat.format(3).
            int n2 = 1;
            for (int i = 0; i < listSize; ++i) {
                File f2 = fileList[i];
                if (f2.isDirectory()) {
                    FileEntry folderEntry = new FileEntry(ff.rootDir, ff.sizeFormat.format(n2));
                    ff.calculateSize(f2, folderEntry);
                    ff.iconCache.put(folderEntry.getName(), folderEntry);
                    ++n2;
                }
            }
            if (ff.folderSizeResults.size() != 0) {
                HistoryDatabase.insertFiles(ff.folderSizeResults);
                // The index is built only for the root, and the check compares identity: an equal
                // path in another File object does not match.
                if (folder == ff.rootDir) {
                    HistoryDatabase.createFileIndex();
                }
            }
        }
    }

}
