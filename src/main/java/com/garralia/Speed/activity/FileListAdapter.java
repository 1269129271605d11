/*
 * RecyclerView adapter over the fragment's childEntries. It binds each entry's name, icon, size
 * and date into a row and wires the row's click and long-click handlers. One selected row is
 * tracked through selectedHolder and selectedIndex; the long-click listener sets them and
 * endSelection clears them. startSelection opens a window of positions whose rows fade and slide
 * in with staggered delays when rebound, and the listener on the last of them clears the animating
 * flag.
 */
package com.garralia.Speed.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatorAdapter;
import com.garralia.Speed.update.DisplayUtils;

public final class FileListAdapter extends android.support.v7.widget.RecyclerView.Adapter
{
    final BookmarkFileBrowser fragment;
    /**
     * Position of the selected row, or -1 when nothing is selected.
     */
    int selectedIndex;
    /**
     * Running start delay in ms for the staggered rows. Each animated bind adds 10 before using
     * it, so starting at -10 the delays are 0, 10, 20 and so on.
     */
    int lastAnimatedIndex;
    private DecelerateInterpolator interpolator;
    /**
     * How far an animating row starts below its place: 20 dp converted to pixels.
     */
    private int animationOffset;
    /**
     * Exclusive lower bound of the animated window of positions.
     */
    int firstAnimatedIndex;
    /**
     * Exclusive upper bound of the animated window. A bind outside the window sets it to 0, which
     * closes the window for all later binds.
     */
    int lastVisibleIndex;
    /**
     * True from startSelection until the target row's animation ends.
     */
    boolean animating;
    /**
     * Set when a refresh is requested during the animation, so that SelectionAnimationListener
     * rebinds the rows once it ends.
     */
    boolean pendingAnimation;
    private AnimatorAdapter animationListener;
    FileListViewHolder selectedHolder;
    /**
     * Default row click handler; setItemClickListener(null) restores it.
     */
    private View.OnClickListener clickListener;
    /**
     * Handler set on rows at bind time, so a change reaches only rows bound afterwards.
     */
    private View.OnClickListener currentClickListener;
    private View.OnLongClickListener longClickListener;
    private final int itemLayoutRes;
    /**
     * Resource id of the theme's selectableItemBackground, put back on deselect.
     */
    final int selectedBackgroundRes;
    private final int selectedColor;
    /**
     * Background of the selected row, built from selectedColor.
     */
    final Drawable selectedBackground;
    /**
     * Position whose animation carries the end listener: the last position inside the window.
     */
    int animationTargetIndex;
    
