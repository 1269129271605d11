/*
 * Click listener for the menu's close-tabs item; it only dismisses the card menu popup built in
 * CardSwitcherController.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class CloseTabsMenuDismissListener implements View.OnClickListener {

    final CardSwitcherController owner;

    CloseTabsMenuDismissListener(CardSwitcherController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.cardMenu.dismiss();
    }

}
