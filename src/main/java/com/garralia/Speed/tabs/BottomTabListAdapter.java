/*
 * Adapter for the bottom tab strip, a reverse-ordered vertical list whose container view slides up
 * by one row height per tab and back down as tabs go. translationY is the strip's target offset,
 * with 0 as the highest point; rows that no longer fit once the strip reaches 0 are counted in
 * scrollOffset, and removals use that up before lowering the strip. Add and remove callbacks
 * update these values and notify the list, while runnables posted on the main handler animate the
 * view to translationY. Swipes and delete taps close tabs through the activity, and the item
 * animator posts the show runnable when a removal begins.
 */
package com.garralia.Speed.tabs;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.TabDrawerController;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.animation.HorizontalSwipeCallback;
import com.garralia.Speed.animation.SwipeListener;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.XWebView;

import java.util.Collections;
import java.util.List;

public final class BottomTabListAdapter extends RecyclerView.Adapter implements SwipeListener, TabMoveListener {
    TabDrawerController tabController;
    /**
     * Pixels of row height that did not fit once translationY reached 0; removals consume this
     * before the strip moves down.
     */
    private float scrollOffset;
    private final RecyclerView recyclerView;
    final List tabs;
    final BrowserActivity activity;
    private final int itemLayout;
    final boolean isPrivate;
    Handler handler = MainHandler.getHandler();
    TabStripAnimatorListener animatorListener = new TabStripAnimatorListener(this);
    Runnable showRunnable = new ShowStripRunnable(this);
    private Runnable hideRunnable = new HideStripRunnable(this);
    private Runnable hideOverlayRunnable = new HideStripOverlayRunnable(this);
    private final TabStripClickListener clickListener;
    private final TabStripCloseListener closeListener;
    View tabStripView;
    /**
     * Target translation for the strip view, read by the show and hide runnables and by the
     * animator listener on cancel.
     */
    float translationY;
    private float startOffset;
    /**
     * Strip translation captured at construction, the resting position with no rows;
     * computeTranslation and getContentHeight measure from it.
     */
    private float baseTranslationY;
    /**
     * Height of one tab row in pixels (54dp), the step by which the strip rises or falls per tab.
     */
    private int tabSize = DisplayUtils.dpToPx(54);

