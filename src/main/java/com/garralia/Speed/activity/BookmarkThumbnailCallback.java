/*
 * Receives the thumbnail saved for a newly added bookmark. It stores the bitmap and its path on
 * that node, refreshes the node's row if it is still listed, and writes the bitmap into the
 * panel's bookmarks directory.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;

import com.garralia.Speed.callbacks.ThumbnailCallback;
import com.garralia.Speed.history.HistoryNode;
import com.garralia.Speed.update.BitmapWriter;

import java.io.File;

final class BookmarkThumbnailCallback implements ThumbnailCallback {
    final BottomBookmarkPanel owner;
    final HistoryNode bookmark;

    BookmarkThumbnailCallback(BottomBookmarkPanel owner, HistoryNode bookmark) {
        this.owner = owner;
        this.bookmark = bookmark;
    }

    @Override
    public final void onThumbnailSaved(Bitmap bmp, String path) {
        bookmark.setFaviconBitmap(bmp);
        bookmark.setFaviconPath(path);
        int index = owner.bookmarks.indexOf(bookmark);
        // indexOf gives -1 when the shown list no longer holds the node, for example after another
        // folder was opened, and no row is refreshed then.
        if (index != -1) {
            owner.adapter.notifyItemChanged(index);
        }

        BitmapWriter.writeBitmap(new File(owner.bookmarksDir + path), bmp);
    }
}
