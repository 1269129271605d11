/*
 * Action that fades the incognito tab list to fully transparent over 100 ms.
 */
package com.garralia.Speed.activity;

final class FadeOutAction implements Action {
    final TabDrawerController controller;

    FadeOutAction(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        // setListener(null) drops any listener left on the view's reused animator.
        controller.incognitoTabsList.animate()
            .alpha(0.0F)
            .setDuration(100L)
            .setListener(null);
    }
}
