/*
 * Saves the bookmarks to a file with the typed name in the directory now shown, then reports the
 * outcome with a toast. On success the new file is appended as a row, the host's progress maximum
 * is reset, and the export button is clicked again 400 ms later. On failure the button is clicked
 * at once.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.widget.TextView;

import java.io.File;

import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.update.DisplayUtils;

final class ExportClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;
    final TextView fileNameView;
    final TextView exportButton;

    ExportClickListener(BookmarkFileBrowser fragment, TextView fileNameView, TextView exportButton) {
        this.fragment = fragment;
        this.fileNameView = fileNameView;
        this.exportButton = exportButton;
    }

    @Override
    public final void onClick(View view) {
        // The file path is the shown folder plus the typed name: folder /a with name b.txt gives
        // /a/b.txt.
        File saveFile = new File(fragment.currentEntry.path, fileNameView.getText().toString());
        if (fragment.controller.saveBookmarks(saveFile)) {
            DisplayUtils.showToast(fragment.activity, "Bookmark export success");
            // fragment.txtIcon is passed, so the row gets the text icon instead of an icon looked
            // up by path.
            fragment.childEntries.add(new FileListEntry(fragment, saveFile, fragment.txtIcon));
            // The row is appended, so its position is the new size minus one, for example 4 after
            // growing from 4 to 5 entries.
            fragment.fileAdapter.notifyItemInserted(fragment.childEntries.size() - 1);
            fragment.host.onMaxProgress(0);
            // The button's own click is repeated through the main handler after 400 ms, instead of
            // at once as in the failure branch.
            MainHandler.postDelayed(new ClickDelayRunnable(this), 400L);
        } else {
            DisplayUtils.showToast(fragment.activity, "Bookmark export failed");
            exportButton.callOnClick();
        }
    }

}
