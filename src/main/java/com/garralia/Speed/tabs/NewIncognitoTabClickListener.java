/*
 * Click handler that has the browser open a tab, with a null first argument and the strip's
 * current tab count as the third argument.
 */
package com.garralia.Speed.tabs;

import android.view.View;

final class NewIncognitoTabClickListener implements View.OnClickListener {
    final TabStripAdapter owner;

    NewIncognitoTabClickListener(TabStripAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.browser.openTab(null, false, this.owner.tabs.size(), true);
    }
}
