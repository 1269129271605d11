/*
 * Click handler for the tab drawer's header labels: it dispatches on the clicked view's id and
 * switches to the matching page only when that page's label is not already selected.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.R;

final class TabBarClickListener implements View.OnClickListener {
    final TabDrawerController controller;

    TabBarClickListener(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Ids other than these four are ignored.
        switch (v.getId()) {
            case R.id.normal_tabs:
                // Label identity marks the open page; clicking the open one does nothing.
                if (controller.selectedTabLabel != controller.normalTabsLabel) {
                    // normalMode picks the vertical tab list; otherwise the horizontal one is
                    // shown.
                    if (controller.normalMode) {
                        controller.showNormalTabs();
                    } else {
                        controller.showHorizontalTabs();
                    }
                }
                break;
            case R.id.incognito_tabs:
                if (controller.selectedTabLabel != controller.incognitoTabsLabel) {
                    // Same mode choice as above, for the incognito tabs.
                    if (controller.normalMode) {
                        controller.showIncognitoTabs();
                    } else {
                        TabDrawerController.showHorizontalIncognitoTabs(controller);
                    }
                }
                break;
            case R.id.bookmarks_textview:
                if (controller.selectedTabLabel != controller.bookmarksLabel) {
                    // Bookmarks and files ignore normalMode.
                    controller.showBookmarkTab();
                }
                break;
            case R.id.files_textview:
                if (controller.selectedTabLabel != controller.filesLabel) {
                    TabDrawerController.showFilesTab(controller);
                }
                break;
        }
    }
}
