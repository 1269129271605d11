/*
 * Implements CaptureCallback with no behaviour: both capture callbacks do nothing, and
 * isCapturing, loadBookmarks and saveBookmarks each return false without using their arguments.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;

import com.garralia.Speed.callbacks.CaptureCallback;
import com.garralia.Speed.view.XWebView;

import java.io.File;

public final class NoOpBrowserCallback implements CaptureCallback {
	
	@Override
	public final void onPageCaptured(XWebView view, Bitmap bitmap) {
	}

	@Override
	public final void onCaptureStarted() {
	}
	
	@Override
	public final boolean loadBookmarks(File file, boolean append) {
		return false;
	}

	@Override
	public final boolean isCapturing() {
		return false;
	}
	
	@Override
	public final boolean saveBookmarks(File file) {
		return false;
	}
	
}
