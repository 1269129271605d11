package com.garralia.Speed.activity;

import android.view.View;

/**
 * Handles a breadcrumb click. The clicked view's position in crumbViews selects the entry at the
 * same position in crumbEntries, and that entry is loaded as the shown directory.
 */
final class CrumbClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    CrumbClickListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Both lists are read as index-aligned, view for view and entry for entry.
        int index = fragment.crumbViews.indexOf(view);
        fragment.loadDirectory((FileListEntry)fragment.crumbEntries.get(index), false);
    }

}
