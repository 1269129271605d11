package com.garralia.Speed.view;

import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.update.DisplayUtils;

/**
 * Runs once a tab's favicon has arrived: in the background it names the tab's bookmark icon file
 * after the page's domain, then, when a bookmark waits for that file, it is posted to the main
 * thread to hand the waiting callback the icon and the name.
 */
final class IconNameTask implements Runnable {
    final XWebView tab;
    final String url;
    private boolean named;

    IconNameTask(XWebView tab, String url) {
        this.tab = tab;
        this.url = url;
    }

    @Override
    public final void run() {
        if (named) {
            tab.iconCallback.onThumbnailSaved(tab.getFavicon(), tab.iconFileName);
            tab.iconCallback = null;
            return;
        }
        tab.iconFileName = DisplayUtils.getDomainName(url).hashCode() + ".png";
        named = true;
        if (tab.iconCallback != null) {
            MainHandler.post(this);
        }
    }
}
