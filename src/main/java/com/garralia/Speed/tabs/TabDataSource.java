/*
 * Adds a count and per-position title, favicon and thumbnail reads to TabMoveListener.
 */
package com.garralia.Speed.tabs;

import android.graphics.Bitmap;

public interface TabDataSource extends TabMoveListener {
	int count();

	String getTitle(int position);
	
	Bitmap getFavicon(int position);
	
	Bitmap getThumbnail(int position);
}
