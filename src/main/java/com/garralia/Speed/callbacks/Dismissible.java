/*
 * Single-method contract for anything that can be dismissed on request.
 */
package com.garralia.Speed.callbacks;

public interface Dismissible {

    void dismiss();
}
