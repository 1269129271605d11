/*
 * Callbacks for tab list changes by position; BottomTabListAdapter implements them to move its
 * strip.
 */
package com.garralia.Speed.tabs;

public interface TabMoveListener {
	void onTabAdded(int i);

	void onTabClosed(int i);

	void onTabChanged(int position, int change);

	void onDataChanged();

	void onTabRemoved(int i);
}
