/*
 * Refits the tab strip when the activity's orientation differs from the one the adapter last
 * recorded. It resets the sidebar width for the current mode and recomputes the available and
 * maximum widths. It then shrinks or grows tabWidth within minTabWidth and maxTabWidth, rebinds
 * all items and repositions the new-tab button without animation.
 */
package com.garralia.Speed.tabs;

import com.garralia.Speed.callbacks.Stoppable;
import com.garralia.Speed.update.DisplayUtils;

final class TabOrientationListener implements Stoppable {

    final TabAdapter adapter;

    TabOrientationListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void stop() {
        int newOrientation = adapter.activity.getResources().getConfiguration().orientation;
        // Returns without any work when the orientation is unchanged.
        if (newOrientation != adapter.orientation) {
            adapter.orientation = newOrientation;

            // Incognito mode measures the container, while normal mode measures the whole screen.
            if (adapter.incognitoMode) {
                adapter.sideBarWidth = DisplayUtils.dpToPx(56);
                adapter.availableWidth = adapter.container.getWidth() - adapter.sideBarWidth - adapter.scrollOffset;
                adapter.maxTabAreaWidth = adapter.container.getWidth() - adapter.sideBarWidth;
            } else {
                adapter.sideBarWidth = DisplayUtils.dpToPx(160);
                adapter.availableWidth = DisplayUtils.getScreenWidth() - adapter.sideBarWidth - adapter.scrollOffset;
                adapter.maxTabAreaWidth = DisplayUtils.getScreenWidth() - adapter.sideBarWidth;
            }

            // Example: availableWidth 1200, tabWidth 520 and 3 tabs: 1560 > 1200 gives 400, raised
            // to minTabWidth if larger. Unlike recomputeWidths, every item is rebound here even
            // when the width comes out the same.
            int totalWidth = adapter.tabWidth * adapter.tabs.size();
            if (totalWidth > adapter.availableWidth) {
                int w = adapter.availableWidth / adapter.tabs.size();
                if (w < adapter.minTabWidth) {
                    w = adapter.minTabWidth;
                }
                adapter.tabWidth = w;
                adapter.notifyItemRangeChanged(0, adapter.tabs.size());
            } else if (totalWidth < adapter.availableWidth) {
                int w = adapter.availableWidth / adapter.tabs.size();
                if (w > adapter.maxTabWidth) {
                    w = adapter.maxTabWidth;
                }
                adapter.tabWidth = w;
                adapter.notifyItemRangeChanged(0, adapter.tabs.size());
            }
            adapter.contentWidth = adapter.tabs.size() * adapter.tabWidth + adapter.scrollOffset;
            if (adapter.contentWidth < adapter.maxTabAreaWidth) {
                adapter.newTabButton.setTranslationX(adapter.contentWidth);
            } else {
                adapter.newTabButton.setTranslationX(adapter.maxTabAreaWidth);
            }
        }
    }
}
