package com.garralia.Speed.activity;

final class ScrollToEndRunnable2 implements Runnable {

    final BookmarkFileBrowser fragment;

    ScrollToEndRunnable2(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 66 is View.FOCUS_RIGHT, so the crumb tree scrolls to its right end.
        fragment.treeScrollView.fullScroll(66);
    }

}
