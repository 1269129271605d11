/*
 * Polls every 200 ms on the main handler. Once either activity reference is cleared, it
 * disconnects the shared connection so a blocked doodle fetch or version probe ends, and it stops
 * reposting itself.
 */
package com.garralia.Speed.update;

import com.garralia.Speed.callbacks.MainHandler;

final class DoodleWatchdog implements Runnable {

    private final DoodleFetchTask parent;

    DoodleWatchdog(DoodleFetchTask parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        if (UpdateChecker.activityRef.get() == null
                || UpdateChecker.webActivityRef.get() == null) {
            UpdateChecker.connection.disconnect();
        } else {
            MainHandler.postDelayed(this, 200);
        }
    }

}
