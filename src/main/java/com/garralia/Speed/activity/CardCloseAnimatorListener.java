/*
 * Finishes the step in which the current page shrinks into a card:
 * CardSwitcherController.onPageCommitted attaches this listener to the host view's scale-down to
 * 1. Animator calls onAnimationEnd after onAnimationCancel as well, so the cancelled flag steers
 * that end call to a short restore of the toolbar, and it is cleared there for the next run.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

import com.garralia.Speed.animation.AnimatorAdapter;

final class CardCloseAnimatorListener extends AnimatorAdapter {

    final CardSwitcherController owner;
    boolean cancelled;

    CardCloseAnimatorListener(CardSwitcherController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        cancelled = true;
        owner.currentHost.setDeleteButtonVisibility(View.GONE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (cancelled) {
            cancelled = false;
            owner.toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            owner.activeWebView.onPause();
            owner.titleView.setVisibility(View.VISIBLE);
            owner.toolbarLayout.setVisibility(View.GONE);
            // Hiding the toolbar can take focus from the address bar, whose listener resets BACK.
            owner.activity.currentAction = owner.refreshCallback;
            owner.currentHost.setDeleteButtonVisibility(View.VISIBLE);
        }
    }

}
