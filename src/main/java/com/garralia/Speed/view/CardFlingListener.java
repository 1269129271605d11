package com.garralia.Speed.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CardFlingListener extends GestureDetector.SimpleOnGestureListener {
    final CardFrame frame;

    CardFlingListener(CardFrame frame) {
        this.frame = frame;
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // An open card reacts only to velocityX of at least minFlingVelocity; a closed card only
        // to at most its negative.
        if (this.frame.isOpen && velocityX < this.frame.minFlingVelocity) {
            return false;
        }
        if (this.frame.isOpen || velocityX <= -this.frame.minFlingVelocity) {
            CardFrame.markFlinged(this.frame);
            if (this.frame.isOpen) {
                this.frame.close(true);
            } else {
                this.frame.open(true);
            }
            return true;
        }
        return false;
    }
}
