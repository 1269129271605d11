package com.garralia.Speed.activity;

import android.content.DialogInterface;

final class OptionsDialogClickListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;
    final boolean incognito;
    final int position;

    OptionsDialogClickListener(BrowserActivity activity, int position, boolean incognito) {
        this.activity = activity;
        this.position = position;
        this.incognito = incognito;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Item 0 closes the tab at position, and item 1 closes them all by leaving the browser.
        // Any other index is ignored.
        switch (which) {
            case 0:
                activity.closeTab(position, incognito);
                break;
            case 1:
                activity.exitBrowser();
                break;
        }
    }
}
