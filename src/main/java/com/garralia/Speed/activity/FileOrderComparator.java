/*
 * Orders File objects for a folder listing: folders before everything else.
 */
package com.garralia.Speed.activity;

import java.io.File;
import java.util.Comparator;

final class FileOrderComparator implements Comparator {

	final FileChooser chooser;

	private FileOrderComparator(FileChooser chooser) {
		this.chooser = chooser;
	}

	/* synthetic */ FileOrderComparator(FileChooser chooser, byte b) {
		this(chooser);
	}

	// Folders first, then files, each sorted by name
	@Override
	public final int compare(Object o1, Object o2) {
		File file = (File) o1;
		File other = (File) o2;
		// Names compare with String.compareTo, so the order is case-sensitive: "Zoo" comes before
		// "apple". An item that is neither folder nor regular file compares as greater than any
		// non-folder.
		return (file.isDirectory() && other.isDirectory()) ? file.getName().compareTo(other.getName()) : (file.isDirectory() ? -1 : ((other.isDirectory() || !file.isFile() || !other.isFile()) ? 1
				: file.getName().compareTo(other.getName())));
	}
}
