/*
 * Finishes the expand animation that CardSwitcherController.expandCard starts on a card. Whether
 * it ends or is cancelled, the two tab lists leave cardFrame and go back under the container,
 * swiping and reorder modes are switched off, and expanding and incognitoShown are cleared. The
 * host is then shown right away or through CardOpenEndRunnable on a later main-loop turn.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

import com.garralia.Speed.animation.AnimatorAdapter;
import com.garralia.Speed.callbacks.MainHandler;

final class CardOpenAnimatorListener extends AnimatorAdapter {

    final CardSwitcherController owner;
    boolean cancelled;
    private Runnable endRunnable;

    CardOpenAnimatorListener(CardSwitcherController owner) {
        this.endRunnable = new CardOpenEndRunnable(this);
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Cancel clears expanding, and Animator calls onAnimationEnd after onAnimationCancel, so
        // that end call finds expanding false and skips a second teardown.
        if (!cancelled && owner.expanding) {
            cancelled = true;
            // Forces the full-size scale the cancelled animation was heading to.
            owner.animatingView.setScaleX(2.0f);
            owner.animatingView.setScaleY(2.0f);
            owner.cardFrame.removeView(owner.normalTabsList);
            owner.cardFrame.removeView(owner.incognitoTabsList);
            // Removing from container as well keeps addView below from failing when a list already
            // sits there, since a view may have only one parent.
            owner.container.removeView(owner.normalTabsList);
            owner.container.removeView(owner.incognitoTabsList);
            // Both go in at index 0, so incognito ends up first and normal is drawn above it, both
            // behind the container's other children.
            owner.container.addView(owner.normalTabsList, 0);
            owner.container.addView(owner.incognitoTabsList, 0);
            owner.newTabButton.setVisibility(View.GONE);
            owner.cardFrame.setVisibility(View.GONE);
            owner.normalAdapter.setSwiping(false);
            owner.incognitoAdapter.setReorderMode(false);
            // Depending on currentList.isComputingLayout(), the host is shown on a later main-loop turn or right
            // away.
            if (owner.currentList.isComputingLayout()) {
                MainHandler.post(endRunnable);
            } else {
                owner.currentHost.show();
            }
            owner.expanding = false;
            cancelled = false;
            owner.incognitoShown = false;
        }

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (owner.expanding) {
            owner.cardFrame.removeView(owner.normalTabsList);
            owner.cardFrame.removeView(owner.incognitoTabsList);
            owner.container.addView(owner.normalTabsList, 0);
            owner.container.addView(owner.incognitoTabsList, 0);
            owner.newTabButton.setVisibility(View.GONE);
            owner.cardFrame.setVisibility(View.GONE);
            owner.normalAdapter.setSwiping(false);
            owner.incognitoAdapter.setReorderMode(false);
            MainHandler.post(endRunnable);
            owner.expanding = false;
            owner.incognitoShown = false;
        }
    }

}
