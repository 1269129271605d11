package com.garralia.Speed.activity;

import android.view.View;

final class NextItemClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    NextItemClickListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int index = fragment.crumbEntries.indexOf(fragment.currentEntry);
        // Nothing happens at the last crumb; index + 1 is the arrow slot before the next crumb, so
        // the next crumb is at index + 2.
        if (index != fragment.crumbEntries.size() - 1) {
            FileListEntry next = (FileListEntry)fragment.crumbEntries.get(index + 2);
            if (next != null) {
                fragment.loadDirectory(next, false);
            }
        }
    }

}
