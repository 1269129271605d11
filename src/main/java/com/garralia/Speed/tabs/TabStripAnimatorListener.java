/*
 * When a strip animation is cancelled, sets the strip view straight to the adapter's current
 * translationY so it does not rest partway; the other callbacks do nothing.
 */
package com.garralia.Speed.tabs;

import android.animation.Animator;

final class TabStripAnimatorListener implements Animator.AnimatorListener {
    final BottomTabListAdapter strip;

    TabStripAnimatorListener(BottomTabListAdapter adapter) {
        strip = adapter;
    }

    @Override
    public final void onAnimationCancel(Animator a) {
        if (strip.tabStripView.getTranslationY() != strip.translationY) {
            strip.tabStripView.setTranslationY(strip.translationY);
        }

    }

    @Override
    public final void onAnimationEnd(Animator a) { }

    @Override
    public final void onAnimationRepeat(Animator a) { }

    @Override
    public final void onAnimationStart(Animator a) { }
}
