/*
 * One click handler is shared by every row's menu button. On a click it takes the row's holder
 * from the view tag, refreshes its position, and shows the edit/delete popup beside that row. The
 * constructor builds that popup once and stores it on the adapter, and the edit and delete
 * listeners read selected from this object.
 */
package com.garralia.Speed.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.garralia.Speed.R;
import com.garralia.Speed.update.DisplayUtils;

final class UrlItemClickListener implements View.OnClickListener {
    final AdblockListAdapter adapter;
    UrlViewHolder selected;
    private int menuOffset = DisplayUtils.dpToPx(78);

    // Constructor
    public UrlItemClickListener(final AdblockListAdapter adapter) {
        this.adapter = adapter;
        View floatingMenu = adapter.activity.getLayoutInflater().inflate(R.layout.floating_url_edit, null);
        floatingMenu.findViewById(R.id.edit).setOnClickListener(new EditUrlClickListener(this, adapter));
        floatingMenu.findViewById(R.id.delete).setOnClickListener(new DeleteUrlClickListener(this, adapter));
        adapter.popup = new PopupWindow(floatingMenu, DisplayUtils.dpToPx(108), DisplayUtils.dpToPx(54));
        adapter.popup.setFocusable(true);
        adapter.popup.setOutsideTouchable(true);
        adapter.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // Function
    @Override
    public final void onClick(View view) {
        this.selected = (UrlViewHolder) view.getTag();
        // getAdapterPosition gives the row's current index even if rows above it were removed
        // after binding, which keeps edit and delete pointed at the right entry.
        this.selected.position = this.selected.getAdapterPosition();
        // If dpToPx(78) returns 156, a row whose top is 200 places the popup at a y of 356.
        int y = this.selected.itemView.getTop() + menuOffset;
        adapter.popup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, y);
    }

}
