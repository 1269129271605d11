/*
 * Scrolls the breadcrumb scroll view all the way right, so the last crumb is in view. As a
 * Runnable it can be posted to run after the crumbs are laid out.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ScrollCrumbsToEndRunnable implements Runnable {

    final BookmarkFileBrowser fragment;

    ScrollCrumbsToEndRunnable(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.treeScrollView.fullScroll(View.FOCUS_RIGHT);
    }

}
