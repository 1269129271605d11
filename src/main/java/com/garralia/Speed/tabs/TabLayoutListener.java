/*
 * Recomputes TabStripAdapter's tab layout after an orientation change, triggered through
 * Stoppable's stop(). It compares the configuration's orientation with the one stored on the
 * adapter and returns at once when they match. On a change it resets the reserved width, the width
 * left for tabs and the maximum translation, then resizes the tabs to share that width within the
 * min and max bounds. Finally it moves the new incognito button just past the last tab.
 */
package com.garralia.Speed.tabs;

import com.garralia.Speed.callbacks.Stoppable;
import com.garralia.Speed.update.DisplayUtils;

final class TabLayoutListener implements Stoppable {
    final TabStripAdapter tabManager;

    TabLayoutListener(TabStripAdapter adapter) {
        tabManager = adapter;
    }

    // Recomputes the tab widths when the screen orientation has changed.
    @Override
    public final void stop() {
        int orientation = tabManager.browser.getResources().getConfiguration().orientation;
        if (orientation == tabManager.orientation) {
            return;
        }

        tabManager.orientation = orientation;
        // Expanded mode reserves 56dp and measures from the root view's width; otherwise 160dp is
        // reserved from the full screen width.
        if (tabManager.expanded) {
            tabManager.expandedWidth = DisplayUtils.dpToPx(56);
            tabManager.availableWidth = tabManager.root.getWidth() - tabManager.expandedWidth - tabManager.buttonWidth;
            tabManager.maxTranslation = tabManager.root.getWidth() - tabManager.expandedWidth;
        } else {
            tabManager.expandedWidth = DisplayUtils.dpToPx(160);
            tabManager.availableWidth = DisplayUtils.getScreenWidth() - tabManager.expandedWidth - tabManager.buttonWidth;
            tabManager.maxTranslation = DisplayUtils.getScreenWidth() - tabManager.expandedWidth;
        }

        // With no tabs the widths above still update, but resizing and the button move are
        // skipped, which also avoids dividing by zero.
        if (tabManager.tabs.size() == 0) {
            return;
        }

        // Example: availableWidth 900, 4 tabs of 300 total 1200, so each shrinks to 225, or to
        // minTabWidth if that is larger; an exact fit changes nothing and redraws nothing.
        int totalWidth = tabManager.tabWidth * tabManager.tabs.size();
        if (totalWidth > tabManager.availableWidth) {
            tabManager.tabWidth = tabManager.availableWidth / tabManager.tabs.size();
            if (tabManager.tabWidth < tabManager.minTabWidth) {
                tabManager.tabWidth = tabManager.minTabWidth;
            }

            tabManager.notifyItemRangeChanged(0, tabManager.tabs.size());
        } else if (totalWidth < tabManager.availableWidth) {
            tabManager.tabWidth = tabManager.availableWidth / tabManager.tabs.size();
            if (tabManager.tabWidth > tabManager.maxTabWidth) {
                tabManager.tabWidth = tabManager.maxTabWidth;
            }

            tabManager.notifyItemRangeChanged(0, tabManager.tabs.size());
        }

        // Example: 4 tabs of 225 plus buttonWidth 60 put the button at 960, limited to
        // maxTranslation.
        tabManager.lastTranslationX = tabManager.tabWidth * tabManager.tabs.size() + tabManager.buttonWidth;
        if (tabManager.lastTranslationX < tabManager.maxTranslation) {
            tabManager.newIncognitoButton.setTranslationX(tabManager.lastTranslationX);
        } else {
            tabManager.newIncognitoButton.setTranslationX(tabManager.maxTranslation);
        }
    }
}
