/*
 * Drives a horizontal strip of tab thumbnails for a drawer host, one card per XWebView in the
 * shared items list. Each bind shows the tab's snapshot and marks the current tab's card as
 * selected. Tab events update the list and the active position, and setCurrentPosition keeps the
 * scroll offsets and the title label in step with that position. The adapter also serves as its
 * own SlideItemAnimator callback, and some actions post follow-up work on the main handler after a
 * delay.
 */
package com.garralia.Speed.tabs;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.TabDrawerController;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.animation.AnimationCallback;
import com.garralia.Speed.animation.SlideItemAnimator;
import com.garralia.Speed.animation.SwipeListener;
import com.garralia.Speed.animation.VerticalSwipeCallback;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.XWebView;

import java.util.Collections;
import java.util.List;

public final class TabCardAdapter extends RecyclerView.Adapter
    implements SwipeListener, TabMoveListener, AnimationCallback {

    private static final ViewGroup.LayoutParams matchWrapParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private final LayoutInflater inflater;

    List items;

    final RecyclerView recyclerView;
    /**
     * Index of the active card; inside this class only setCurrentPosition changes it after
     * construction.
     */
    int currentIndex;
    /**
     * Distance to scroll when a card is added at the end; the constructor sets it last, to half
     * the screen width.
     */
    int scrollTarget;
    /**
     * Position of the current tab as recorded while binding; restoreScroll clamps it.
     */
    int selectedIndex;

    private int halfCardWidth;
    int rightOffset;
    int leftOffset;
    /**
     * Scroll offset of the active card: (index + 1) * cardWidth - cardMargin.
     */
    int offsetIndex;
    private int baseOffset;

    View selectedView;
    private ImageView selectedThumb;

    private int itemLayout;

    CardClickListener swipeCallback;

    Handler handler;

    private final int typeFirst;
    private final int typeMiddle;
    private final int typeLast;
    private final int typeOnly;

    private SlideItemAnimator animator;

    final TextView titleView;

    TabDrawerController host;

    boolean snapPending;

    int cardWidth;
    private int cardMargin;
    private int cardPeek;

    int centerOffset;

    LinearLayoutManager layoutManager;

    private final boolean incognito;

    final BrowserActivity activity;

    private Drawable activeBackground;
    private Drawable inactiveBackground;

    private Runnable hideOverlayRunnable;

    public TabCardAdapter(TabDrawerController drawer,
        BrowserActivity activity, int layout, RecyclerView recyclerView,
        List items, boolean incognito, TextView titleView) {
        super();

        this.typeFirst = 0;
        this.typeMiddle = 1;
        this.typeLast = 2;
        this.typeOnly = 3;
        this.itemLayout = R.layout.card_item;
        this.swipeCallback = new CardClickListener(this, (byte) 0);
        this.handler = MainHandler.getHandler();
        // At 3 px per dp, cardWidth is 375, so halfCardWidth is 187, and baseOffset and leftOffset
        // are both -187.
        this.cardWidth = DisplayUtils.dpToPx(125);
        this.cardMargin = DisplayUtils.dpToPx(120);
        this.cardPeek = DisplayUtils.dpToPx(118);
        this.centerOffset = DisplayUtils.dpToPx(64);
        this.scrollTarget = 0;
        this.selectedIndex = 0;
        this.offsetIndex = 0;
        this.halfCardWidth = (int) (cardWidth * 0.5f);
        this.baseOffset = -halfCardWidth;
        this.rightOffset = halfCardWidth;
        this.leftOffset = baseOffset;
        this.currentIndex = 0;
        this.selectedThumb = null;
        this.snapPending = false;
        this.hideOverlayRunnable = new DelayedCardOverlayHide(this);

        this.host = drawer;

        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();

        // The layout argument replaces the default item layout set above.
        this.itemLayout = layout;
        this.recyclerView = recyclerView;
        this.items = items;
        this.incognito = incognito;

        this.titleView = titleView;

        // activeBackground is used for the cards of other tabs; inactiveBackground, the highlight
        // drawable, is used for the current tab's card.
        this.activeBackground = ContextCompat.getDrawable(activity, R.drawable.large_tab_card);
        this.inactiveBackground = ContextCompat.getDrawable(activity, R.drawable.large_tab_card_highlight);

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this);
        this.recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS);
        this.recyclerView.setHasFixedSize(true);

        this.animator = new SlideItemAnimator(this);

        this.recyclerView.setItemAnimator(animator);
        this.animator.setSupportsChangeAnimations(false);

        final VerticalSwipeCallback callback = new VerticalSwipeCallback(this);
        ItemTouchHelper helper = new ItemTouchHelper(callback);

        helper.attachToRecyclerView(this.recyclerView);


        recyclerView.addItemDecoration(new FirstCardInsetDecoration(this));
        recyclerView.addOnScrollListener(new BottomCardScrollListener(this, (byte) 0));
        recyclerView.setOnTouchListener(new BottomCardTouchListener(this, (byte) 0));

        this.scrollTarget = (int) (DisplayUtils.getScreenWidth() * 0.5);
    }

    /**
     * Sets the offsets and the title from index, so index must be a valid position. With cardWidth
     * 375, cardMargin 360 and index 2: offsetIndex is 3 * 375 - 360 = 765, rightOffset is 187 +
     * 765 = 952 and leftOffset is -187 + 765 = 578.
     */
    final void setCurrentPosition(int index) {
        this.currentIndex = index;
        this.offsetIndex = (index + 1) * this.cardWidth;
        this.offsetIndex -= this.cardMargin;
        this.rightOffset = halfCardWidth + offsetIndex;
        this.leftOffset = baseOffset + offsetIndex;

        XWebView item = (XWebView) items.get(index);
        titleView.setText(item.getTitle());
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = inflater.inflate(itemLayout, parent, false);

        CardHolder holder = new CardHolder(this, view);
        return holder;
    }

    @Override
    public final void onTabChanged(int from, int to) {
        // change type 1 redraws the card, type 2 only refreshes the shown title
        if (to == 1) {
            notifyItemChanged(from);
        } else if (to == 2) {
            if (from == currentIndex) {
                XWebView view = (XWebView) items.get(from);
                titleView.setText(view.getTitle());
            }
        }
    }

    /**
     * Shows the tab's snapshot and picks the card background. The current tab's card also sets
     * selectedIndex and selectedView. The tag lets click handling find the holder from the image
     * view.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CardHolder cardHolder = (CardHolder) holder;

        XWebView item = (XWebView) items.get(position);

        cardHolder.cardView.setImageBitmap(item.getSnapshot());

        if (item.isCurrentTab()) {
            cardHolder.cardView.setBackground(inactiveBackground);

            cardHolder.selected = true;

            selectedIndex = position;

            selectedView = cardHolder.cardView;
        } else {
            cardHolder.cardView.setBackground(activeBackground);
            cardHolder.selected = false;
        }

        cardHolder.cardView.setTag(cardHolder);
    }

    /**
     * Only asks the activity to close the tab; the list is not changed here.
     */
    @Override
    public final void onItemSwiped(int position) {
        this.activity.closeTab(position, incognito);
    }

    /**
     * Swaps the two tabs, writes their new indices back and always returns true.
     */
    @Override
    public final boolean canMoveItem(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        XWebView toView = (XWebView) items.get(toPosition);
        toView.setIndex(toPosition);
        XWebView fromView = (XWebView) items.get(fromPosition);
        fromView.setIndex(fromPosition);

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Removes the tab and renumbers the later ones. If the removed card is still laid out, its
     * image and background are blanked before the removal is announced. The active card moves only
     * when the removal is at or before it.
     */
    @Override
    public final void onTabRemoved(int position) {
        items.remove(position);

        List list = items;

        int visibleThreshold = list.size();

        for (int i = position; i < visibleThreshold; i++) {
            XWebView tab = (XWebView) list.get(i);
            tab.setIndex(i);
        }

        CardHolder holder = (CardHolder) recyclerView.findViewHolderForAdapterPosition(position);

        if (holder != null) {
            holder.cardView.setImageBitmap(null);
            holder.cardView.setBackground(null);
        }

        notifyItemRemoved(position);

        // With 5 tabs and card 4 active, removing 4 leaves size 4, so card 3 becomes active. With
        // card 3 active, removing 1 makes card 2 active. Removing the active card when it is
        // neither last nor selected keeps its index.
        if (position <= currentIndex) {
            if (items.size() == 0) {
                // With no tabs left, currentIndex and the title are left unchanged.
                return;
            }

            if (position == items.size()) {
                setCurrentPosition(position - 1);
            } else if (position == selectedIndex && position == currentIndex) {
                // The removed card was both selected and current. Unless it was the first, scroll
                // back one card width with snapPending cleared instead of recomputing offsets.
                if (position == 0) {
                    setCurrentPosition(0);
                } else {
                    snapPending = false;
                    recyclerView.smoothScrollBy(-cardWidth, 0);
                }
            } else {
                setCurrentPosition(position < currentIndex ? currentIndex - 1 : position);
            }
        }
    }

    public final int getCurrentPosition() {
        return currentIndex;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Redraws the card at position, once its tab has a new thumbnail.
     */
    public final void scrollTo(int position) {
        notifyItemChanged(position);
    }

    /**
     * Redraws the first count cards, for example after their snapshots were replaced.
     */
    public final void setCount(int count) {
        notifyItemRangeChanged(0, count);
    }

    /**
     * Nothing to do once an added card has slid in.
     */
    @Override
    public final void onAnimationsFinished() {
    }

    /**
     * Redraws everything, then through scheduleRefresh runs an ActiveCardFinder 200 ms later.
     */
    @Override
    public final void onDataChanged() {
        notifyDataSetChanged();

        scheduleRefresh();
    }


    /**
     * A tab that opens immediately is attached to the host and inserted without changing the
     * active card.
     */
    @Override
    public final void onTabAdded(int position) {
        XWebView tab = (XWebView) items.get(position);

        if (tab.isOpenedImmediately()) {
            host.attachWebView((XWebView) items.get(position));
            notifyItemInserted(position);
        } else {
            // Otherwise the new card becomes current, the strip scrolls to it, the overlay hides
            // 150 ms later.
            animator.setPendingPosition(position);

            notifyItemInserted(position);
            setCurrentPosition(position);

            // A card added at the end is reached by scrolling scrollTarget pixels, which is half
            // the screen width. Anywhere else the strip jumps straight to the position.
            if (position == items.size() - 1) {
                recyclerView.smoothScrollBy(scrollTarget, 0);
            } else {
                recyclerView.scrollToPosition(position);
            }

            handler.postDelayed(hideOverlayRunnable, 150L);
        }
    }

    /**
     * Clears the title on an empty list; otherwise currentIndex must be a valid position.
     */
    public final void updateTitle() {
        if (items.size() == 0) {
            titleView.setText(null);
        } else {
            XWebView current = (XWebView) items.get(currentIndex);
            titleView.setText(current.getTitle());
        }
    }

    @Override
    public final void onTabClosed(int position) {
        notifyItemRemoved(position);
    }

    /**
     * The scroll uses selectedIndex once it is clamped to the last item. On an empty list the
     * current position is not touched.
     */
    public final void restoreScroll() {
        if (items.size() != 0) {
            if (selectedIndex >= items.size()) {
                selectedIndex = (items.size() - 1);
            }

            setCurrentPosition(selectedIndex);
        }

        // The selected card is placed cardPeek pixels from the start edge.
        layoutManager.scrollToPositionWithOffset(selectedIndex, cardPeek);
    }

    /**
     * Each call posts a new ActiveCardFinder 200 ms later, and earlier posts are not removed.
     */
    public final void scheduleRefresh() {
        handler.postDelayed(new ActiveCardFinder(this), 200L);
    }

    /**
     * Detaching and reattaching the adapter makes the cards be created again, this time from the
     * new item layout.
     */
    public final void setItemLayout(int item) {
        this.itemLayout = item;

        recyclerView.setAdapter((RecyclerView.Adapter) null);
        recyclerView.setAdapter(this);

        notifyDataSetChanged();
    }
}
