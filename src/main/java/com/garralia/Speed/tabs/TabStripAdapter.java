/*
 * RecyclerView adapter for the tab strip bound to incognitoList. It shows each tab's title and
 * favicon, highlights the current tab, closes tabs on swipe and swaps tabs on move. It shares the
 * root layout with normalList, whose TabAdapter it calls when this strip gets its first tab or
 * loses its last one, toggling which list, mode button and new-tab button are visible. As tabs
 * come and go, tabWidth is refitted so the row fits availableWidth within minTabWidth and
 * maxTabWidth. The new-incognito button is moved to sit after the last tab, up to maxTranslation.
 */
package com.garralia.Speed.tabs;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.animation.HorizontalSwipeCallback;
import com.garralia.Speed.animation.SwipeListener;
import com.garralia.Speed.callbacks.Stoppable;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.XWebView;

import java.util.Collections;
import java.util.List;

public final class TabStripAdapter extends RecyclerView.Adapter implements SwipeListener, TabMoveListener {
    /**
     * Shared by every holder's tab view; holders are found through the view tag.
     */
    private final TabClickListener selectListener;
    /**
     * Shared by every holder's delete view.
     */
    private final IncognitoTabCloseListener closeListener;
    final BrowserActivity browser;
    private final LayoutInflater inflater;
    /**
     * The caller's tab list, changed in place. Each swap or removal here rewrites the affected
     * tabs' indexes to match their slots.
     */
    final List tabs;
    final RecyclerView normalList;
    final RecyclerView incognitoList;
    private final LinearLayoutManager layoutManager;
    final RelativeLayout root;
    private final View buttonBackground;
    final ImageView newTabButton;
    final ImageView newIncognitoButton;
    private final ImageView windowModeButton;
    private final ImageView quitButton;
    /**
     * Set to true and passed as closeTab's second argument when a tab is swiped away.
     */
    private final boolean fromStrip;
    int selectedColor;
    int normalColor;
    /**
     * The last x computed for the new-incognito button, stored even when the button was capped. A
     * second overflow therefore does not animate it again.
     */
    float lastTranslationX;
    /**
     * The right-most x the new-incognito button may reach.
     */
    int maxTranslation;
    int buttonWidth;
    /**
     * Width reserved at the right for the button area: 202dp at construction, 56dp after expand
     * and 160dp after collapse. updateLayout subtracts it from the root width.
     */
    int expandedWidth;
    /**
     * Width the tab row should fill; tabs.size() * tabWidth is kept close to it by shrinking or
     * growing tabWidth.
     */
    int availableWidth;
    int tabWidth;
    int minTabWidth;
    int maxTabWidth;
    /**
     * Set when a tab is added or widths grow after a close. The next bind moves the new-incognito
     * button and clears the flag.
     */
    private boolean needsReflow;
    private int tabLayoutRes;
    int orientation;
    boolean expanded;
    final ImageView incognitoModeButton;
    final ImageView normalModeButton;
    private int leftPadding;
    private View.OnClickListener onIncognitoAdd;
    private View.OnClickListener onModeClick;
    /**
     * Registered with the browser at construction and again when incognito mode is chosen.
     */
    Stoppable tabSelectionHandler;
    /**
     * normalParams keeps a 42dp left margin and a 160dp right margin, incognitoParams has a 56dp
     * right margin, and collapsedParams has a 160dp right margin with no left margin.
     */
    private android.widget.RelativeLayout.LayoutParams normalParams;
    private android.widget.RelativeLayout.LayoutParams incognitoParams;
    private android.widget.RelativeLayout.LayoutParams collapsedParams;

