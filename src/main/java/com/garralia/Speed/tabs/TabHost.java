package com.garralia.Speed.tabs;

import android.view.View;

/**
 * A tab display that can be refreshed, shown and hidden, with a current card whose delete button it shows or hides.
 */
public interface TabHost {

	void clearTabs();

	View getView();

	void refresh();

	void hide();

	void show();

	int getCurrentIndex();

	void setDeleteButtonVisibility(int visibility);
}
