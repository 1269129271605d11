package com.garralia.Speed.callbacks;

import android.graphics.Bitmap;

import com.garralia.Speed.view.XWebView;

import java.io.File;

/**
 * Hooks for capturing a page bitmap, and for saving the bookmarks to a file and loading them from one.
 */
public interface CaptureCallback {

    void onCaptureStarted();

    void onPageCaptured(XWebView xWebView, Bitmap bitmap);

    boolean isCapturing();

    boolean saveBookmarks(File file);

    boolean loadBookmarks(File file, boolean append);
}
