/*
 * One-method callback for objects whose ongoing work can be stopped.
 */
package com.garralia.Speed.callbacks;

public interface Stoppable {

    void stop();

}
