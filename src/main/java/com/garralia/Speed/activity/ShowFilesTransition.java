/*
 * The undo step for the bookmarks tab in night mode. It resets activeListener and shows the folder
 * icon, fading it in while the bookmark icon fades out. The bookmark icon is set GONE when the
 * folder fade ends, and the bookmark toolbar fades out over 150 ms before going GONE.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ShowFilesTransition implements Transition {
    final BottomDrawerController owner;

    ShowFilesTransition(final BottomDrawerController controller) {
        this.owner = controller;
    }

    @Override
    public final void perform() {
        this.owner.activeListener = this.owner.defaultListener;
        this.owner.folderIcon.setVisibility(View.VISIBLE);
        this.owner.bookmarkIcon.animate().alpha(0.0f).setListener(null);
        this.owner.folderIcon.animate().alpha(1.0f).setListener(this.owner.createHideListener(this.owner.bookmarkIcon));
        this.owner.bookmarkToolbar.animate().alpha(0.0f).setDuration(150L).setListener(this.owner.createHideListener(this.owner.bookmarkToolbar));
    }
}
