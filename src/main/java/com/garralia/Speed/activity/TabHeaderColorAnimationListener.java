/*
 * Animator listener that, when the animation ends, shows the card view title with a text and
 * background color chosen at construction.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

final class TabHeaderColorAnimationListener extends AnimatorListenerBase {
    final TabDrawerController controller;
    private int backgroundColor;
    private int textColor;

    public TabHeaderColorAnimationListener(TabDrawerController controller, int colorType) {
        super(controller, (byte) 0);
        this.controller = controller;
        // colorType 0 gives dark gray on white; any other value gives white on the incognito
        // list's background.
        if (colorType == 0) {
            textColor = Color.DKGRAY;
            backgroundColor = Color.WHITE;
        } else {
            textColor = Color.WHITE;
            // The background must be a ColorDrawable, and its color is read once here, not when
            // the animation ends.
            backgroundColor = ((ColorDrawable) controller.horizontalIncognitoTabsList.getBackground()).getColor();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        controller.cardViewTitle.setVisibility(View.VISIBLE);
        controller.cardViewTitle.setTextColor(textColor);
        controller.cardViewTitle.setBackgroundColor(backgroundColor);
    }
}