    public BottomTabListAdapter(BrowserActivity activity, RecyclerView recyclerView,
                            List tabs, boolean isPrivate, View tabStrip) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        itemLayout = R.layout.bottom_tab_item;
        this.tabs = tabs;
        this.isPrivate = isPrivate;
        clickListener = new TabStripClickListener(this);
        closeListener = new TabStripCloseListener(this);
        tabStripView = tabStrip;
        translationY = tabStrip.getTranslationY();
        startOffset = DisplayUtils.dpToPx(12);
        baseTranslationY = translationY;
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // Reverse layout puts position 0 at the bottom, so the list grows upward as the strip
        // rises.
        manager.setReverseLayout(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(this);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new TabStripRecycleListener(this));
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Swipes on rows reach onItemSwiped through this helper, which closes the tab at that
        // position.
        HorizontalSwipeCallback swipeCallback = new HorizontalSwipeCallback((SwipeListener)this);
        android.support.v7.widget.helper.ItemTouchHelper itemHelper = new android.support.v7.widget.helper.ItemTouchHelper(swipeCallback);
        itemHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public final int getItemCount() {
        return this.tabs != null ? this.tabs.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.itemLayout, parent, false);
        return new TabStripHolder(this, itemView);
    }

    @Override
    public final void onTabChanged(int position, int change) {
        notifyItemChanged(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TabStripHolder tabHolder = (TabStripHolder)holder;
        final XWebView webView = (XWebView)tabs.get(position);
        tabHolder.titleView.setText((CharSequence)webView.getTabTitle());
        tabHolder.faviconView.setImageBitmap(webView.getFavicon());
        // The foreground tab gets a bold title and a fixed highlight color; selected records this
        // so the holder's clearState can restore the same look after a highlight.
        if (webView.isForeground()) {
            tabHolder.titleView.setTextAppearance(activity, R.style.boldText);
            tabHolder.tabItemView.setBackgroundColor(-3355444);
            tabHolder.selected = true;
        } else {
            tabHolder.tabItemView.setBackground(tabHolder.defaultBackground);
            tabHolder.titleView.setTextAppearance(activity, R.style.normalText);
            tabHolder.selected = false;
        }

        // Click listeners recover the holder and its adapter position from this tag; the close
        // listener reads it from the delete view's parent, so the delete view must sit directly
        // inside tabItemView.
        tabHolder.tabItemView.setTag(tabHolder);
        tabHolder.tabItemView.setOnClickListener(clickListener);
        tabHolder.deleteView.setOnClickListener(closeListener);
    }

    public final void setController(TabDrawerController controller) {
        tabController = controller;
    }

    @Override
    public final void onItemSwiped(int position) {
        activity.closeTab(position, isPrivate);
    }

    @Override
    public final void onDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Swaps the two tabs and renumbers both so each tab's index matches its list position, e.g.
     * moving 2 to 3 gives the former tab 3 index 2; the move is always accepted.
     */
    @Override
    public final boolean canMoveItem(int fromPosition, int toPosition) {
        Collections.swap(tabs, fromPosition, toPosition);
        ((XWebView)tabs.get(toPosition)).setTabIndex(toPosition);
        ((XWebView)tabs.get(fromPosition)).setTabIndex(fromPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public final void onTabRemoved(int position) {
        // Undo growth recorded in scrollOffset first; only the rest of the row lowers the strip.
        if (scrollOffset >= tabSize) {
            scrollOffset -= (float)tabSize;
        } else {
            translationY += (float)tabSize - scrollOffset;
            scrollOffset = 0.0f;
        }

        // Tabs after the removed one shift down by one, so their indices are rewritten from
        // position onward to stay equal to their list positions.
        this.tabs.remove(position);
        List tabs = this.tabs;
        int size = tabs.size();

        for(int i = position; i < size; ++i) {
            ((XWebView)tabs.get(i)).setTabIndex(i);
        }

        notifyItemRemoved(position);
    }

    /**
     * Example: base 600, tabSize 100 and 4 tabs give 200; with 7 tabs the result, -100, is clamped
     * to 0. scrollOffset is not touched.
     */
    public final float computeTranslation() {
        translationY = baseTranslationY - tabs.size() * tabSize;
        if (translationY < 0.0f) {
            translationY = 0.0f;
        }

        return translationY;
    }

    /**
     * Height the strip has risen above its starting offset, in pixels.
     */
    public final float getContentHeight() {
        // Example: base 600 and translationY 200 give 400 pixels of strip shown above its start.
        return baseTranslationY - translationY;
    }

    @Override
    public final void onTabAdded(int position) {
        // Raise by one row if it fits; otherwise pin at the top and record the part that overflows.
        if (translationY - tabSize >= 0.0f) {
            translationY -= (float)tabSize;
        } else {
            scrollOffset += (float)tabSize - translationY;
            translationY = 0.0f;
        }

        // The hide runnable animates the strip to the new translationY with no delay, queued
        // before the insert notification.
        handler.post(hideRunnable);
        notifyItemInserted(position);
        // tabController must be set through setController before the first add; when
        // selectTabsMode returns true the overlay is hidden 150 ms later.
        if (tabController.selectTabsMode(isPrivate)) {
            handler.postDelayed(hideOverlayRunnable, 150L);
        }
    }

    @Override
    public final void onTabClosed(int position) {
        // Same row accounting as onTabRemoved, but the tab list and tab indices are left as they
        // are; only the offsets change and the removal is announced.
        if (scrollOffset >= tabSize) {
            scrollOffset -= (float)tabSize;
        } else {
            translationY += (float)tabSize - scrollOffset;
            scrollOffset = 0.0f;
        }

        notifyItemRemoved(position);
    }
}
