/*
 * Drives the horizontal strip of tabs. It binds each entry of the shared tabs list, cast to
 * XWebView, to a TabItemHolder showing title, favicon and foreground styling. It also keeps a
 * pixel width model that decides how wide every tab is and where the floating new-tab button sits.
 * The add, remove, move and swipe callbacks update the list or notify the RecyclerView, and set
 * pendingRelayout so the next bind slides the new-tab button behind the last tab. The
 * package-private width fields are shared with TabOrientationListener, which recomputes them on
 * orientation change, and the click listeners in this package read the adapter's views and
 * activity directly.
 */
package com.garralia.Speed.tabs;

import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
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

/**
 * Horizontal tab list.
 * 
 */
public final class TabAdapter extends RecyclerView.Adapter implements SwipeListener, TabMoveListener {
    /**
     * One instance serves the delete icon of every bound item; it finds the position from the
     * parent's tag set in onBindViewHolder.
     */
    private final TabCloseClickListener closeClickListener;
    final RecyclerView normalList;
    final RecyclerView incognitoList;
    final RelativeLayout container;
    final BrowserActivity activity;
    private final LayoutInflater inflater;
    private final TabSelectClickListener tabClickListener;
    private final LinearLayoutManager layoutManager;

    /**
     * Holds XWebView entries; this adapter swaps and removes entries itself and keeps each tab's
     * stored position equal to its index via setPosition.
     */
    final List tabs;
    private final boolean hasNewTab;
    /**
     * Read by TabOrientationListener to choose the 56dp incognito sidebar over the 160dp normal
     * one.
     */
    boolean incognitoMode;

    /**
     * Pixels the tabs may fill before they must shrink: strip width minus the sidebar, and minus
     * scrollOffset once recomputed.
     */
    int availableWidth;
    /**
     * Right-most translation the new-tab button may take; once the tabs overflow, the button stops
     * here.
     */
    int maxTabAreaWidth;
    private int sideMargin = DisplayUtils.dpToPx(42);
    /**
     * Last computed tabs.size() * tabWidth + scrollOffset; onBindViewHolder compares the old value
     * so a button already parked at maxTabAreaWidth isn't animated again.
     */
    float contentWidth;
    /**
     * Floor used when tabs shrink to fit; below it the strip scrolls instead of narrowing the tabs
     * further.
     */
    int minTabWidth;
    private int itemLayoutRes;
    
    final ImageView normalModeButton;
    final ImageView incognitoModeButton;
    final ImageView newIncognitoButton;
    final ImageView newTabButton;
    private final ImageView windowModeButton;
    private final ImageView quitButton;

    private View.OnClickListener newTabListener = new NewTabClickListener(this);
    private View.OnClickListener windowModeListener = new WindowModeClickListener(this);
    private View.OnClickListener normalModeListener = new NormalModeClickListener(this);

    private final View buttonBackground;
    
    /**
     * Extra left offset of the tab area: 0 after resetWidths and 42dp after applyNormalMode. It is
     * added to the content width and subtracted from the available width.
     */
    int scrollOffset;
    /**
     * Item width applied in onBindViewHolder; the shrink paths raise it to minTabWidth and the
     * grow paths cap it at maxTabWidth.
     */
    int tabWidth;
    int maxTabWidth;

    /**
     * 160dp in normal mode and 56dp in incognito mode, matching the right margins of
     * normalLayoutParams and incognitoLayoutParams.
     */
    int sideBarWidth;

    /**
     * Background of the foreground tab; TabItemHolder.clearState also restores these two colors
     * after a highlight.
     */
    int selectedColor;
    int unselectedColor;

    /**
     * Run through the activity's stoppable list; it recomputes widths only when the orientation
     * differs from the stored one.
     */
    Stoppable orientationListener = new TabOrientationListener(this);
    /**
     * Orientation the width model was last computed for; exitIncognitoMode sets it to UNDEFINED so
     * the next stop() call recomputes.
     */
    int orientation;

    /**
     * Set by data changes and cleared by the first item bound afterwards, so the new-tab button
     * moves once per change rather than once per item.
     */
    private boolean pendingRelayout;

