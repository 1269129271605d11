/*
 * A no-op Transition, used as the starting currentTransition so the first tab setup has nothing to
 * undo.
 */
package com.garralia.Speed.activity;

final class EmptyTransition implements Transition {
    final BottomDrawerController owner;

    EmptyTransition(final BottomDrawerController controller) {
        this.owner = controller;
    }

    @Override
    public final void perform() {
    }
}
