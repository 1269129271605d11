/*
 * Click handler that asks the window's controller to close the window it was built for, by its id.
 */
package com.garralia.Speed.window;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final WindowView window;

    CloseClickListener(WindowView window) {
        this.window = window;
    }

    @Override
    public final void onClick(View paramView) {
        window.controller.close(window.id);
    }
}
