/*
 * Handles the edit bar that is shown while one file row is selected. Edit opens the name dialog
 * for the selected entry, delete removes its file from storage and its row from the list, and done
 * only clears the selection. Each branch ends the adapter's selection and hides the edit bar, so
 * the bar is gone once nothing is selected.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.R;

import java.io.File;

final class EditBarClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;
    FileListEntry entry;

    EditBarClickListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit: {
                // The entry comes from selectedHolder, so these branches depend on the selection
                // made by a long click.
                this.entry = fragment.fileAdapter.selectedHolder.entry;
                // The title is "Edit Folder" or "Edit File", built from entry.type, with the
                // current name filled in.
                fragment.showNameDialog("Edit " + this.entry.type, this.entry.name, this.entry);
                fragment.fileAdapter.endSelection();
                fragment.hideEditBar();
                break;
            }
            case R.id.delete: {
                this.entry = fragment.fileAdapter.selectedHolder.entry;
                // The row below is removed whatever delete() returns.
                new File(this.entry.path).delete();
                // endSelection() resets the selected index, so keep it first
                int position = fragment.fileAdapter.selectedIndex;
                fragment.fileAdapter.endSelection();
                fragment.hideEditBar();
                // remove(int) shifts the later entries up by one; notifying the same position
                // keeps the RecyclerView in step with the list.
                fragment.childEntries.remove(position);
                fragment.fileAdapter.notifyItemRemoved(position);
                break;
            }
            case R.id.done: {
                fragment.fileAdapter.endSelection();
                fragment.hideEditBar();
                break;
            }
        }
    }

}
