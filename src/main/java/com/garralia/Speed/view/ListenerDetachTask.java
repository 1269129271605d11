/*
 * Runnable that, if the tab's view still has a web view, removes that web view's picture listener
 * and reports the page as finished to historyManager.
 */
package com.garralia.Speed.view;

final class ListenerDetachTask implements Runnable {
    final TabChromeClient owner;

    ListenerDetachTask(TabChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // viewRef.get() is called again for each use rather than held in a local.
        if (owner.viewRef.get().getWebView() != null) {
            owner.viewRef.get().getWebView().setPictureListener(null);
            owner.historyManager.onPageFinished(owner.viewRef.get());
        }
    }
}
