/*
 * Run 300 ms after TabAttachListener fires, it takes backgroundFrame out of the switcher's
 * container.
 */
package com.garralia.Speed.activity;

final class TabRemoveRunnable implements Runnable {

    final TabAttachListener owner;

    TabRemoveRunnable(TabAttachListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.container.removeView(this.owner.owner.backgroundFrame);
    }

}
