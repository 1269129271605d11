/*
 * Receives a newly saved thumbnail for a bookmark node. It stores the bitmap and file name on the
 * node and refreshes that node's row if it is still in pageHost.bookmarkItems. Then it writes the
 * bitmap to bookmarkDir joined with the file name.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;

import com.garralia.Speed.callbacks.ThumbnailCallback;
import com.garralia.Speed.history.HistoryNode;
import com.garralia.Speed.update.BitmapWriter;

import java.io.File;

final class ThumbnailSaveListener implements ThumbnailCallback {

    final HistoryNode item;
    final BookmarkPanel pageHost;

    ThumbnailSaveListener(BookmarkPanel pageHost, HistoryNode item) {
        this.pageHost = pageHost;
        this.item = item;
    }

    @Override
    public final void onThumbnailSaved(Bitmap thumbnail, String filename) {
        this.item.setFaviconBitmap(thumbnail);
        this.item.setFaviconPath(filename);

        int index = this.pageHost.bookmarkItems.indexOf(this.item);
        // indexOf returns -1 when the node is no longer listed; the row is then not refreshed, but
        // the file is still written.
        if (index != -1) {
            this.pageHost.adapter.notifyItemChanged(index);
        }
        // The path is plain string concatenation, so bookmarkDir needs its trailing separator.
        BitmapWriter.writeBitmap(new File(this.pageHost.bookmarkDir + filename), thumbnail);
    }

}
