/*
 * One chooser row: a path, a display name, an icon and a folder flag that the adapter,
 * comparator-built lists and listeners read.
 */
package com.garralia.Speed.activity;

import android.graphics.drawable.Drawable;

import java.io.File;

final class FileEntry {

	boolean isDirectory;

	String path;

	String name;

	private String type;
	Drawable icon;

	final FileChooser chooser;

	/**
	 * Bare entry with no path, used for the Storage pseudo-folder whose fields initStorageRoots
	 * fills by hand.
	 */
	FileEntry(FileChooser fileChooser) {
		chooser = fileChooser;
	}

	protected FileEntry(FileChooser chooser, File file, Drawable iconId) {
		this.chooser = chooser;
		path = file.getPath();
		name = file.getName();
		icon = iconId;
		// The folder flag is read from disk once, here, and not refreshed if the path later
		// changes.
		if (file.isDirectory()) {
			isDirectory = true;
			type = "Folder";
		} else {
			type = "File";
		}
	}
}
