package com.garralia.Speed.tabs;

import android.view.View;

/**
 * A tab display that can be refreshed, shown, hidden and scrolled.
 */
public interface TabHost {

	void clearTabs();

	View getView();

	void refresh();

	void hide();

	void show();

	int getCount();

	void scrollToTab(int i);
}
