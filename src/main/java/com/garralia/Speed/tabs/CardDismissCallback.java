/*
 * Animation callback that acts only in reorder mode. It sets the scrolling flag, which makes
 * CardOrderCallback draw the selected card last. It then hides the selected card's delete button,
 * sets page progress to 100, and expands the selected card with a null tab and a delay argument of
 * 50.
 */
package com.garralia.Speed.tabs;

import android.view.View;

import com.garralia.Speed.animation.AnimationCallback;

final class CardDismissCallback implements AnimationCallback {
    final IncognitoCardStackAdapter owner;

    CardDismissCallback(IncognitoCardStackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationsFinished() {
        if(this.owner.reorderMode) {
            this.owner.scrolling = true;
            this.owner.selectedHolder.deleteButton.setVisibility(View.GONE);
            this.owner.browser.setPageProgress(100);
            this.owner.cardHost.expandCard(null, this.owner.selectedCard, 50);
        }

    }
}
