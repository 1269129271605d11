/*
 * Cancel control of the import bar. It hands off to hideImportBar and changes nothing itself.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ImportCancelClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    ImportCancelClickListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideImportBar();
    }

}
