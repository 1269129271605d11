package com.garralia.Speed.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

/**
 * Applies the edit dialog; the mode text decides between creating a folder, renaming a folder and
 * renaming a file.
 */
final class FolderEditListener implements DialogInterface.OnClickListener {

    final BookmarkFileBrowser fragment;
    final EditText input;
    final String mode;
    final FileListEntry entry;

    FolderEditListener(BookmarkFileBrowser fragment, EditText input, String mode, FileListEntry entry) {
        this.fragment = fragment;
        this.input = input;
        this.mode = mode;
        this.entry = entry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File newFile;
        File oldFile;
        // Surrounding spaces are trimmed before the name is used.
        String newName = input.getText().toString().trim();
        if (mode.contains("New Folder")) {
            newFile = new File(entry.path + "/" + newName);
            // If the target already exists or cannot be made, nothing is created or listed.
            if (!newFile.exists() && newFile.mkdir()) {
                // Insert the new folder right after the last folder in the list
                for (int i = fragment.childEntries.size() - 1; i >= -1; --i) {
                    // With no folder listed, i reaches -1 and the new folder goes first.
                    if (i >= 0 && !((FileListEntry)fragment.childEntries.get(i)).type.equals("Folder")) continue;
                    fragment.childEntries.add(i + 1, new FileListEntry(fragment, newFile, fragment.folderIcon));
                    fragment.fileAdapter.notifyItemInserted(i + 1);
                    break;
                }
            }
        } else if (!newName.equals("")) {
            // A rename onto a name that another entry takes, or one that fails, changes neither storage
            // nor the row; a change of letter case alone is still made.
            oldFile = new File(entry.path);
            if (mode.contains("Edit Folder")) {
                newFile = new File(oldFile.getParent() + "/" + newName);
                if ((!newFile.exists() || newFile.getName().equalsIgnoreCase(oldFile.getName())) && oldFile.renameTo(newFile)) {
                    entry.path = newFile.getPath();
                    entry.name = newName;
                    fragment.fileAdapter.notifyItemChanged(fragment.childEntries.indexOf(entry));
                }
            } else if (mode.contains("Edit File")) {
                // getExtension(oldFile) is appended, so the dialog takes the name without its
                // extension.
                newFile = new File(oldFile.getParent() + "/" + newName + BookmarkFileBrowser.getExtension(oldFile));
                if ((!newFile.exists() || newFile.getName().equalsIgnoreCase(oldFile.getName())) && oldFile.renameTo(newFile)) {
                    entry.path = newFile.getPath();
                    entry.name = newName;
                    fragment.fileAdapter.notifyItemChanged(fragment.childEntries.indexOf(entry));
                }
            }
        }
        // The selection ends in every mode, including when nothing changed.
        fragment.fileAdapter.endSelection();
    }

}
