package com.garralia.Speed.activity;

import java.io.File;
import java.util.Comparator;

final class FileListOrderComparator implements Comparator {

	final BookmarkFileBrowser browser;

    private FileListOrderComparator(BookmarkFileBrowser b) {
    	browser = b;
	}
	
	FileListOrderComparator(BookmarkFileBrowser b, byte b2) {
		this(b);
	}

	@Override
	public final int compare(Object object, Object object2) {
		File file = (File) object;
		File file2 = (File) object2;
		// Directories sort ahead of files and compare by name among themselves; two regular files
		// compare by name.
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
