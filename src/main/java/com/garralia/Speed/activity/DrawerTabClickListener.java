/*
 * Handles taps on both tab labels, and a tap on the tab already selected does nothing. The
 * bookmarks tab hands off to showBookmarks, and the files tab performs the matching steps here.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.R;

final class DrawerTabClickListener implements View.OnClickListener {
    final BottomDrawerController owner;

    DrawerTabClickListener(final BottomDrawerController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.bookmarks_textview: {
                if (this.owner.selectedTab != this.owner.bookmarksTab) {
                    this.owner.showBookmarks();
                    return;
                }
                break;
            }
            case R.id.files_textview: {
                if (this.owner.selectedTab == this.owner.filesTab) {
                    break;
                }
                // Undoes the previous tab's view before the new tab's views fade in.
                this.owner.currentTransition.perform();
                this.owner.selectedTab.setTextColor(this.owner.grayMediumDarkColor);
                this.owner.selectedTab = this.owner.filesTab;
                this.owner.selectedTab.setTextColor(this.owner.selectedTextColor);
                this.owner.drawer.setTabList(this.owner.fileList);
                this.owner.fileList.setVisibility(View.VISIBLE);
                this.owner.fileToolbar.setVisibility(View.VISIBLE);
                this.owner.fileToolbar.animate().setStartDelay(50L).alpha(1.0f).setListener(null);
                this.owner.fileList.animate().alpha(1.0f).setStartDelay(50L).setListener(null);
                // The placeholder's fade hands the visible slot to fileList through the shared
                // SwapListener.
                this.owner.placeholder.animate().alpha(0.0f).setListener(this.owner.prepareSwap(this.owner.fileList));
                this.owner.background.animate().translationY(0.0f).setDuration(150L);
                this.owner.fileBrowser.bindNavigation();
                // Closing while the files tab is shown runs HideDrawerAndRefreshListener.
                this.owner.activeListener = this.owner.collapseAllListener;
                // Stored so that the next tab switch fades the file toolbar and list out.
                this.owner.currentTransition = new HideFileListTransition(this.owner);
                break;
            }
        }
    }
}
