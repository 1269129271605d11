/*
 * Drags bookmark rows to reorder them or drop them into folders. A long press handled by
 * SideDragGestureListener snapshots the row into the panel's overlay and hides the real row.
 * onTouchEvent then moves the overlay with the finger and checks its top and bottom against
 * thresholdUp and thresholdDown. Crossing a bound onto a plain row swaps the items at once through
 * the adapter, while crossing onto a folder only marks it as hovered and highlights it.
 * finishDrag, run on finger lift or by IdleDragRunnable, either files the item into the hovered
 * folder or slides the overlay back to the row's slot.
 */
package com.garralia.Speed.activity;

import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garralia.Speed.animation.AnimHost;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.update.DisplayUtils;

final class ItemDragHelper implements RecyclerView.OnItemTouchListener {

	private SideDragAnimationListener animListener;
	final Runnable longPressTask;
	private final GestureDetectorCompat gestureDetector;
	final Handler handler;
	final BookmarkPanel activity;
	/**
	 * True from a long press until finishDrag; while set, every touch on the list is intercepted
	 * and sent to onTouchEvent.
	 */
	boolean dragging;
	View dragView;
	private boolean scrolled;
	/**
	 * Set once the finger has travelled more than 20 pixels from downY; IdleDragRunnable reads it
	 * to tell a held press from a drag.
	 */
	boolean moved;
	/**
	 * The overlay's top must rise above thresholdUp, or its bottom sink below thresholdDown,
	 * before the drag steps one row; both are rebuilt after each step.
	 */
	private float thresholdUp;
	private float thresholdDown;
	float downY;
	/**
	 * The finger's distance from the row's top at the long press, so the overlay keeps the same
	 * grip as it follows the finger.
	 */
	float dragOffset;
	int lastIndex;
	/**
	 * fromIndex is the dragged item's current slot in bookmarkItems; toIndex is the slot being
	 * tried, and differs from fromIndex only while a folder is hovered.
	 */
	int fromIndex;
	int toIndex;
	private AnimHost activeHolder;
	/**
	 * movingUp marks a hovered folder above and movingDown one below; each is set only while both
	 * are false, so at most one is true.
	 */
	private boolean movingUp;
	private boolean movingDown;
	final int itemHeight;
	/**
	 * Margins in dp: 80 past a hovered folder, 50 past a plain neighbour on either side, 40 to a
	 * neighbouring folder, and 500 at either end of the list.
	 */
	private final int offsetBelow;
	private final int offsetAbove;
	private final int smallOffset;
	private final int longOffset;

	public ItemDragHelper(BookmarkPanel bookmarkPanel) {
		this.activity = bookmarkPanel;
		this.handler = MainHandler.getHandler();
		this.dragging = false;
		this.scrolled = false;
		this.moved = false;
		this.itemHeight = DisplayUtils.dpToPx(56);
		this.offsetBelow = DisplayUtils.dpToPx(80);
		this.offsetAbove = DisplayUtils.dpToPx(50);
		this.smallOffset = DisplayUtils.dpToPx(40);
		this.longOffset = DisplayUtils.dpToPx(500);
		this.thresholdUp = -this.itemHeight;
		this.thresholdDown = this.itemHeight;
		this.animListener = new SideDragAnimationListener(this);
		this.longPressTask = new IdleDragRunnable(this);
		this.gestureDetector = new GestureDetectorCompat(
				bookmarkPanel.bookmarkList.getContext(),
				new SideDragGestureListener(this, bookmarkPanel));
	}
	
	/**
	 * findViewHolderForAdapterPosition gives null for a row that is not laid out, in which case
	 * nothing is highlighted and the later stopDrag calls are skipped.
	 */
	private void selectHolder(int index) {
		this.activeHolder = (AnimHost) this.activity.bookmarkList.findViewHolderForAdapterPosition(index);
		if (this.activeHolder != null) {
			this.activeHolder.startDrag();
		}
	}

	/**
	 * Example in dp with plain neighbours: index 2 with top 112 and bottom 168 gives thresholdUp
	 * 62 and thresholdDown 218. A folder neighbour narrows that side's margin to 40, and the first
	 * or last row gets a 500 margin on its outer side.
	 */
	final void updateThresholds(int index, float top, float bottom) {
		if (index == 0) {
			this.thresholdUp = top - this.longOffset;
		} else if (isFolderAt(index - 1)) {
			this.thresholdUp = top - this.smallOffset;
		} else {
			this.thresholdUp = top - this.offsetAbove;
		}
		if (index == this.lastIndex) {
			this.thresholdDown = bottom + this.longOffset;
		} else if (isFolderAt(index + 1)) {
			this.thresholdDown = bottom + this.smallOffset;
		} else {
			this.thresholdDown = bottom + this.offsetAbove;
		}
	}
	
	private boolean isFolderAt(int index) {
		return this.activity.bookmarkItems.get(index).isFolder();
	}

