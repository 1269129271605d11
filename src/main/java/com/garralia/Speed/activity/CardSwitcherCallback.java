/*
 * Refreshable that CardSwitcherController installs as the activity's currentAction; refresh
 * re-enters onPageCommitted with a null page.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.Refreshable;

final class CardSwitcherCallback implements Refreshable {

    final CardSwitcherController owner;

    CardSwitcherCallback(CardSwitcherController owner) {
        this.owner = owner;
    }

    @Override
    public final void refresh() {
        this.owner.onPageCommitted(null);
    }

}
