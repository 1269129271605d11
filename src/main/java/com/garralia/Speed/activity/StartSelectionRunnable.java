/*
 * Runs the adapter's startSelection, so that the entry animation can be posted to the main thread
 * instead of started inline.
 */
package com.garralia.Speed.activity;

final class StartSelectionRunnable implements Runnable {
    final BookmarkFileBrowser fragment;

    StartSelectionRunnable(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.fileAdapter.startSelection();
    }
}
