/*
 * Background job started by startDelayedCheck. It arms a DoodleWatchdog 300 ms out, fetches the
 * doodle, then probes for newer builds, all on this one thread.
 */
package com.garralia.Speed.update;

import com.garralia.Speed.callbacks.MainHandler;

final class DoodleFetchTask implements Runnable {

    final UpdateChecker checker;

    DoodleFetchTask(UpdateChecker checker) {
        super();
        this.checker = checker;
    }

    @Override
    public void run() {
        MainHandler.postDelayed(new DoodleWatchdog(this), 300);
        UpdateChecker.fetchDoodle(true);
        checker.probeNewerVersions();
    }

}
