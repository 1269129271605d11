package com.garralia.Speed.animation;

/**
 * Told by SlideItemAnimator after each single addition has finished animating.
 */
public interface AnimationCallback {

    void onAnimationsFinished();

}
