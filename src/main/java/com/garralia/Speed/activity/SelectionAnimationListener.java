/*
 * End listener for the target row's entry animation. It clears the adapter's animating flag and,
 * if a refresh was requested meanwhile, rebinds the rows at that point.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;

import com.garralia.Speed.animation.AnimatorAdapter;

final class SelectionAnimationListener extends AnimatorAdapter {

    final FileListAdapter adapter;

    SelectionAnimationListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        adapter.animating = false;
        if (adapter.pendingAnimation) {
            // The range starts at 0 and covers size minus one items: with 10 entries, rows 0 to 8.
            adapter.notifyItemRangeChanged(0, adapter.fragment.childEntries.size() - 1);
        }
    }

}
