/*
 * Touch listener that clears the owner's snapPending flag on finger down and sets it on finger up.
 * Returning false lets the touch continue to the card's own handling.
 */
package com.garralia.Speed.tabs;

import android.view.MotionEvent;
import android.view.View;

final class CardTouchListener implements View.OnTouchListener {
    final IncognitoCardStackAdapter owner;

    CardTouchListener(IncognitoCardStackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.snapPending = false;
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            owner.snapPending = true;
        }

        return false;
    }
}
