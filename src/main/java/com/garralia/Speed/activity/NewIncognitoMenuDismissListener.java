/*
 * Click listener for the menu's new-incognito item; clicking it only dismisses the card menu popup
 * set up by CardSwitcherController.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class NewIncognitoMenuDismissListener implements View.OnClickListener {

    final CardSwitcherController owner;

    NewIncognitoMenuDismissListener(CardSwitcherController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.cardMenu.dismiss();
    }

}
