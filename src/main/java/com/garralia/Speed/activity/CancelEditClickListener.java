/*
 * Closes the shared edit dialog without applying anything; only SaveEditClickListener writes the
 * fields back to a node.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class CancelEditClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    CancelEditClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.editDialog.dismiss();
    }
}
