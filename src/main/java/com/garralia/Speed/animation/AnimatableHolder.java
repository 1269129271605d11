/*
 * Holder contract the swipe callbacks and SlideItemAnimator cast holders to.
 */
package com.garralia.Speed.animation;

public interface AnimatableHolder {

    void clearState();

    int getAdapterPosition();

    void markSelected();

}
