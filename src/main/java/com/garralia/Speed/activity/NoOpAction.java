/*
 * Action whose execute does nothing, for places that require an Action but have no work.
 */
package com.garralia.Speed.activity;

final class NoOpAction implements Action {
    final TabDrawerController controller;

NoOpAction(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
    }
}
