/*
 * Reads the PNG named by each bookmark's favicon path under dir into the node, falling back to
 * defaultIcon when that file is missing or unreadable. The loaded flag switches this one instance
 * from reading to refreshing.
 */
package com.garralia.Speed.update;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.garralia.Speed.history.HistoryNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs twice: first in the background to read the icons, then posted to the handler to refresh the adapter.
 */
final class IconLoadTask implements Runnable {

    final List nodes;
    final String dir;
    final Bitmap defaultIcon;
    final RecyclerView.Adapter adapter;
    final Handler handler;
    private boolean loaded;

    IconLoadTask(List nodes, String dir, Bitmap defaultIcon, RecyclerView.Adapter adapter, Handler handler) {
        super();
        this.nodes = nodes;
        this.dir = dir;
        this.defaultIcon = defaultIcon;
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (loaded) {
            adapter.notifyDataSetChanged();
            return;
        }
        // The loop walks a copy taken here rather than the live list; folders are skipped and keep
        // whatever icon they have.
        for (HistoryNode node : new ArrayList<HistoryNode>(nodes)) {
            if (!node.isFolder()) {
                Bitmap icon = BitmapFactory.decodeFile(dir + node.getFaviconPath());
                node.setFaviconBitmap(icon != null ? icon : defaultIcon);
            }
        }
        // This is set before posting, so the posted run takes the refresh branch instead of
        // reading again.
        loaded = true;
        handler.post(this);
    }
}