	/**
	 * If a folder is hovered at a slot other than the start, the item is filed into it; otherwise
	 * the overlay slides back over the hidden row, and SideDragAnimationListener swaps the two
	 * back when the slide ends.
	 */
	public final void finishDrag() {
		dragging = false;
		if (activeHolder != null) {
			activeHolder.stopDrag();
		}
		if ((movingUp || movingDown) && fromIndex != toIndex) {
			movingDown = false;
			movingUp = false;
			this.dragView.setAlpha(0.0f);
			this.dragView.setVisibility(View.VISIBLE);
			this.activity.overlay.setVisibility(View.GONE);
			this.activity.overlay.setImageBitmap(null);
			// Drop the dragged bookmark into the folder it was released on
			SideBookmarkAdapter adapter = this.activity.adapter;
			// Both indices are read, and the child is added to the folder, before remove(from),
			// because the removal shifts every later index down by one.
			int from = this.fromIndex;
			int to = this.toIndex;
			adapter.activity.startMove(adapter.activity.bookmarkItems.get(from));
			adapter.activity.bookmarkItems.get(to).addChild(adapter.activity.bookmarkItems.get(from));
			adapter.activity.bookmarkItems.remove(from);
			adapter.notifyItemRemoved(from);
			BookmarkPanel.markDirty(adapter.activity);
		} else {
			movingDown = false;
			movingUp = false;
			this.activity.overlay.animate().translationY(this.dragView.getTop()).setDuration(100L)
					.setListener(this.animListener).start();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
		// Intercepting here sends the rest of the gesture to onTouchEvent instead of to the rows.
		if (this.dragging) {
			return true;
		}
		// Outside a drag, events only feed the gesture detector, whose long-press callback starts
		// a drag.
		gestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
	}
	
	@Override
	public final void onTouchEvent(RecyclerView view, MotionEvent event) {
		// Lifting the finger ends the drag.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishDrag();
			return;
		}
		if (!moved && (Math.abs(this.downY - event.getY())) > 20.0f) {
			moved = true;
		}
		float y = event.getY();
		this.activity.overlay.setTranslationY(y - this.dragOffset);
		if (this.activity.overlay.getTranslationY() < this.thresholdUp) {
			// Already hovering the folder above and pushed past it, the item swaps with the
			// folder, using bounds for the slot one row higher than the hidden row.
			if (this.movingUp) {
				movingUp = false;
				movingDown = false;
				if (activeHolder != null) {
					activeHolder.stopDrag();
				}
				updateThresholds(toIndex, this.dragView.getTop() - this.itemHeight, this.dragView.getTop());
				this.activity.adapter.moveItem(fromIndex, toIndex);
				fromIndex = toIndex;
			} else if (movingDown) {
				if (activeHolder != null) {
					activeHolder.stopDrag();
				}
				movingUp = false;
				movingDown = false;
				toIndex = fromIndex;
				updateThresholds(fromIndex, this.dragView.getTop(), this.dragView.getBottom());
			} else if (toIndex != 0) {
				toIndex--;
				if (isFolderAt(toIndex)) {
					movingUp = true;
					selectHolder(toIndex);
					// With autoClose off, a folder at row 0 is the adapter's 'back' row, so the
					// upper bound is put 500dp above the list top to keep the item below it.
					if (toIndex == 0 && !this.activity.autoClose) {
						this.thresholdUp = -this.longOffset;
					} else {
						this.thresholdUp = this.dragView.getTop() - this.offsetBelow;
					}
					// Sliding 40dp back up from the row's bottom cancels the hover.
					this.thresholdDown = this.dragView.getBottom() - this.smallOffset;
				} else {
					updateThresholds(toIndex, this.dragView.getTop() - this.itemHeight, this.dragView.getTop());
					this.activity.adapter.moveItem(fromIndex, toIndex);
					fromIndex = toIndex;
				}
			}
		} else if (this.activity.overlay.getTranslationY() + this.itemHeight > this.thresholdDown) {
			if (movingDown) {
				movingUp = false;
				movingDown = false;
				if (activeHolder != null) {
					activeHolder.stopDrag();
				}
				updateThresholds(toIndex, this.dragView.getBottom(),
						this.dragView.getBottom() + this.itemHeight);
				this.activity.adapter.moveItem(fromIndex, toIndex);
				fromIndex = toIndex;
			} else if (movingUp) {
				if (activeHolder != null) {
					activeHolder.stopDrag();
				}
				movingDown = false;
				movingUp = false;
				toIndex = fromIndex;
				updateThresholds(fromIndex, this.dragView.getTop(),
						this.dragView.getBottom());
			} else if (toIndex != lastIndex) {
				toIndex++;
				if (isFolderAt(toIndex)) {
					movingDown = true;
					selectHolder(toIndex);
					// While hovering the folder below, rising 40dp above the row's top cancels the
					// hover, and sinking 80dp past its bottom moves the item beyond the folder.
					this.thresholdUp = dragView
							.getTop() + smallOffset;
					this.thresholdDown = this.dragView.getBottom() + this.offsetBelow;
				} else {
					updateThresholds(toIndex, this.dragView.getBottom(),
							this.dragView.getBottom() + this.itemHeight);
					this.activity.adapter.moveItem(fromIndex, toIndex);
					fromIndex = toIndex;
				}
			}
		}
	}

}
