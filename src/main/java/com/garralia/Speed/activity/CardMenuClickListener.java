/*
 * Routes clicks from the switcher's tabs button and card-menu button, both registered in the
 * CardSwitcherController constructor.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.R;
import com.garralia.Speed.update.DisplayUtils;

final class CardMenuClickListener implements View.OnClickListener {

    final CardSwitcherController owner;
    int menuOffsetY;

    CardMenuClickListener(CardSwitcherController owner) {
        this.owner = owner;
        // The negative y offset moves the dropdown 56 dp up from where showAsDropDown would place
        // it below the anchor.
        menuOffsetY = -DisplayUtils.dpToPx(56);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.xtabs_button:
                // Passes no page, as CardSwitcherCallback does.
                owner.onPageCommitted(null);
                break;
            case R.id.xcard_menu:
                owner.cardMenu.showAsDropDown(view, 0, menuOffsetY);
                break;
        }
    }

}
