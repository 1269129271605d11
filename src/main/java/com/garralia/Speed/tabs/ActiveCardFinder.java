/*
 * Runnable that scans the host's items for the tab marked current, scrolls the card list to that
 * tab, and records its index as both the selected index and the current position.
 */
package com.garralia.Speed.tabs;

import com.garralia.Speed.view.XWebView;

final class ActiveCardFinder implements Runnable {
    final TabCardAdapter host;

    ActiveCardFinder(TabCardAdapter host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // currentIndex stays 0 whether or not a current tab is found.
        this.host.currentIndex = 0;

        for(int index = 0; index < this.host.items.size(); ++index) {
            XWebView item = (XWebView)this.host.items.get(index);
            if(item.isCurrentTab()) {
                this.host.layoutManager.scrollToPosition(index);
                this.host.selectedIndex = index;
                this.host.setCurrentPosition(index);
                break;
            }
        }

    }
}
