/*
 * Set as swipeCallback; SwipeTouchHandler.onTouchEvent sends each move and the release to it.
 */
package com.garralia.Speed.activity;

interface SwipeCallback {

    void onRelease();

    void onDrag(float x, float y);
}
