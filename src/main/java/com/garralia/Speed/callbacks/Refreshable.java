/*
 * One-method callback for objects that can reload their own content.
 */
package com.garralia.Speed.callbacks;

public interface Refreshable {

    void refresh();
}
