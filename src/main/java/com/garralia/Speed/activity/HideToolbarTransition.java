/*
 * The undo step for the bookmarks tab outside night mode. It resets activeListener to the default,
 * then fades the bookmark toolbar out over 150 ms and sets it GONE.
 */
package com.garralia.Speed.activity;

final class HideToolbarTransition implements Transition {
    final BottomDrawerController owner;

    HideToolbarTransition(final BottomDrawerController controller) {
        this.owner = controller;
    }

    @Override
    public final void perform() {
        this.owner.activeListener = this.owner.defaultListener;
        this.owner.bookmarkToolbar.animate().alpha(0.0f).setDuration(150L).setListener(this.owner.createHideListener(this.owner.bookmarkToolbar));
    }
}
