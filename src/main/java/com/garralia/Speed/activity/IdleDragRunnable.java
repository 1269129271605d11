/*
 * Runs once a long press has settled: unless the finger moved or the held row reports canDrag, it
 * ends the drag and loads the row's URL.
 */
package com.garralia.Speed.activity;

final class IdleDragRunnable implements Runnable {

	final ItemDragHelper drag;

	IdleDragRunnable(ItemDragHelper itemDragHelper) {
		this.drag = itemDragHelper;
	}

	@Override
	public final void run() {
		if (this.drag.moved) {
			return;
		}
		if (this.drag.activity.currentTab.canDrag()) {
			return;
		}
		drag.dragging = false;
		drag.finishDrag();
		drag.activity.activity.loadUrl(
				this.drag.activity.currentTab.getHelper().getUrl());
	}

}
