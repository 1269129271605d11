package com.garralia.Speed.update;

final class SourceReadyNotifier implements Runnable {

    final PageSourceLoader loader;

    SourceReadyNotifier(PageSourceLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void run() {

        // If the task was canceled, don't deliver the source
        if (!loader.pageSourceLoader.canceled) {
            // Hand the source to the callback
            loader.callback.onSourceReady(loader.pageSourceLoader.source.toString());
        }
    }
}
