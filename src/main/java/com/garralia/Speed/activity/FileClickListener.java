/*
 * Click handler for rows of the file list. While a row is selected, a click only ends the
 * selection and hides the edit bar. Otherwise a folder is opened in the browser, and a file is
 * handed to another app through an ACTION_VIEW intent whose MIME type comes from the file's
 * extension.
 */
package com.garralia.Speed.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;

final class FileClickListener implements View.OnClickListener {

    final FileListAdapter adapter;

    FileClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The holder comes from the row's tag, which onBindViewHolder sets on itemLayout.
        FileListViewHolder holder = (FileListViewHolder)view.getTag();
        FileListEntry entry = holder.entry;
        if (adapter.selectedHolder != null) {
            adapter.endSelection();
            adapter.fragment.hideEditBar();
        } else if (entry.isFolder) {
            // false is the mode the normal browser uses; the import row handler passes true
            // instead.
            adapter.fragment.loadDirectory(entry, false);
        } else {
            File file = new File(entry.path);
            MimeTypeMap map = MimeTypeMap.getSingleton();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The extension's dot is dropped; an unknown or missing extension yields a null type.
            String type = map.getMimeTypeFromExtension(
                    BookmarkFileBrowser.getExtension(file).replace(".", ""));
            // Uri.fromFile gives a file: scheme URI for the path.
            intent.setDataAndType(Uri.fromFile(file), type);
            // NEW_TASK starts the viewer in its own task, and the read grant lets the receiving
            // app read the URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With no app for the type nothing opens, and the list stays as it is.
            try {
                adapter.fragment.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

}
