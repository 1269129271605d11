package com.garralia.Speed.touch;

/**
 * Told when a pull on the page has gone far enough to reload it.
 */
public interface LoadProgressListener {

    void onPageAction();
}
