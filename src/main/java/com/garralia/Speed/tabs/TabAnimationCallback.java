package com.garralia.Speed.tabs;

import android.view.View;

import com.garralia.Speed.animation.AnimationCallback;

final class TabAnimationCallback implements AnimationCallback {

    final CardStackAdapter switcher;

    TabAnimationCallback(CardStackAdapter switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onAnimationEnd() {
        // This acts only when the animation ended a swipe. It then hides the delete button,
        // schedules a tab update after 100, and opens with no tab.
        if (switcher.swiping) {
            CardStackAdapter.access$2500(switcher);
            switcher.currentHolder.deleteButton.setVisibility(View.GONE);

            switcher.activity.scheduleTabUpdate(100);
            switcher.host.openCard(null, switcher.frontFrame, 50);
        }
    }
}
