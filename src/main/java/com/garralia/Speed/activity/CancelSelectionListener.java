/*
 * Cancels the export bar. The file toolbar and file list fade out over 100 ms, the export bar is
 * removed from the bottom drawer, the drawer's bottom action bar is shown again, and the host's
 * progress maximum is reset to zero.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.R;

final class CancelSelectionListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    CancelSelectionListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.fileToolbar.animate().alpha(0.0F).setDuration(100L);
        // Only the list's fade carries fragment.animListener, so a single end callback runs for
        // the pair of fades.
        fragment.fileList.animate().alpha(0.0F).setDuration(100L).setListener(fragment.animListener);
        fragment.bottomDrawer.removeView(fragment.exportBar);
        View parentLayout = fragment.bottomDrawer.findViewById(R.id.bottom_action_bar);
        parentLayout.setVisibility(View.VISIBLE);
        fragment.host.onMaxProgress(0);
    }

}
