/*
 * Callbacks reporting that the tab at a position was moved, selected or removed.
 */
package com.garralia.Speed.tabs;

public interface TabEventListener {
	void onTabMoved(int position);

	void onTabSelected(int position);

	void onTabRemoved(int position);
}
