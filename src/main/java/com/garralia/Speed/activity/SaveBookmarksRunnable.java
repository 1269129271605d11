package com.garralia.Speed.activity;

final class SaveBookmarksRunnable implements Runnable {
    final BrowserActivity activity;

SaveBookmarksRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Writes the changed bookmarks to their file (onPause posts this while they are unsaved).
        this.activity.captureCallback.saveBookmarks(null);
    }
}