    /**
     * All three are 42dp high; the constructor gives newTabLayoutParams a left margin and the
     * other two the right margins that leave room for each mode's sidebar.
     */
    private RelativeLayout.LayoutParams newTabLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(42));
    private RelativeLayout.LayoutParams incognitoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(42));
    private RelativeLayout.LayoutParams normalLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(42));
    
    /**
     * Tab adapter, instantiation of a new tab list
     * 
     * @param activity Instance of browser
     * @param tabs The tabs
     * @param container The container holding the tab lists and buttons
     */
    public TabAdapter(BrowserActivity activity, List tabs, RelativeLayout container) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.container = container;
        this.itemLayoutRes = R.layout.top_tab_item;

        this.tabs = tabs;
        // The byte argument is ignored; it only selects the package-visible constructor.
        this.tabClickListener = new TabSelectClickListener(this, (byte) 0);
        this.closeClickListener = new TabCloseClickListener(this, (byte) 0);

        // colors
        if (!activity.isLightTheme()) {
            selectedColor = Color.DKGRAY;
            unselectedColor = Color.parseColor("#CDCDCD");
        } else {
            selectedColor = Color.parseColor("#F1F1F1");
            unselectedColor = Color.parseColor("#CDCDCD");
        }
        this.hasNewTab = false;

        this.normalList = (RecyclerView) container.findViewById(R.id.normal_list);
        this.incognitoList = (RecyclerView) container.findViewById(R.id.incognito_list);
        this.normalModeButton = (ImageView) container.findViewById(R.id.normal_mode);
        this.incognitoModeButton = (ImageView) container.findViewById(R.id.incognito_mode);

        this.normalModeButton.setOnClickListener(normalModeListener);

        // Only the normal list gets this adapter here; onTabAdded switches back to it if it is
        // gone.
        this.normalList.setAdapter(this);
        this.normalList.setOverScrollMode(RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS);

        this.normalList.setHasFixedSize(false);
        this.layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        this.normalList.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) this.normalList.getItemAnimator()).setSupportsChangeAnimations(false);

        // The swipe callback receives this adapter, so gestures on items reach its listener
        // methods such as onItemSwiped.
        HorizontalSwipeCallback swipeCallback = new HorizontalSwipeCallback(this).toVertical();
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(normalList);

        // width stuff
        this.sideBarWidth = DisplayUtils.dpToPx(160);

        // find available width
        this.availableWidth = DisplayUtils.getScreenWidth() - this.sideBarWidth;
        this.maxTabAreaWidth = availableWidth;
        this.contentWidth = availableWidth;

        this.tabWidth = this.minTabWidth = DisplayUtils.dpToPx(200);
        this.maxTabWidth = DisplayUtils.dpToPx(260);

        // wide screens start with the maximum tab width
        if (availableWidth > (maxTabWidth * 2)) {
            tabWidth = maxTabWidth;
        }

        // Stored so TabOrientationListener can tell whether the orientation has changed by the
        // time it runs.
        this.orientation = activity.getResources().getConfiguration().orientation;
        activity.addStoppable(orientationListener);

        newTabLayoutParams.leftMargin = sideMargin;
        incognitoLayoutParams.rightMargin = DisplayUtils.dpToPx(56);
        normalLayoutParams.rightMargin = DisplayUtils.dpToPx(160);

        buttonBackground = container.findViewById(R.id.button_background);
        newTabButton = (ImageView) container.findViewById(R.id.new_tab_button);
        newIncognitoButton = (ImageView) container.findViewById(R.id.new_tab_incognito);
        windowModeButton = (ImageView) container.findViewById(R.id.window_mode);
        windowModeButton.setOnClickListener(windowModeListener);
        quitButton = (ImageView) container.findViewById(R.id.quit);

        // Shifts the new-tab button one tab width right of its laid-out position, just past a
        // single tab.
        newTabButton.setTranslationX(tabWidth);
        newTabButton.setOnClickListener(newTabListener);
    }

    @Override
    public final int getItemCount() {
        return tabs.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(itemLayoutRes, parent, false);
        return new TabItemHolder(this, view);
    }

    @Override
    public final void onTabChanged(int position, int change) {
        // Rebinds only that item; the change code is not used.
        notifyItemChanged(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position != tabs.size()) {
            TabItemHolder tabHolder = (TabItemHolder) holder;
            XWebView tab = (XWebView) tabs.get(position);
            tabHolder.titleView.setText(tab.getTabTitle());
            tabHolder.faviconView.setImageBitmap(tab.getFavicon());
            // The foreground tab is bold, uses selectedColor and hides its border; selected is
            // kept for clearState.
            if (tab.isForeground()) {
                tabHolder.titleView.setTextAppearance(activity, R.style.boldText);
                tabHolder.tabItem.setBackgroundColor(selectedColor);
                tabHolder.border.setVisibility(View.GONE);
                tabHolder.selected = true;
            } else {
                tabHolder.tabItem.setBackgroundColor(unselectedColor);
                tabHolder.titleView.setTextAppearance(activity, R.style.normalText);
                tabHolder.border.setVisibility(View.VISIBLE);
                tabHolder.selected = false;
            }
            // TabSelectClickListener reads the holder from this tag, and TabCloseClickListener
            // reads it from the delete icon's parent, to get the adapter position.
            tabHolder.tabItem.setTag(tabHolder);
            tabHolder.tabItem.setOnClickListener(tabClickListener);
            tabHolder.deleteView.setOnClickListener(closeClickListener);
            // Recycled views may carry an old width; requestLayout runs only when tabWidth differs
            // from it.
            if (tabHolder.itemView.getLayoutParams().width != tabWidth) {
                tabHolder.itemView.getLayoutParams().width = tabWidth;
                tabHolder.itemView.requestLayout();
            }
            // move the new tab button behind the last tab once after a change
            if (pendingRelayout) {
                pendingRelayout = false;
                float width = (float) (tabs.size() * tabWidth) + scrollOffset;
                if (width < maxTabAreaWidth) {
                    newTabButton.animate().translationX(width).setDuration(140L);
                } else if (contentWidth < maxTabAreaWidth) {
                    newTabButton.animate().translationX(maxTabAreaWidth).setDuration(140L);
                }
                contentWidth = width;
            }
        }
    }

    @Override
    public final void onItemSwiped(int position) {
        // Closing goes through the activity with false, as TabCloseClickListener does.
        activity.closeTab(position, false);
    }

    @Override
    public final void onDataChanged() {
        // Flag first, so the rebind that notifyDataSetChanged triggers moves the new-tab button.
        pendingRelayout = true;
        notifyDataSetChanged();
    }

    @Override
    public final boolean canMoveItem(final int fromPosition, final int toPosition) {
        Collections.swap(tabs, fromPosition, toPosition);

        ((XWebView) tabs.get(toPosition)).setPosition(toPosition);
        ((XWebView) tabs.get(fromPosition)).setPosition(fromPosition);

        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public final void onTabRemoved(int i) {
        tabs.remove(i);

        List tabs2 = tabs;
        int size = tabs2.size();
        for (int n = i; n < size; n++) {
            ((XWebView) tabs2.get(n)).setPosition(n);
        }

        notifyItemRemoved(i);

        // An empty list returns before the width division, which would otherwise divide by zero.
        if (tabs.size() == 0) {
            return;
        }

        if (tabWidth * tabs.size() < availableWidth) {
            tabWidth = (availableWidth / tabs.size());

            if (tabWidth > maxTabWidth) {
                tabWidth = maxTabWidth;
            }

            notifyItemRangeChanged(0, tabs.size());
            pendingRelayout = true;
        }

    }

    /**
     * Uses a fixed 160dp sidebar rather than sideBarWidth, clears scrollOffset, and leaves
     * maxTabAreaWidth and tabWidth untouched; the button jumps without animation.
     */
    public final void resetWidths() {
        availableWidth = container.getWidth() - DisplayUtils.dpToPx(160);
        scrollOffset = 0;

        contentWidth = (float) (tabs.size() * tabWidth) + scrollOffset;
        if (contentWidth < maxTabAreaWidth) {
            newTabButton.setTranslationX(contentWidth);
        } else {
            newTabButton.setTranslationX(maxTabAreaWidth);
        }
    }

    @Override
    public final void onTabAdded(int i) {
        notifyItemInserted(i);
        pendingRelayout = true;

        if ((tabWidth * tabs.size()) > availableWidth) {
            tabWidth = (availableWidth / tabs.size());

            if (tabWidth < minTabWidth) {
                tabWidth = minTabWidth;
            }

            notifyItemRangeChanged(0, tabs.size());
        }

        if (normalList.getVisibility() == View.GONE) {
            normalList.setVisibility(View.VISIBLE);
            incognitoList.setVisibility(View.GONE);
        }
    }

    public final void applyNormalMode() {
        // Subtracts the 42dp offset from availableWidth on every call, so a second call without a
        // reset narrows it further.
        scrollOffset = DisplayUtils.dpToPx(42);
        availableWidth -= scrollOffset;
        contentWidth = (float) (tabs.size() * tabWidth) + scrollOffset;
        if (contentWidth < maxTabAreaWidth) {
            newTabButton.setTranslationX(contentWidth);
        } else {
            newTabButton.setTranslationX(maxTabAreaWidth);
        }
    }
    
    @Override
    public final void onTabClosed(int i) {
        notifyItemRemoved(i);
    }

    /**
     * Narrows the sidebar to 56dp and applies it to the list margins and the button background;
     * widths are not recomputed until recomputeWidths or the orientation listener runs.
     */
    public final void enterIncognitoMode() {
        incognitoMode = true;
        sideBarWidth = DisplayUtils.dpToPx(56);
        windowModeButton.setVisibility(View.GONE);
        quitButton.setVisibility(View.GONE);
        buttonBackground.getLayoutParams().width = incognitoLayoutParams.rightMargin;
        normalList.setLayoutParams(incognitoLayoutParams);
    }
    
    public final void exitIncognitoMode() {
        incognitoMode = false;
        // UNDEFINED differs from the current portrait or landscape value, so the stop() call right
        // after this recomputes widths and resets sideBarWidth to 160dp from the screen width.
        orientation = Configuration.ORIENTATION_UNDEFINED;
        orientationListener.stop();
        normalList.setLayoutParams(normalLayoutParams);
        buttonBackground.getLayoutParams().width = normalLayoutParams.rightMargin;
        windowModeButton.setVisibility(View.VISIBLE);
        quitButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Refits tabs to the container's current width: it shrinks them to availableWidth / count with
     * minTabWidth as floor, or grows them with maxTabWidth as cap. It rebinds only if the width
     * changed, then places the new-tab button without animation.
     */
    public final void recomputeWidths() {
        availableWidth = container.getWidth() - sideBarWidth - scrollOffset;
        maxTabAreaWidth = container.getWidth() - sideBarWidth;

        int totalWidth = tabWidth * tabs.size();
        // Example: container 2000, sideBarWidth 320 and scrollOffset 84 give availableWidth 1596;
        // five 400px tabs total 2000 > 1596, so w = 319, raised to minTabWidth if larger.
        if (totalWidth > availableWidth) {
            int w = availableWidth / tabs
                    .size();
            if (w < minTabWidth) {
                w = minTabWidth;
            }
            if (tabWidth != w) {
                tabWidth = w;
                notifyItemRangeChanged(0, tabs.size());
            }
        } else if (totalWidth < availableWidth) {
            int w = availableWidth / tabs.size();
            if (w > maxTabWidth) {
                w = maxTabWidth;
            }
            if (tabWidth != w) {
                tabWidth = w;
                notifyItemRangeChanged(0, tabs.size());
            }
        }
        contentWidth = tabs.size() * tabWidth + scrollOffset;
        if (contentWidth < maxTabAreaWidth) {
            newTabButton.setTranslationX(contentWidth);
        } else {
            newTabButton.setTranslationX(maxTabAreaWidth);
        }
    }
}
