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
        // Runs only after the overlay fade ends. Alpha is reset too, since visibility alone does
        // not restore opacity.
        owner.activity.rootLayout.removeView(owner.activity.menuContainer);

        owner.activity.toolbarView.setVisibility(View.VISIBLE);
        owner.activity.toolbarView.setAlpha(1.0f);
    }
}
