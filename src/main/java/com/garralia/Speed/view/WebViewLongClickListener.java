/*
 * Long-click listener that consumes the long click exactly when the frame's scrolled flag is true,
 * so no further long-click handling follows.
 */
package com.garralia.Speed.view;

import android.view.View;

final class WebViewLongClickListener implements View.OnLongClickListener {
    final WebViewFrame frame;

    WebViewLongClickListener(WebViewFrame frame) {
        this.frame = frame;
    }

    @Override
    public final boolean onLongClick(View v) {
        return this.frame.scrolled;
    }
}
