/*
 * When an animation ends, the title goes back to Files, the file list and its toolbar are hidden,
 * and the drawer frame's tab list is set to the bookmark list.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

import com.garralia.Speed.animation.AnimatorAdapter;

final class AnimationEndListener extends AnimatorAdapter {

    final BookmarkFileBrowser fragment;

    AnimationEndListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        fragment.titleView.setText("Files");
        // The views are hidden here rather than at click time, so the fade that owns this listener
        // plays to the end before they leave the layout.
        fragment.fileList.setVisibility(View.GONE);
        fragment.fileToolbar.setVisibility(View.GONE);
        fragment.drawerFrame.setTabList(fragment.bookmarkList);
    }

}
