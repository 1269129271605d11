/*
 * Both touch handlers implement this; panel.rowMenuDismisser holds the active one, which closes a
 * row's menu.
 */
package com.garralia.Speed.activity;

interface RowMenuDismisser {

    void onDismiss(boolean swipe);
}
