package com.garralia.Speed.activity;

/**
 * Implemented by both touch handlers. In SwipeTouchHandler, swipe picks the fading reset;
 * DragTouchHandler ignores it.
 */
interface DismissListener2 {

    void onDismiss(boolean swipe);
}
