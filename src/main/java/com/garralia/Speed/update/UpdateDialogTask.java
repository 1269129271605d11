/*
 * Runs on the UI thread to show the download prompt for the version that probeNewerVersions found,
 * with the builds folder as base and the formatted file name.
 */
package com.garralia.Speed.update;

import android.app.Activity;

final class UpdateDialogTask implements Runnable {

    final UpdateChecker checker;
    final int[] version;

    UpdateDialogTask(UpdateChecker checker, int[] version) {
        super();
        this.checker = checker;
        this.version = version;
    }

    @Override
    public void run() {

        checker.showUpdateDialog((Activity) UpdateChecker.webActivityRef.get(),
                "https://github.com/example-dev/example-browser/raw/master/builds/",
                checker.formatVersion(version));
    }
}
