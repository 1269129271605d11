package com.garralia.Speed.update;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.garralia.Speed.callbacks.BackgroundTasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Bookmark icons, kept as PNG files in the bookmarks directory under each node's favicon path.
 */
public final class BitmapWriter {

    public static void writeBitmap(File file, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the icons of the shown nodes in the background, then refreshes the adapter through handler.
     */
    public static void loadThumbnails(List nodes, String dir, Bitmap defaultIcon, RecyclerView.Adapter adapter, Handler handler) {
        BackgroundTasks.execute(new IconLoadTask(nodes, dir, defaultIcon, adapter, handler));
    }

    /**
     * Imported nodes have no icon files here: fetches each site's favicon over the network and saves it.
     */
    public static void fetchThumbnails(Activity activity, String dir, List nodes) {
        BackgroundTasks.execute(new IconFetchTask(dir, nodes));
    }
}
