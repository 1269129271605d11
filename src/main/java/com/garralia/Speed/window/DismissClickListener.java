/*
 * Click handler that hides its window through the controller by id, then calls the browser
 * activity's suspend hook.
 */
package com.garralia.Speed.window;

import android.view.View;

import com.garralia.Speed.activity.BrowserActivity;

final class DismissClickListener implements View.OnClickListener {
    final WindowView window;

    DismissClickListener(WindowView window) {
        this.window = window;
    }

    @Override
    public final void onClick(View paramView) {
        window.controller.hide(window.id);
        BrowserActivity.getInstance().onSuspend();
    }
}
