/*
 * One row of the file browser, built from a File. It records the path, name, icon, a formatted
 * modification time and a size text. A folder shows the size summary cached in the fragment's
 * folderSizes under its name, or Directory when none is cached; a file shows its length formatted
 * by formatSize.
 */
package com.garralia.Speed.activity;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.garralia.Speed.history.FileEntry;

final class FileListEntry {

    final BookmarkFileBrowser owner;
    String path;
    String name;
    boolean isFolder;
    Drawable icon;
    String type;
    String sizeText;
    String lastModified;
    /**
     * Last adapter position this entry was bound to.
     */
    int index;
    /**
     * startSelection reads this as the position to scroll to and to start the animation from.
     */
    int position;

    protected FileListEntry(BookmarkFileBrowser fragment, File file, Drawable icon) {
        this.owner = fragment;
        this.path = file.getPath();
        this.name = file.getName();
        // A null icon falls back to a lookup by path.
        this.icon = icon == null ? fragment.getFileIcon(this.path) : icon;
        // Uses the default locale and time zone, so month names follow the device language.
        this.lastModified = new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(new Date(file.lastModified()));
        if (file.isDirectory()) {
            this.isFolder = true;
            this.type = "Folder";
            // The cache is keyed by the folder's name, not its full path.
            FileEntry cachedSize = (FileEntry)fragment.folderSizes.get(this.name);
            if (cachedSize == null) {
                this.sizeText = "Directory";
            } else {
                this.sizeText = cachedSize.getSummary();
            }
        } else {
            this.type = "File";
            this.sizeText = BookmarkFileBrowser.formatSize(file.length());
        }
    }

}
