package com.garralia.Speed.activity;

/**
 * No-op panel state action.
 */
final class NoOpPanelListener implements Action {
    final BottomDrawerController2 controller;

    NoOpPanelListener(BottomDrawerController2 controller) {
        this.controller = controller;
    }

    /**
     * Does nothing, so the first panel switch has no earlier panel to tear down.
     */
    @Override
    public final void execute() {
    }
}
