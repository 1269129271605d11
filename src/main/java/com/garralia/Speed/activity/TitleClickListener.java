/*
 * The title view is fixed at construction, so each click edits that view, not the one that was
 * clicked.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Opens title editing for the given view through BookmarkFileBrowser.showRenameDialog.
 */
final class TitleClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;
    final TextView title;

    TitleClickListener(BookmarkFileBrowser fragment, TextView title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        fragment.showRenameDialog(title);
    }

}
