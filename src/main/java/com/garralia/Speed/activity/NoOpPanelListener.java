/*
 * Supplies an Action whose execute does nothing; TabDrawerController starts with it as its panel
 * state.
 */
package com.garralia.Speed.activity;

/**
 * No-op panel state action.
 */
final class NoOpPanelListener implements Action {
    final TabDrawerController controller;

    NoOpPanelListener(TabDrawerController controller) {
        this.controller = controller;
    }

    /**
     * Left empty so the first panel switch, which calls state.execute(), has no earlier panel to
     * undo.
     */
    @Override
    public final void execute() {
    }
}