    public TabStripAdapter(BrowserActivity browser, List tabs, RelativeLayout root) {
        leftPadding = DisplayUtils.dpToPx(42);
        onIncognitoAdd = new NewIncognitoTabClickListener(this);
        onModeClick = new ModeToggleListener(this);
        tabSelectionHandler = new TabLayoutListener(this);
        normalParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(42));
        incognitoParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(42));
        collapsedParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(42));
        this.browser = browser;
        this.inflater = browser.getLayoutInflater();
        this.root = root;
        this.tabLayoutRes = R.layout.top_tab_item;
        this.tabs = tabs;
        this.fromStrip = true;
        this.selectListener = new TabClickListener(this, (byte) 0);
        this.closeListener = new IncognitoTabCloseListener(this, (byte) 0);
        this.selectedColor = -12303292;
        this.normalColor = Color.parseColor("#666666");
        this.incognitoList = (RecyclerView) root.findViewById(R.id.incognito_list);
        this.normalList = (RecyclerView) root.findViewById(R.id.normal_list);
        this.incognitoModeButton = (ImageView) root.findViewById(R.id.incognito_mode);
        this.normalModeButton = (ImageView)root.findViewById(R.id.normal_mode);
        this.incognitoModeButton.setOnClickListener(this.onModeClick);
        // This adapter is attached only to incognitoList; normalList keeps its own adapter, which
        // is cast to TabAdapter later.
        this.incognitoList.setAdapter(this);
        this.incognitoList.setOverScrollMode(RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS);
        this.incognitoList.setHasFixedSize(true);
        // Tabs are laid out horizontally. Change animations are switched off next, so title and
        // width rebinds redraw in place.
        this.layoutManager = new LinearLayoutManager(browser, LinearLayoutManager.HORIZONTAL, false);
        this.incognitoList.setLayoutManager(this.layoutManager);
        ((SimpleItemAnimator)this.incognitoList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Swipe and drag gestures on incognitoList go to a HorizontalSwipeCallback that holds this
        // adapter as its listener.
        HorizontalSwipeCallback swipeCallback = new HorizontalSwipeCallback(this).toVertical();
        new android.support.v7.widget.helper.ItemTouchHelper(swipeCallback).attachToRecyclerView(this.incognitoList);
        this.buttonWidth = DisplayUtils.dpToPx(42);
        this.expandedWidth = DisplayUtils.dpToPx(202);
        // Starts as screen width minus the 202dp reserve; updateLayout later recomputes it from
        // the root width and also subtracts buttonWidth.
        this.availableWidth = DisplayUtils.getScreenWidth() - this.expandedWidth;
        this.maxTranslation = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(160);
        this.tabWidth = DisplayUtils.dpToPx(200);
        this.minTabWidth = this.tabWidth;
        this.maxTabWidth = DisplayUtils.dpToPx(260);
        // Tabs start at 200dp, or 260dp when two of those fit. For example, an 800dp screen leaves
        // 598dp, over 520, so tabs are 260dp; a 600dp screen leaves 398dp, so they stay 200dp.
        if(this.availableWidth > this.maxTabWidth * 2)
            this.tabWidth = this.maxTabWidth;
        this.orientation = browser.getResources().getConfiguration().orientation;
        browser.addStoppable(this.tabSelectionHandler);
        this.normalParams.leftMargin = this.leftPadding;
        this.normalParams.rightMargin = DisplayUtils.dpToPx(160);
        this.incognitoParams.rightMargin = DisplayUtils.dpToPx(56);
        // Collapsed layout uses the same 160dp right reserve as normal, but without the left
        // margin.
        this.collapsedParams.rightMargin = this.normalParams.rightMargin;
        this.buttonBackground = root.findViewById(R.id.button_background);
        this.newTabButton = (ImageView)root.findViewById(R.id.new_tab_button);
        this.newIncognitoButton = (ImageView)root.findViewById(R.id.new_tab_incognito);
        this.windowModeButton = (ImageView)root.findViewById(R.id.window_mode);
        this.quitButton = (ImageView)root.findViewById(R.id.quit);
        this.newIncognitoButton.setOnClickListener(this.onIncognitoAdd);
    }

    @Override
    public final int getItemCount() {
        return this.tabs.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(this.tabLayoutRes, parent, false);
        return new IncognitoTabHolder(this, view);
    }

    @Override
    public final void onTabChanged(int position, int change) {
        notifyItemChanged(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        if(position != this.tabs.size()) {
            IncognitoTabHolder holder = (IncognitoTabHolder)_holder;
            XWebView tab = (XWebView)this.tabs.get(position);
            holder.titleView.setText(tab.getTabTitle());
            holder.faviconView.setImageBitmap(tab.getFavicon());
            // The current tab gets bold text and selectedColor, and the holder's selected flag
            // mirrors the highlight.
            if(tab.isCurrentTab()) {
                holder.titleView.setTextAppearance(this.browser, R.style.boldText);
                holder.tabItemView.setBackgroundColor(this.selectedColor);
                holder.selected = true;
            } else {
                holder.tabItemView.setBackgroundColor(this.normalColor);
                holder.titleView.setTextAppearance(this.browser, R.style.normalText);
                holder.selected = false;
            }

            // The tag lets the shared click listeners find this holder from the clicked view.
            holder.tabItemView.setTag(holder);
            holder.tabItemView.setOnClickListener(this.selectListener);
            holder.deleteView.setOnClickListener(this.closeListener);
            // Width is written only when it differs, so an ordinary rebind does not request a
            // layout.
            if(holder.itemView.getLayoutParams().width != this.tabWidth) {
                holder.itemView.getLayoutParams().width = this.tabWidth;
                holder.itemView.requestLayout();
            }

            // Only the first bind after a flagged change moves the button. The target is tabs *
            // tabWidth + buttonWidth, for example 3 * 200 + 42 = 642 px. Below maxTranslation the
            // button animates there. Otherwise it animates to maxTranslation, but only if the last
            // target was still below it.
            if(this.needsReflow) {
                this.needsReflow = false;
                float desiredX = (float)(this.tabs.size() * this.tabWidth) + this.buttonWidth;
                if(desiredX < (float)this.maxTranslation) {
                    this.newIncognitoButton.animate().translationX(desiredX).setDuration(140L);
                } else if(this.lastTranslationX < (float)this.maxTranslation) {
                    this.newIncognitoButton.animate().translationX(this.maxTranslation).setDuration(140L);
                }

                this.lastTranslationX = desiredX;
            }

        }
    }

    @Override
    public final void onItemSwiped(int pos) {
        this.browser.closeTab(pos, this.fromStrip);
    }

    @Override
    public final void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public final boolean canMoveItem(int a, int b) {
        // Swaps the two tabs, rewrites both tab indexes to their new slots, and always accepts the
        // move.
        Collections.swap(this.tabs, a, b);
        ((XWebView) tabs.get(b)).setTabIndex(b);
        ((XWebView) tabs.get(a)).setTabIndex(a);
        notifyItemMoved(a, b);
        return true;
    }

    @Override
    public final void onTabRemoved(int position) {
        // Only tabs from the removed slot onward change place. For example, removing 1 from four
        // tabs renumbers the old 2 and 3 as 1 and 2.
        this.tabs.remove(position);
        List tabs = this.tabs;
        int size = tabs.size();
        for(int i = position; i < size; i++) {
            ((XWebView) tabs.get(i)).setTabIndex(i);
        }

        // Then updates the list and refits widths exactly as for a close.
        this.onTabClosed(position);
    }

    /**
     * Widens the strip: the reserve drops to 56dp, the window-mode and quit buttons hide, the
     * button backdrop narrows to 56dp and incognitoList takes incognitoParams. availableWidth and
     * maxTranslation follow the new reserve only once updateLayout runs.
     */
    public final void expand() {
        this.expanded = true;
        this.expandedWidth = DisplayUtils.dpToPx(56);
        this.windowModeButton.setVisibility(View.GONE);
        this.quitButton.setVisibility(View.GONE);
        this.buttonBackground.getLayoutParams().width = this.incognitoParams.rightMargin;
        this.incognitoList.setLayoutParams(this.incognitoParams);
    }

    @Override
    public final void onTabAdded(int position) {
        notifyItemInserted(position);
        this.needsReflow = true;
        // The list is shown only if it was hidden. If this is also the first tab, both lists take
        // normalParams, the mode buttons swap, the normal adapter is switched through
        // applyNormalMode, and the new-incognito button replaces the new-tab button.
        if(this.incognitoList.getVisibility() == View.GONE) {
            this.incognitoList.setVisibility(View.VISIBLE);
            this.normalList.setVisibility(View.GONE);
            if(this.tabs.size() == 1) {
                notifyDataSetChanged();
                this.incognitoList.setLayoutParams(this.normalParams);
                this.normalList.setLayoutParams(this.normalParams);
                this.incognitoModeButton.setVisibility(View.GONE);
                this.normalModeButton.setVisibility(View.VISIBLE);
                ((TabAdapter)this.normalList.getAdapter()).applyNormalMode();
                this.newIncognitoButton.setVisibility(View.VISIBLE);
                this.newTabButton.setVisibility(View.GONE);
            }
        }

        // Widths shrink when the row overflows. For example, with availableWidth 1000, 4 tabs of
        // 260 make 1040, so tabWidth becomes 250, or minTabWidth if that is smaller. Every row is
        // then rebound.
        if(this.tabWidth * this.tabs.size() > this.availableWidth) {
            this.tabWidth = this.availableWidth / this.tabs.size();
            if(this.tabWidth < this.minTabWidth)
                this.tabWidth = this.minTabWidth;
            this.notifyItemRangeChanged(0, this.tabs.size());
        }

    }

    /**
     * Reverses expand: the reserve goes back to 160dp, incognitoList takes collapsedParams, the
     * backdrop widens to 160dp, and the window-mode and quit buttons reappear.
     */
    public final void collapse() {
        this.expanded = false;
        this.expandedWidth = DisplayUtils.dpToPx(160);
        this.incognitoList.setLayoutParams(this.collapsedParams);
        this.buttonBackground.getLayoutParams().width = this.collapsedParams.rightMargin;
        this.windowModeButton.setVisibility(View.VISIBLE);
        this.quitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTabClosed(int position) {
        this.notifyItemRemoved(position);
        // With no tabs left, the strip reverts: normalList shows, incognitoList hides, the new-tab
        // button replaces the new-incognito button, both mode buttons hide, and the normal
        // adapter's widths are reset.
        if(this.tabs.size() == 0) {
            this.normalList.setLayoutParams(this.collapsedParams);
            this.incognitoList.setLayoutParams(this.collapsedParams);
            this.normalList.setVisibility(View.VISIBLE);
            this.incognitoList.setVisibility(View.GONE);
            this.newIncognitoButton.setVisibility(View.GONE);
            this.newTabButton.setVisibility(View.VISIBLE);
            this.incognitoModeButton.setVisibility(View.GONE);
            this.normalModeButton.setVisibility(View.GONE);
            ((TabAdapter)this.normalList.getAdapter()).resetWidths();
        } else if(this.tabWidth * this.tabs.size() < this.availableWidth) {
            this.tabWidth = this.availableWidth / this.tabs.size();
            if(this.tabWidth > this.maxTabWidth)
                this.tabWidth = this.maxTabWidth;
            this.notifyItemRangeChanged(0, this.tabs.size());
            this.needsReflow = true;
        }
    }

    /**
     * Refits the strip from the root's measured width, so the root must already be laid out. For
     * example, root 1200 with reserve 160 and button 42 gives availableWidth 998 and
     * maxTranslation 1040.
     */
    public final void updateLayout() {
        this.availableWidth = this.root.getWidth() - this.expandedWidth - this.buttonWidth;
        this.maxTranslation = this.root.getWidth() - this.expandedWidth;
        // With no tabs the widths are left alone, which also avoids dividing by zero.
        if(this.tabs.size() != 0) {
            int totalWidth = this.tabWidth * this.tabs.size();
            if(totalWidth > this.availableWidth) {
                int newWidth = this.availableWidth / this.tabs.size();
                if(newWidth < this.minTabWidth) {
                    newWidth = this.minTabWidth;
                }

                // Rows are rebound only when the fitted width actually changes.
                if(this.tabWidth != newWidth) {
                    this.tabWidth = newWidth;
                    this.notifyItemRangeChanged(0, this.tabs.size());
                }
            } else if(totalWidth < this.availableWidth) {
                int newWidth = this.availableWidth / this.tabs.size();
                if(newWidth > this.maxTabWidth) {
                    newWidth = this.maxTabWidth;
                }

                if(this.tabWidth != newWidth) {
                    this.tabWidth = newWidth;
                    this.notifyItemRangeChanged(0, this.tabs.size());
                }
            }

            // Unlike a bind, this places the button at once without animation, capped at
            // maxTranslation.
            this.lastTranslationX = (float)(this.tabs.size() * this.tabWidth + this.buttonWidth);
            if(this.lastTranslationX < (float)this.maxTranslation) {
                this.newIncognitoButton.setTranslationX(this.lastTranslationX);
            } else {
                this.newIncognitoButton.setTranslationX((float)this.maxTranslation);
            }

        }
    }
}
