/*
 * Shows the switcher's current tab host; CardOpenAnimatorListener posts it so the call runs on a
 * later main-loop turn.
 */
package com.garralia.Speed.activity;

final class CardOpenEndRunnable implements Runnable {

    final CardOpenAnimatorListener owner;

    CardOpenEndRunnable(CardOpenAnimatorListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.currentHost.show();
    }

}
