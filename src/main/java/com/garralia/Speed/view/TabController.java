package com.garralia.Speed.view;

/**
 * The tab behind a TabChromeClient: it supplies the background task run once a favicon arrives.
 */
public interface TabController {

    Runnable getIconTask();
}
