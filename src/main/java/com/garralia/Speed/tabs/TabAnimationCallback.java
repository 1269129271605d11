package com.garralia.Speed.tabs;

import android.view.View;

import com.garralia.Speed.animation.AnimationCallback;

final class TabAnimationCallback implements AnimationCallback {

    final CardStackAdapter switcher;

    TabAnimationCallback(CardStackAdapter switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onAnimationsFinished() {
        // This acts only when the animation ended a swipe. It then hides the delete button,
        // shows the page progress as complete, and opens with no tab.
        if (switcher.swiping) {
            switcher.needsReset = true;
            switcher.currentHolder.deleteButton.setVisibility(View.GONE);

            switcher.activity.setPageProgress(100);
            switcher.host.expandCard(null, switcher.frontFrame, 50);
        }
    }
}
