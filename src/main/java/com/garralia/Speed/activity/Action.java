/*
 * Callback interface with a single no-argument, no-result execute method.
 */
package com.garralia.Speed.activity;

interface Action {
    void execute();
}