    public FileListAdapter(final BookmarkFileBrowser fragment) {
        this.selectedIndex = -1;
        this.lastAnimatedIndex = -10;
        this.interpolator = new DecelerateInterpolator();
        this.animationOffset = DisplayUtils.dpToPx(20);
        this.animationListener = new SelectionAnimationListener(this);
        this.clickListener = new FileClickListener(this);
        this.currentClickListener = this.clickListener;
        this.longClickListener = new FileLongClickListener(this);
        this.fragment = fragment;
        this.itemLayoutRes = R.layout.file_item;
        this.selectedColor = Color.parseColor("#8033b5e5");
        this.selectedBackground = new ColorDrawable(this.selectedColor);
        final TypedValue typedValue = new TypedValue();
        // Resolves selectableItemBackground from the theme to its resource id, so a deselected row
        // gets its normal touch feedback back.
        fragment.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        this.selectedBackgroundRes = typedValue.resourceId;
        // This runs last because it writes fields of the fragment and needs this.fragment assigned
        // above.
        this.computeItemsPerScreen(196);
    }
    
    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the adapter works before any entries are loaded.
        return (this.fragment.childEntries != null) ? this.fragment.childEntries.size() : 0;
    }
    
    @Override
    public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View inflate = this.fragment.inflater.inflate(this.itemLayoutRes, viewGroup, false);
        return new FileListViewHolder(this, inflate);
    }
    
    @Override
    public final void onBindViewHolder(final android.support.v7.widget.RecyclerView.ViewHolder viewHolder, final int i) {
        final FileListViewHolder holder = (FileListViewHolder)viewHolder;
        final FileListEntry entry = (FileListEntry)this.fragment.childEntries.get(i);
        // entry.index records the bound position.
        entry.index = i;
        // The holder keeps the entry so that click handlers can reach it through the row's tag.
        holder.entry = entry;
        holder.nameView.setText(entry.name);
        holder.iconView.setImageDrawable(entry.icon);
        holder.sizeView.setText(entry.sizeText);
        holder.dateView.setText(entry.lastModified);
        holder.itemLayout.setTag(holder);
        holder.itemLayout.setOnClickListener(this.currentClickListener);
        holder.itemLayout.setOnLongClickListener(this.longClickListener);
        // While a selection exists only the row at selectedIndex shows it; a reused holder still
        // showing an older selection is cleared.
        if (this.selectedHolder != null && i == this.selectedIndex) {
            holder.select();
        }
        else if (holder.selected) {
            holder.deselect();
        }
        // Items inside the animated range fade and slide in one after another
        if (i < this.lastVisibleIndex && i > this.firstAnimatedIndex) {
            // Example: startSelection with current position 5 and fragment.selectedIndex 6 gives
            // the window 4 < i < 11, so rows 5 to 10 start hidden and 20 dp low; in bind order
            // from a fresh adapter they get delays 0, 10, ... 50 ms.
            holder.itemLayout.setAlpha(0.0f);
            holder.itemLayout.setTranslationY(this.animationOffset);
            if (i == this.animationTargetIndex) {
                // Only the target row carries the listener, so animating is cleared once, when
                // that row's animation ends.
                holder.itemLayout.animate().alpha(1.0f).translationY(0.0f).setDuration(250L).setInterpolator(this.interpolator).setStartDelay(this.lastAnimatedIndex += 10).setListener(this.animationListener);
            }
            else {
                // Setting a null listener drops one that an earlier bind left on this view's
                // animator.
                holder.itemLayout.animate().alpha(1.0f).translationY(0.0f).setDuration(250L).setInterpolator(this.interpolator).setStartDelay(this.lastAnimatedIndex += 10).setListener(null);
            }
        }
        else {
            // Once a row outside the window is bound, later binds, such as those from scrolling,
            // show rows without animation.
            this.lastVisibleIndex = 0;
        }
    }
    
    /**
     * null restores the default FileClickListener.
     */
    public final void setItemClickListener(final View.OnClickListener l) {
        if (l == null) {
            this.currentClickListener = this.clickListener;
        }
        else {
            this.currentClickListener = l;
        }
    }
    
    public final void startSelection() {
        // Sets up the entry animation from the current entry's position: the window starts there
        // and spans fragment.selectedIndex rows, which is the count from computeItemsPerScreen.
        // That position is scrolled to the top and every row is rebound so the window's rows
        // animate.
        this.pendingAnimation = false;
        this.animating = true;
        this.firstAnimatedIndex = this.fragment.currentEntry.position;
        this.lastVisibleIndex = this.fragment.selectedIndex + this.firstAnimatedIndex;
        this.animationTargetIndex = this.lastVisibleIndex - 1;
        // The bound is lowered after the target is set, so the strict lower bound in
        // onBindViewHolder still includes the current position.
        --this.firstAnimatedIndex;
        this.fragment.layoutManager.scrollToPositionWithOffset(this.fragment.currentEntry.position, 0);
        this.notifyDataSetChanged();
    }
    
    public final void endSelection() {
        // With no selection, only the index is reset to -1.
        this.selectedIndex = -1;
        if (this.selectedHolder != null) {
            this.selectedHolder.deselect();
            this.selectedHolder = null;
        }
    }
    
    public final boolean isAnimating() {
        return this.animating;
    }
    
    /**
     * Counts the 56 dp steps that start within the screen width minus reservedDp dp, rounding up.
     */
    public final void computeItemsPerScreen(final int reservedDp) {
        final int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(reservedDp);
        final int step = DisplayUtils.dpToPx(56);
        // The count goes into fragment.selectedIndex, which startSelection reads as the window
        // length; visibleCount is added to here, not reset.
        this.fragment.selectedIndex = 0;
        // Example: a 1080 px screen at 3 px per dp reserves 588 px and leaves 492. With a 168 px
        // step the loop runs at 0, 168 and 336 (504 is not below 492), so the count is 3 and
        // visibleCount grows by 504.
        for (int i = 0; i < width; i += step) {
            ++this.fragment.selectedIndex;
            this.fragment.visibleCount += step;
        }
        // Until startSelection recomputes it, the target is the count minus one, the last row of a
        // window starting at 0.
        this.animationTargetIndex = this.fragment.selectedIndex - 1;
    }
}
