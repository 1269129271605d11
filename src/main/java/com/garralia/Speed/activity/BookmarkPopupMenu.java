/*
 * Builds the floating edit/delete menu for drag mode and shows it beside a row's menu icon. The
 * constructor wires the edit and delete buttons and stores the PopupWindow in panel.bookmarkMenu.
 * onClick records the row's holder in panel.itemSelector, which the edit and delete listeners read
 * when a button is pressed.
 */
package com.garralia.Speed.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimHost;
import com.garralia.Speed.update.DisplayUtils;

final class BookmarkPopupMenu implements View.OnClickListener {

    final BookmarkAdapter adapter;
    private RelativeLayout anchorRow;
    /**
     * Vertical gap between the row's top and the popup, 16 dp converted to pixels.
     */
    private int topMargin;

    public BookmarkPopupMenu(BookmarkAdapter adapter) {
        this.adapter = adapter;
        this.topMargin = DisplayUtils.dpToPx(16);

        // Inflated without a parent, so the popup's WRAP_CONTENT size decides the layout.
        View popupView = this.adapter.panel.inflater.inflate(R.layout.floating_bookmark_edit, null);
        popupView.findViewById(R.id.edit).setOnClickListener(new EditClickListener(this, adapter));
        popupView.findViewById(R.id.delete).setOnClickListener(new BottomMenuDeleteClickListener(this, adapter));

        this.adapter.panel.bookmarkMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and given a transparent background, so the popup takes key
        // input and a touch outside it closes it.
        this.adapter.panel.bookmarkMenu.setFocusable(true);
        this.adapter.panel.bookmarkMenu.setOutsideTouchable(true);
        this.adapter.panel.bookmarkMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is the menu icon, and its parent is the row whose tag the holder set to
        // itself.
        this.anchorRow = (RelativeLayout) view.getParent();
        this.adapter.panel.itemSelector = (AnimHost) anchorRow.getTag();
        // With Gravity.TOP | Gravity.RIGHT, x 0 puts the popup at the right edge. For example, a
        // row top of 300 px with a 32 px margin (16 dp at density 2) places it at y 332.
        int menuTop = anchorRow.getTop() + this.topMargin;
        this.adapter.panel.bookmarkMenu.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, menuTop);
    }

}
