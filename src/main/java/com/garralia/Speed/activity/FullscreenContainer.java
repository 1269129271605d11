package com.garralia.Speed.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black holder of a page's fullscreen (video) view, laid over the whole window. It takes every
 * touch its child leaves, so none reaches the browser below.
 */
final class FullscreenContainer extends FrameLayout {

    FullscreenContainer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
