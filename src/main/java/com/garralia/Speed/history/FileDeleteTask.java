/*
 * Deletes every filetable row whose path starts with any of the given paths, one LIKE delete per
 * entry; HistoryDatabase.deleteFilesAsync runs it on a new thread.
 */
package com.garralia.Speed.history;

import java.util.Iterator;
import java.util.List;

final class FileDeleteTask implements Runnable {


    final HistoryDatabase owner;
    final List paths;

    FileDeleteTask(HistoryDatabase owner, List paths) {
        this.owner = owner;
        this.paths = paths;
    }

    @Override
    public void run() {
        Iterator pathIterator = paths.iterator();
        do {
            if (!pathIterator.hasNext()) {
                return;
            }
            String path = (String) pathIterator.next();
            // The appended % makes this a prefix match, so rows below a folder's path are removed
            // too.
            HistoryDatabase.database.delete("filetable", "path LIKE ?", new String[]{path + "%"});
        } while (true);

    }
}
