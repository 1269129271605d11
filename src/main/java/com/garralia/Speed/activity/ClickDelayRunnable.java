/*
 * When run, it clicks the export listener's export button; ExportClickListener posts it 400 ms
 * after a successful save.
 */
package com.garralia.Speed.activity;

final class ClickDelayRunnable implements Runnable {

    final ExportClickListener listener;

    ClickDelayRunnable(ExportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.exportButton.callOnClick();
    }

}
