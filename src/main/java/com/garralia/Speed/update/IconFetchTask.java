/*
 * Walks the given nodes depth first and, for each bookmark with a url, fetches the root favicon of
 * its site. If that decodes, it is written under dir and set on the node; a failure on one node
 * skips only that node.
 */
package com.garralia.Speed.update;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.garralia.Speed.history.HistoryNode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Fetches /favicon.ico of each bookmark's site, folders included, and writes it as the node's icon file.
 */
final class IconFetchTask implements Runnable {

    final String dir;
    final List nodes;

    IconFetchTask(String dir, List nodes) {
        super();
        this.dir = dir;
        this.nodes = nodes;
    }

    @Override
    public final void run() {
        fetch(nodes);
    }

    private void fetch(List list) {
        for (HistoryNode node : (List<HistoryNode>) list) {
            if (node.isFolder()) {
                // Slot 0 of a folder holds its parent.
                fetch(node.getChildren().subList(1, node.getChildren().size()));
            } else if (node.getUrl() != null) {
                if (node.getFaviconPath() == null || node.getFaviconPath().isEmpty()) {
                    node.setFaviconPath(DisplayUtils.getDomainName(node.getUrl()).hashCode() + ".png");
                }
                try {
                    Uri uri = Uri.parse(node.getUrl());
                    InputStream in = new URL(uri.getScheme() + "://" + uri.getEncodedAuthority() + "/favicon.ico").openStream();
                    Bitmap icon = BitmapFactory.decodeStream(in);
                    in.close();
                    if (icon != null) {
                        // dir is joined without a separator, so it must end with one.
                        BitmapWriter.writeBitmap(new File(dir + node.getFaviconPath()), icon);
                        node.setFaviconBitmap(icon);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
