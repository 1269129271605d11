package com.garralia.Speed.activity;

/**
 * The side a switched-to tab slides in from. A swipe up brings it from the bottom, down from the
 * top, left from the right and right from the left.
 */
final class SwipeDirection {
    static final int FROM_BOTTOM = 1;
    static final int FROM_TOP = 2;
    static final int FROM_RIGHT = 3;
    static final int FROM_LEFT = 4;

    private SwipeDirection() {
    }
}
