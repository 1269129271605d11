package com.garralia.Speed.activity;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    HomeClickListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Jumps to the root through loadDirectory, like the other navigation.
        fragment.loadDirectory(fragment.rootEntry, false);
    }

}
