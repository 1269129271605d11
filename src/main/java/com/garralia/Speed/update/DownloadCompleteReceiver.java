/*
 * Waits for the download-complete broadcast for one download id. It then queries that download
 * and, if the download succeeded, starts the package installer on the saved file. It unregisters
 * itself on the first matching broadcast whatever the outcome, and it closes the cursor on every
 * path.
 */
package com.garralia.Speed.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

final class DownloadCompleteReceiver extends BroadcastReceiver {

    final DownloadClickListener owner;

    final long downloadId;
    final DownloadManager downloadManager;

    DownloadCompleteReceiver(DownloadClickListener owner,
                             long downloadId,
                             DownloadManager downloadManager) {
        super();
        this.owner = owner;
        this.downloadId = downloadId;
        this.downloadManager = downloadManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts for other downloads, or without the id extra (read as -1), are ignored and
        // leave the receiver registered.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (id == downloadId) {
            // Unregistering happens before the status check, so a failed download also releases
            // the receiver.
            owner.activity.unregisterReceiver(this);
            Bundle extras = intent.getExtras();
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
            Cursor c = downloadManager.query(q);

            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {

                    // The local path is read before the cursor is closed, because its columns
                    // can't be read after close.
                    String downloadPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

                    c.close();

                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(
                            Uri.fromFile(new File(downloadPath)),
                            "application/vnd.android.package-archive");
                    // The install screen is launched as a new task.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    owner.activity.startActivity(install);
                } else {
                    c.close();
                }
            } else {
                c.close();
            }
        }
    }
}
