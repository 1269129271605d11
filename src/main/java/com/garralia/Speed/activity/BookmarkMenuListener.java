/*
 * Shows the edit/delete popup for a bookmark row. The constructor inflates one popup, stores it on
 * the panel and wires its two buttons to listeners that act on the panel's currentTab. Each click
 * on a row's menu icon first sets currentTab from the row's tag, then shows that shared popup.
 */
package com.garralia.Speed.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimHost;
import com.garralia.Speed.update.DisplayUtils;

final class BookmarkMenuListener implements View.OnClickListener {

	final SideBookmarkAdapter adapter;
	private int offsetX;
	private int offsetY;
	private RelativeLayout row;

	public BookmarkMenuListener(SideBookmarkAdapter adapter) {
		this.adapter = adapter;
		// The popup is shifted 78dp left and 56dp up from where a plain drop-down under the menu
		// icon would sit.
		this.offsetX = -DisplayUtils.dpToPx(78);
		this.offsetY = -DisplayUtils.dpToPx(56);
		final View menu = adapter.activity.inflater.inflate(R.layout.floating_bookmark_edit,
				null);
		menu.findViewById(R.id.edit).setOnClickListener(new SideMenuEditClickListener(this, adapter));
		menu.findViewById(R.id.delete).setOnClickListener(new SideMenuDeleteClickListener(this, adapter));
		adapter.activity.popup = new PopupWindow(menu, -2, -2);
        adapter.activity.popup.setFocusable(true);
        // With a background drawable set, a touch outside the popup can dismiss it.
        adapter.activity.popup.setOutsideTouchable(true);
        adapter.activity.popup.setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public final void onClick(View view) {
		this.row = (RelativeLayout) view.getParent();
		this.adapter.activity.currentTab = (AnimHost) row.getTag();
		this.adapter.activity.popup.showAsDropDown(view, this.offsetX,
				this.offsetY);
	}
	
}
