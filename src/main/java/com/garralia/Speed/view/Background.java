/*
 * A plain View that reports how much vertical room is left below its drawn position. Each
 * constructor stores the screen height minus a fixed bottom inset. getRemainingHeight subtracts
 * the view's current translationY from that, so moving the view down shrinks the result.
 */
package com.garralia.Speed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

public class Background extends View {

    private final int topInset = DisplayUtils.dpToPx(79);
    private final int bottomInset = DisplayUtils.dpToPx(26);
    private final int extraInset = DisplayUtils.dpToPx(0);
    private final int availableHeight;

    public Background(Context context) {
        super(context);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // If dpToPx(26) gives 78, a 1920 px screen leaves 1842.
        availableHeight = screenHeight - bottomInset;
    }

    public Background(Context context, AttributeSet attrs) {
        super(context, attrs);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        availableHeight = screenHeight - bottomInset;
    }

    public Background(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        availableHeight = screenHeight - bottomInset;
    }

    public final float getRemainingHeight() {
        // With 1842 available and translationY 500 this returns 1342, and it goes negative once
        // the view is moved below 1842.
        return availableHeight - getTranslationY();
    }
}
