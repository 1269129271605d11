/*
 * Links a version check to its dialogs; setStopCallback must run before cancel, which calls the
 * stop callback.
 */
package com.garralia.Speed.update;

public interface UpdateCallback {

    void cancel();

    void setStopCallback(StopCallback stopCallback);

    void onCheckFinished(boolean result);

}
