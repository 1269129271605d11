/*
 * Click handler for the update prompt's OK button. It asks the system DownloadManager to fetch
 * baseUrl plus fileName into the public Downloads folder, then closes the prompt. It then
 * registers a DownloadCompleteReceiver keyed to the returned download id, so the finished file can
 * be opened.
 */
package com.garralia.Speed.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener {

    /**
     * Ends in the slash that fileName is appended to; both callers pass the builds folder with a
     * trailing slash.
     */
    final String baseUrl;
    final String fileName;
    final Activity activity;
    final AlertDialog dialog;

    DownloadClickListener(String baseUrl,
                          String fileName,
                          Activity activity,
                          AlertDialog dialog) {
        super();
        this.baseUrl = baseUrl;
        this.fileName = fileName;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {


        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(baseUrl + fileName));
        request.allowScanningByMediaScanner();
        // The notification stays up after completion, so the user can still open the file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        android.app.DownloadManager mgr = (android.app.DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = mgr.enqueue(request);

        dialog.dismiss();

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        BroadcastReceiver receiver = new DownloadCompleteReceiver(this, downloadId, mgr);
        // The receiver is registered on the activity and unregisters itself when its own download
        // id arrives.
        activity.registerReceiver(receiver, filter);


    }

}
