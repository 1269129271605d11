/*
 * Runs one doodle fetch with runone false, so the fetch neither stops on a cleared activity nor
 * pushes the doodle into the page.
 */
package com.garralia.Speed.update;

final class DoodleFetchRunnable implements Runnable {

    DoodleFetchRunnable() {
        super();
    }

    @Override
    public final void run() {
        UpdateChecker.fetchDoodle(false);
    }
}
