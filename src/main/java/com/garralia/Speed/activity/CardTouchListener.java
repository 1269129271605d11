package com.garralia.Speed.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * The card switcher's new-tab button: a release opens a new tab of the mode that is shown.
 */
final class CardTouchListener implements View.OnTouchListener {
    final CardSwitcherController owner;

    CardTouchListener(CardSwitcherController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setPressed(false);
            owner.activity.openTab(null, false, -1, owner.currentList == owner.incognitoTabsList);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
        }
        return true;
    }
}
