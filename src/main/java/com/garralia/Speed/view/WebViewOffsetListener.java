/*
 * Animator update listener that, on each frame, scrolls the web view vertically to the animated
 * integer value plus a fixed offset.
 */
package com.garralia.Speed.view;

import android.animation.ValueAnimator;

final class WebViewOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final int offset;
    final WebViewFrame frame;

    WebViewOffsetListener(WebViewFrame frame, int offset) {
        this.frame = frame;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // With offset 100 and an animated value of 30, the view scrolls to y = 130.
        this.frame.webView.scrollTo(0, ((Integer)animation.getAnimatedValue()).intValue() + this.offset);
    }
}
