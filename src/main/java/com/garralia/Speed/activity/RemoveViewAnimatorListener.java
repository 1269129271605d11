package com.garralia.Speed.activity;

import android.animation.Animator;

/**
 * Removes the previous tab's WebView from the frame when the tab-switch slide ends.
 */
final class RemoveViewAnimatorListener implements Animator.AnimatorListener {
    final BrowserActivity activity;

RemoveViewAnimatorListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Animator.cancel() also reports an end, so a cancelled slide removes the WebView too.
        activity.webViewFrame.removeView(activity.previousWebView);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
