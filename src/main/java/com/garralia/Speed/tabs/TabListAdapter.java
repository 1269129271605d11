/*
 * Shows tabs as a vertical list of rows, each with a title and favicon, one per XWebView in the
 * shared tabs list, with the current tab highlighted. Row taps go through TabSelectListener and
 * close taps through TabCloseListener, and a swipe handled by the touch helper also closes a tab.
 * Drag moves swap tabs in the list and renumber them. Removal edits the list here, while additions
 * expect the tab to be in the list already.
 */
package com.garralia.Speed.tabs;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.animation.HorizontalSwipeCallback;
import com.garralia.Speed.animation.SwipeListener;
import com.garralia.Speed.view.CustomViewPager;
import com.garralia.Speed.view.XWebView;

import java.util.Collections;
import java.util.List;

public final class TabListAdapter extends RecyclerView.Adapter
    implements SwipeListener, TabMoveListener {

    final BrowserActivity activity;
    private final CustomViewPager viewPager;

    final List tabs;

    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;

    private int itemLayoutRes;

    private final TabSelectListener selectListener;
    private final TabCloseListener closeListener;

    private final int closeMode;

    /**
     * Background of the current tab's row; TabViewHolder.clearState reuses it.
     */
    int highlightColor;

    final boolean incognito;

    private final LinearLayoutManager layoutManager;

    public TabListAdapter(BrowserActivity activity, 
        CustomViewPager viewPager, RecyclerView recyclerView, List tabs, boolean incognito) {
        super();

        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
        this.recyclerView = recyclerView;
        this.viewPager = viewPager;
        this.itemLayoutRes = R.layout.tab_list_item;
        this.tabs = tabs;
        this.incognito = incognito;
        this.selectListener = new TabSelectListener(this, (byte) 0);
        this.closeListener = new TabCloseListener(this, (byte) 0);
        // 1 when incognito is set, otherwise 0.
        this.closeMode = (this.incognito ? 1 : 0);
        this.highlightColor = Color.parseColor("#EEEEEE");

        recyclerView.setAdapter(this);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(activity);

        // After the layout manager is attached, the default animator's change animation is turned
        // off, so a row rebound by onTabChanged is not animated.
        this.recyclerView.setLayoutManager(this.layoutManager);
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        HorizontalSwipeCallback callback = new HorizontalSwipeCallback(this);
        ItemTouchHelper helper = new ItemTouchHelper(callback);

        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public final int getItemCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(this.itemLayoutRes, parent, false);
        return new TabViewHolder(this, view);
    }

    /**
     * Every kind of change redraws the whole row, since title, icon and highlight all come from
     * the tab.
     */
    @Override
    public final void onTabChanged(int position, int change) {
        notifyItemChanged(position);
    }

    /**
     * The current row gets a bold title, the highlight colour and isActive set. Other rows get
     * normal text and background colour 0, which is fully transparent. The container is tagged
     * with the holder so both click listeners can find the row's position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TabViewHolder viewHolder = (TabViewHolder) holder;

        XWebView view = (XWebView) tabs.get(position);

        viewHolder.titleView.setText(view.getTitle());
        viewHolder.iconView.setImageBitmap(view.getFavicon());

        if (view.isCurrentTab()) {
            viewHolder.titleView.setTextAppearance(this.activity, R.style.boldText);
            viewHolder.container.setBackgroundColor(this.highlightColor);

            viewHolder.isActive = true;
        } else {
            viewHolder.container.setBackgroundColor(0);
            viewHolder.titleView.setTextAppearance(this.activity, R.style.normalText);
            viewHolder.isActive = false;
        }

        viewHolder.container.setTag(viewHolder);
        viewHolder.container.setOnClickListener(this.selectListener);
        viewHolder.closeView.setOnClickListener(this.closeListener);
    }

    /**
     * true lays the rows out from the end, reversing their order on screen.
     */
    public final void setVertical(boolean direction) {
        this.layoutManager.setReverseLayout(direction);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public final void onItemSwiped(int position) {
        this.activity.closeTab(position, this.incognito);
    }

    @Override
    public final void onDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Swaps the two tabs, writes each one's new index back and always returns true.
     */
    @Override
    public final boolean canMoveItem(int fromPosition, int toPosition) {
        Collections.swap(this.tabs, fromPosition, toPosition);
        XWebView toView = (XWebView) this.tabs.get(toPosition);
        toView.setIndex(toPosition);
        XWebView fromView = (XWebView) this.tabs.get(fromPosition);
        fromView.setIndex(fromPosition);

        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    /**
     * Removing index 0 from three tabs renumbers the remaining two as 0 and 1 before the removal
     * is announced.
     */
    @Override
    public final void onTabRemoved(int position) {
        this.tabs.remove(position);

        List list = this.tabs;

        int visibleThreshold = list.size();

        for (int i = position; i < visibleThreshold; i++) {
            XWebView tab = (XWebView) list.get(i);
            tab.setIndex(i);
        }

        notifyItemRemoved(position);

        // In incognito mode, closing the last tab switches the pager to page 0.
        if ((this.incognito) && (this.tabs.size() == 0)) {
            this.viewPager.setCurrentItem(0);
        }
    }

    /**
     * The tab is already in the list, so only the insert is announced.
     */
    @Override
    public final void onTabAdded(int position) {
        notifyItemInserted(position);
    }

    @Override
    public final void onTabClosed(int position) {
        notifyItemRemoved(position);
    }
}
