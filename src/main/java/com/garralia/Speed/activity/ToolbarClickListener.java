/*
 * Dispatches toolbar clicks by view id. Targets are the activity's current web view, a view-mode
 * menu, new-tab creation and the controller's overlay. A new tab is incognito exactly when the
 * selected tab label is the incognito label. Ids not listed do nothing.
 */
package com.garralia.Speed.activity;

import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.garralia.Speed.R;

final class ToolbarClickListener implements View.OnClickListener {
    final TabDrawerController controller;

    ToolbarClickListener(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The incognito flag for the card-mode new tab. It stays true only when the incognito
        // label is selected.
        boolean incognito = true;
        int position;
        switch (view.getId()) {
            case R.id.back_button:
                // When goBack returns false, the activity opens the web view's previous URL with
                // its previous title instead.
                if (!this.controller.activity.getCurrentWebView().goBack()) {
                    this.controller.activity.openUrlWithTitle(this.controller.activity.getCurrentWebView().getPreviousUrl(), this.controller.activity.getCurrentWebView().getPreviousTitle());
                    return;
                }
                return;
            case R.id.menu_button:
                PopupMenu menu = new PopupMenu(this.controller.activity, view, Gravity.RIGHT);
                Menu menuItems = menu.getMenu();
                // The single menu item names the mode to switch to: "Card View" from normal mode,
                // "List View" otherwise. MenuItemClickListener performs the switch.
                if (this.controller.normalMode) {
                    menuItems.add("Card View");
                } else {
                    menuItems.add("List View");
                }
                menu.setOnMenuItemClickListener(new MenuItemClickListener(this));
                menu.show();
                return;
            case R.id.forward_button:
                this.controller.activity.getCurrentWebView().goForward();
                return;
            case R.id.new_tab_button:
                if (this.controller.normalMode) {
                    // Normal mode passes -1 as the position.
                    this.controller.activity.openTab(null, false, -1, this.controller.selectedTabLabel != this.controller.incognitoTabsLabel ? false : true);
                } else {
                    // Card mode passes one past the adapter's selected index; with tab 2 selected,
                    // position 3 is passed.
                    position = this.controller.currentAdapter.getSelectedIndex();
                    if (this.controller.selectedTabLabel != this.controller.incognitoTabsLabel) {
                        incognito = false;
                    }
                    this.controller.activity.openTab(null, false, position + 1, incognito);
                }
                return;
            case R.id.tabs_button:
                this.controller.showOverlay();
                return;
            default:
                return;
        }
    }
}
