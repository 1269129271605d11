/*
 * Runs when the overlay fade-out ends: it detaches the page-info frame from the main layout and
 * makes infoCover fully visible again.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

import com.garralia.Speed.animation.AnimatorAdapter;

final class SlideAnimatorEndListener extends AnimatorAdapter
{
    final SlideAnimateListener owner;
    SlideAnimatorEndListener(final SlideAnimateListener listener)
    {
        owner = listener;
    }
    @Override public final void onAnimationEnd(final Animator animation)
    {
        // Removing the frame only here lets the slide play out on screen before the view is gone.
        owner.activity.mainLayout.removeView(owner.activity.pageInfoFrame);

        owner.activity.infoCover.setVisibility(View.VISIBLE);
        owner.activity.infoCover.setAlpha(1.0f);
    }
}
