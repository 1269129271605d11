package com.garralia.Speed.activity;

import android.support.v7.widget.RecyclerView;

import com.garralia.Speed.view.XWebView;

/**
 * Redraws a tab's card in the matching horizontal tab adapter, reposting itself while list.isComputingLayout() is
 * true.
 */
final class DelayedScrollRunner implements Runnable {
    final TabDrawerController controller;
    private int scrollPosition;
    private boolean incognito;
    private RecyclerView list;

private DelayedScrollRunner(TabDrawerController controller) {
        this.controller = controller;
    }

    DelayedScrollRunner(TabDrawerController controller, byte ignored) {
        this(controller);
    }

    /**
     * Must be called before run(), or list is still null. It records the index and chooses the
     * incognito or normal list.
     */
    public final DelayedScrollRunner bindTab(XWebView webView) {
        scrollPosition = webView.getIndex();
        list = webView.isIncognito() ?
                controller.horizontalIncognitoTabsList :
                controller.horizontalTabsList;
        incognito = webView.isIncognito();
        return this;
    }

    @Override
    public final void run() {
        // Retry later while the list is still busy
        if (list.isComputingLayout()) {
            // Retries every 150 ms (0x96) for as long as isComputingLayout() holds, with no retry limit.
            controller.mainHandler.postDelayed(this, 0x96L);
        } else if (incognito) {
            controller.incognitoTabsAdapter.scrollTo(scrollPosition);
        } else {
            controller.normalTabsAdapter.scrollTo(scrollPosition);
        }
    }
}
