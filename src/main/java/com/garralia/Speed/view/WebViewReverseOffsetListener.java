/*
 * Animator update listener that, on each frame, scrolls the web view vertically to a fixed offset
 * minus the animated integer value.
 */
package com.garralia.Speed.view;

import android.animation.ValueAnimator;

final class WebViewReverseOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final int offset;
    final WebViewFrame frame;

    WebViewReverseOffsetListener(WebViewFrame frame, int offset) {
        this.frame = frame;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // With offset 100 and an animated value of 30, the view scrolls to y = 70; a rising value
        // moves toward the top.
        this.frame.webView.scrollTo(0, this.offset - ((Integer)animation.getAnimatedValue()).intValue());
    }
}
