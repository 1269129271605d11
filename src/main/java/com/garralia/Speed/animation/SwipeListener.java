package com.garralia.Speed.animation;

/**
 * Receives swipe and move results from both swipe callbacks.
 */
public interface SwipeListener {

    /** User has swiped away the item at @swipePosition.
     * @param swipePosition the position of the swiped item */
    void onItemSwiped(int swipePosition);

    /** User is moving an item from one position to another */
    boolean canMoveItem(int from, int to);

}
