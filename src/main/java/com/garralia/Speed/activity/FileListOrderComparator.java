/*
 * Orders files for the bookmark file browser: directories come first, sorted by name, then regular
 * files sorted by name. Two non-directories that are not both regular files always compare as 1.
 */
package com.garralia.Speed.activity;

import java.io.File;
import java.util.Comparator;

final class FileListOrderComparator implements Comparator {

	final BookmarkFileBrowser browser;

    private FileListOrderComparator(BookmarkFileBrowser browser) {
    	this.browser = browser;
	}
	
	FileListOrderComparator(BookmarkFileBrowser browser, byte unused) {
		this(browser);
	}

	@Override
	public final int compare(Object object, Object object2) {
		File file = (File) object;
		File file2 = (File) object2;
		if (file.isDirectory() && file2.isDirectory()) {
			return file.getName().compareTo(file2.getName());
		}
        if (file.isDirectory()) {
        	return -1;
        }
        return file2.isDirectory() || !file.isFile() || !file2.isFile() ?
                1 : file.getName().compareTo(file2.getName());
	}
	
}
