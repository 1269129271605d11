/*
 * Starts a drag when a row in the bookmark list is long-pressed. It makes the pressed row the
 * panel's currentTab, draws a snapshot of it into the overlay and hides the real row. It then sets
 * ItemDragHelper's indices and bounds and schedules IdleDragRunnable for 400ms later.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garralia.Speed.animation.AnimHost;

final class SideDragGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final ItemDragHelper drag;
	final BookmarkPanel activity;

	SideDragGestureListener(ItemDragHelper itemDragHelper,
			BookmarkPanel bookmarkPanel) {
		this.drag = itemDragHelper;
		this.activity = bookmarkPanel;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		super.onLongPress(event);
		this.drag.dragView = this.drag.activity.bookmarkList.findChildViewUnder(event.getX(), event.getY());
		// A press between rows or below the last row finds no child and starts nothing.
		if (this.drag.dragView == null) {
			return;
		}
		this.drag.activity.currentTab = (AnimHost) drag.dragView.getTag();
		// A row that reports canSwipe is not dragged.
		if (this.drag.activity.currentTab.canSwipe()) {
			return;
		}
		// Keeps the drawer from taking the finger's moves while the drag runs.
		this.drag.activity.drawer.requestDisallowInterceptTouchEvent(true);
		this.drag.moved = false;
		this.drag.dragging = true;
		this.drag.downY = event.getY();
		float top = this.drag.dragView.getTop();
		// Example: with the row top at 112 and the finger at 130, the offset is 18, so the overlay
		// starts exactly over the row.
		this.drag.dragOffset = this.drag.downY - top;
		this.drag.activity.overlay.setTranslationY(this.drag.downY - this.drag.dragOffset);
		View view = this.drag.dragView;
		// The snapshot is one row height tall, the same height the bound checks add to the
		// overlay's top.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), this.drag.itemHeight, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		this.drag.activity.overlay.setImageBitmap(bitmap);
		this.drag.activity.overlay.setTop(0);
		this.drag.activity.overlay.setVisibility(View.VISIBLE);
		this.drag.dragView.setVisibility(View.INVISIBLE);
		this.drag.lastIndex = this.drag.activity.bookmarkItems.size() - 1;
		this.drag.toIndex = this.drag.fromIndex = this.drag.activity.currentTab.getPosition();
		this.drag.updateThresholds(this.drag.fromIndex, top, this.drag.dragView.getBottom());
		this.drag.handler.postDelayed(this.drag.longPressTask, 400L);
	}
	
}
