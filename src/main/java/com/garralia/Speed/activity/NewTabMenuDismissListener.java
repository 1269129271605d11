/*
 * Click listener for the menu's new-tab item; all it does is dismiss the card menu popup from
 * CardSwitcherController.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class NewTabMenuDismissListener implements View.OnClickListener {

    final CardSwitcherController owner;

    NewTabMenuDismissListener(CardSwitcherController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.cardMenu.dismiss();
    }

}
