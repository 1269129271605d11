package com.garralia.Speed.callbacks;

import android.graphics.Bitmap;

import com.garralia.Speed.view.XWebView;

import java.io.File;

/**
 * Hooks for capturing a page bitmap and saving it under a given directory.
 */
public interface CaptureCallback {

    void onCaptureStarted();

    void onPageCaptured(XWebView xWebView, Bitmap bitmap);

    boolean isCapturing();

    boolean hasSavedFile(File parentDir);

    boolean saveFile(File parentDir, boolean requestFocus);
}
