/*
 * Binds a list of XWebView tabs to cards in a horizontal RecyclerView, and the constructor
 * configures that view itself: layout manager, item animator, vertical swipe helper, padding,
 * touch and scroll listeners, and child drawing order. Tab events arrive through onTabAdded,
 * onTabRemoved, onTabChanged, onItemSwiped and canMoveItem. Each one changes items or notifies the
 * RecyclerView, and most of them report the new count to cardHost. The helper listeners are built
 * with this and share its package-private fields. moveToIndex keeps scrollOffset and both
 * thresholds consistent with currentIndex, and currentPosition, selectedHolder and pendingPosition
 * are set while cards are bound.
 */
package com.garralia.Speed.tabs;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.activity.CardSwitcherController;
import com.garralia.Speed.animation.AnimationCallback;
import com.garralia.Speed.animation.SlideItemAnimator;
import com.garralia.Speed.animation.SwipeListener;
import com.garralia.Speed.animation.VerticalSwipeCallback;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.CardFrame;
import com.garralia.Speed.view.XWebView;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for the card switcher. currentPosition follows the tab marked current or the last tapped
 * card, while currentIndex follows the card nearest the centre as the list scrolls.
 */
public final class IncognitoCardStackAdapter extends RecyclerView.Adapter implements SwipeListener, TabHost, TabMoveListener {
    private static final ViewGroup.LayoutParams cardLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    CardSwitcherController cardHost;
    final BrowserActivity browser;
    final RecyclerView recycler;
    private final LayoutInflater inflater;
    private final CardFrame cardFrame;
    /**
     * Set true when reorder mode starts or when a tab inserted in reorder mode starts a smooth
     * scroll. Cleared by show and setDeleteButtonVisibility.
     */
    boolean scrolling;
    private LinearLayoutManager layoutManager;
    final boolean incognito;
    final TextView titleView;
    private boolean suppressNewTab;
    /**
     * Set by the reorder-mode insertion scroll. onTabRemoved clears it when it jumps straight to a
     * slot.
     */
    boolean snapPending;
    /**
     * Updated only while binding the tab that reports isCurrentTab, and clamped into range by
     * refresh.
     */
    int currentPosition;
    int previousPosition;
    CardViewHolder selectedHolder;
    CardViewHolder centredHolder;
    private int itemLayout;
    private int accentColor;
    private int screenSize;
    private int halfCardWidth;
    int cardSpacing;
    int cardCenterOffset;
    private int cardMargin;
    int centerX;
    SlideItemAnimator swipeHelper;
    /**
     * Position whose card is drawn at twice its size the next time it binds as the current tab; -1
     * means none.
     */
    private int pendingPosition;
    boolean reorderMode;
    private View.OnClickListener onDeleteClick;
    View.OnClickListener onCardTap;
    private AnimationCallback dismissCallback;
    /**
     * scrollOffset and the two thresholds that follow describe the distance scrolled so far and
     * the offsets at which currentIndex steps forward or back.
     */
    int scrollOffset;
    int halfSpacing;
    int startOffset;
    int nextThreshold;
    int prevThreshold;
    /**
     * Only read by onTabChanged, which skips its card update while this is true; show clears it.
     */
    boolean animating;
    FrameLayout selectedCard;
    int currentIndex;
    private View.OnTouchListener touchListener;
    private RecyclerView.ChildDrawingOrderCallback dragCallback;
    /**
     * Tab list shared with the browser. This adapter removes from it and reorders it in place, so
     * positions in it are adapter positions.
     */
    List items;

    public IncognitoCardStackAdapter(CardSwitcherController cardHost, BrowserActivity browser, RecyclerView recycler, CardFrame cardFrame, List items, TextView titleView) {
        itemLayout = R.layout.xcard_item;
        accentColor = Color.parseColor("#0073EF");
        screenSize = DisplayUtils.getScreenHeight();
        // halfCardWidth is half the screen width and cardSpacing is one scroll step per card. On a
        // 1080px screen at density 3 these are 540 and 600, and cardCenterOffset is 270.
        halfCardWidth = (int) (DisplayUtils.getScreenWidth() * 0.5);
        cardSpacing = halfCardWidth + DisplayUtils.dpToPx(20);
        cardCenterOffset = halfCardWidth / 2;
        cardMargin = DisplayUtils.dpToPx(20);
        centerX = 0;
        pendingPosition = -1;
        onDeleteClick = new CardDeleteListener(this);
        onCardTap = new CardTapListener(this);
        dismissCallback = new CardDismissCallback(this);
        scrollOffset = 0;
        // halfSpacing is a quarter of the screen width, so the index changes once a card is
        // halfway past centre. At 1080px and density 3 this gives halfSpacing 270 and startOffset
        // -330.
        halfSpacing = (int)(halfCardWidth * 0.5f);
        startOffset = -halfSpacing - cardMargin;
        nextThreshold = halfSpacing;
        prevThreshold = startOffset;
        currentIndex = 0;
        touchListener = new CardTouchListener(this);
        dragCallback = new CardOrderCallback(this);
        this.cardHost = cardHost;
        this.browser = browser;
        inflater = browser.getLayoutInflater();
        this.recycler = recycler;
        this.cardFrame = cardFrame;
        this.items = items;
        // Always true here, and passed to every closeTab call so the browser closes from its
        // incognito list.
        incognito = true;
        this.titleView = titleView;
        // Orientation 0 is horizontal, which is why every scroll and snap below uses the x axis
        // only.
        layoutManager = new LinearLayoutManager(browser, LinearLayoutManager.HORIZONTAL, false);
        this.recycler.setLayoutManager(layoutManager);
        this.recycler.setAdapter(this);
        this.recycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        this.recycler.setHasFixedSize(true);
        this.recycler.setItemAnimator(swipeHelper = new SlideItemAnimator(dismissCallback));
        ((SimpleItemAnimator)this.recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        VerticalSwipeCallback swipeCallback = new VerticalSwipeCallback(this);
        new android.support.v7.widget.helper.ItemTouchHelper(swipeCallback).attachToRecyclerView(this.recycler);
        // The padding lets the first and last cards reach the centre. For a 1080x1920 screen at
        // density 3: sides are 540-270-30 = 240, and top is (1752*0.5)-(1752*0.25)+168 = 606.
        int horizontalPadding = this.halfCardWidth - (int) (this.halfCardWidth * 0.5) - DisplayUtils.dpToPx(10);
        int verticalPadding = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(56);
        this.recycler.setPadding(horizontalPadding, (int) (verticalPadding * 0.5) - (int) (verticalPadding * 0.25) + DisplayUtils.dpToPx(56), horizontalPadding, 0);
        this.recycler.setOnTouchListener(this.touchListener);
        this.recycler.addOnScrollListener(new CardScrollListener(this, (byte) 0));
        this.recycler.setChildDrawingOrderCallback(this.dragCallback);
        // centerX is the target x for the tap-to-centre and snap-to-centre scrolls.
        this.centerX = DisplayUtils.getScreenWidth() / 2;
    }

    /**
     * Picks the card to treat as current after the one at itemPosition goes away. The last item
     * picks the previous one, the first picks 1, and any other picks itemPosition+1. centredHolder
     * may end up null.
     */
    final void selectNeighbor(int itemPosition) {
        // Checks the last item first, so a single-card list yields -1. With 5 cards, position 4
        // gives 3, position 0 gives 1, and position 2 gives 3.
        if(itemPosition == this.items.size() - 1) {
            this.currentIndex = itemPosition - 1;
        } else if(itemPosition == 0) {
            this.currentIndex = 1;
        } else {
            this.currentIndex = itemPosition + 1;
        }

        // Null whenever the chosen card is not laid out, including index -1 or an index past the
        // end.
        this.centredHolder = (CardViewHolder)this.recycler.findViewHolderForAdapterPosition(this.currentIndex);
    }

    /**
     * Resets the scroll bookkeeping as if exactly index cards had been scrolled. With index 2,
     * spacing 600, halfSpacing 270 and startOffset -330, this gives offset 1200, next 1470 and
     * prev 870.
     */
    private void moveToIndex(int index) {
        this.currentIndex = index;
        this.scrollOffset = this.cardSpacing * index;
        this.nextThreshold = this.halfSpacing + this.scrollOffset;
        this.prevThreshold = this.startOffset + this.scrollOffset;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero cards.
        int size = 0;
        if(this.items != null)
            size = this.items.size();
        return size;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(this.itemLayout, parent, false);
        return new CardViewHolder(this, view);
    }

    @Override
    public final void onTabChanged(int position, int mode) {
        // Mode 1 reacts to a tab whose card must be redrawn. Mode 2 only changes the title text,
        // and only when the changed tab is the centred one.
        if(mode == 1) {
            if(this.items.size() == 0) {
                // Outside reorder mode, the last tab going away leaves incognito; in reorder mode
                // only the count is redrawn.
                if(!this.reorderMode)
                    this.cardHost.setIncognito(false);
                else
                    this.cardHost.drawTabCount(0);
            } else if(!animating) {
                if(!reorderMode) {
                    recycler.setVisibility(View.VISIBLE);
                    // Recording the current tab in pendingPosition makes onBindViewHolder enlarge
                    // its card on the rebind that notifyItemChanged triggers.
                    if (((XWebView) items.get(position)).isCurrentTab()) {
                        pendingPosition = position;
                    }
                } else {
                    pendingPosition = -1;
                }
                notifyItemChanged(position);
            }
        } else if(mode == 2 && position == this.currentIndex) {
            titleView.setText(((XWebView) items.get(position)).getTabTitle());
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        CardViewHolder holder = (CardViewHolder) _holder;
        XWebView tab = (XWebView) this.items.get(position);
        holder.frame.setBackground(tab.getSnapshotDrawable());
        if(tab.isCurrentTab()) {
            holder.selected = true;
            // Only one card stays enlarged, because the previously selected card is reset to 1.0.
            // Clearing pendingPosition stops later rebinds from enlarging it again.
            if(position == this.pendingPosition) {
                holder.frame.setScaleX(2.0f);
                holder.frame.setScaleY(2.0f);
                if(this.selectedCard != null) {
                    this.selectedCard.setScaleX(1.0f);
                    this.selectedCard.setScaleY(1.0f);
                }

                this.pendingPosition = -1;
            }

            this.currentPosition = position;
            this.selectedCard = holder.frame;
            this.selectedHolder = holder;
            // Outside reorder mode, binding the current tab also centres the bookkeeping on it and
            // hides the list.
            if(!this.reorderMode) {
                this.currentIndex = position;
                this.centredHolder = holder;
                this.recycler.setVisibility(View.GONE);
            }
        } else {
            // Other cards always show their delete button, while the current card's button is set
            // through setDeleteButtonVisibility.
            holder.selected = false;
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Both views carry the holder so the click listeners can recover it from the clicked view.
        holder.frame.setTag(holder);
        holder.deleteButton.setTag(holder);
        holder.deleteButton.setOnClickListener(this.onDeleteClick);
    }

    /**
     * Turning reorder mode on makes CardOrderCallback draw the selected card last. Turning it off
     * leaves scrolling as it was.
     */
    public final void setReorderMode(boolean mode) {
        this.reorderMode = mode;
        if(this.reorderMode) {
            this.scrolling = true;
        }

    }

    @Override
    public final void onItemSwiped(int swipedPosition) {
        // Picks the neighbour before closing, in the same order as the delete button, so
        // currentIndex refers to a card that survives.
        this.selectNeighbor(swipedPosition);
        this.browser.closeTab(swipedPosition, this.incognito);
    }

    @Override
    public final void onDataChanged() {
        notifyDataSetChanged();
    }

    public final SlideItemAnimator getSwipeHelper() {
        return this.swipeHelper;
    }

    /**
     * While active, onTabAdded skips setIncognito(true). Turning it off shrinks the selected card
     * back to normal size.
     */
    public final void setSelectionActive(boolean active) {
        this.suppressNewTab = active;
        // selectedCard is dropped so the next current-tab bind does not reset a stale frame.
        if(!this.suppressNewTab && selectedHolder != null) {
            this.selectedHolder.frame.setScaleX(1.0f);
            this.selectedHolder.frame.setScaleY(1.0f);
            this.selectedCard = null;
        }

    }

    @Override
    public final boolean canMoveItem(int fromPosition, int toPosition) {
        // Swaps two entries and renumbers only those two tabs, so each move must be between the
        // positions given. For example, a move from 2 to 3 leaves the tabs at 2 and 3 with indices
        // 2 and 3. The method always accepts.
        Collections.swap(this.items, fromPosition, toPosition);
        ((XWebView) items.get(toPosition)).setTabIndex(toPosition);
        ((XWebView) items.get(fromPosition)).setTabIndex(fromPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public final void onTabRemoved(int position) {
        items.remove(position);

        List items = this.items;
        int size = items.size();
        // Renumbers every tab after the removed one. Removing 1 from 4 tabs turns the former tabs
        // 2 and 3 into 1 and 2.
        for(int i = position; i < size; i++) {
            ((XWebView) items.get(i)).setTabIndex(i);
        }

        if(!this.reorderMode) {
            if (position == 0) {
                pendingPosition = 0;
            }
            // Detaches the enlarged frame from its parent and empties it, so it is not reused with
            // the closed tab's snapshot.
            if (selectedCard != null) {
                ((ViewGroup) selectedCard.getParent()).removeView(selectedCard);
                selectedCard.setBackground(null);
                selectedCard.removeAllViews();
                selectedCard = null;
            }
            recycler.setVisibility(View.VISIBLE);
        }

        // The animator is flagged before notifyItemRemoved so that it sees the flag for this
        // removal.
        this.swipeHelper.setChangeRequested(true);
        this.notifyItemRemoved(position);
        // Bookkeeping moves only when the removed card is at or before currentIndex. With 5 cards
        // and currentIndex 3, removing 4 changes nothing, while removing 1 moves to index 1.
        if(position <= this.currentIndex) {
            if(this.items.size() == 0) {
                this.cardHost.drawTabCount(0);
                return;
            }

            // Removing the last card steps back one. Removing the centred current card jumps
            // straight to its slot with snapping off, so the idle listener does not re-centre.
            if(position == this.items.size()) {
                // Here position equals the new size, so with 4 cards, removing position 3 leaves 3
                // and moves to index 2.
                moveToIndex(position - 1);
            } else if(position == this.currentPosition && position == this.currentIndex) {
                moveToIndex(position);
                this.snapPending = false;
                this.layoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                moveToIndex(position);
            }
        }

        this.cardHost.drawTabCount(this.items.size());
    }

    @Override
    public final void refresh() {
        // On an empty list the bookkeeping is kept and only the scroll runs.
        if (items.size() != 0) {
            if (currentPosition >= items.size()) {
                currentPosition = items.size() - 1;
            }
            moveToIndex(currentPosition);
        }
        layoutManager.scrollToPositionWithOffset(currentPosition, 0);
    }

    @Override
    public final void onTabAdded(int position) {
        notifyItemInserted(position);
        cardHost.drawTabCount(items.size());
        // A tab opened immediately goes straight to cardHost as a web view, and the list is not
        // scrolled.
        if (((XWebView) items.get(position)).isOpenedImmediately()) {
            cardHost.addWebView((XWebView) items.get(position));
        } else if (!reorderMode) {
            if (!suppressNewTab) {
                cardHost.setIncognito(true);
            }
            // The new tab's card is enlarged on its bind, and the list jumps to it without
            // animating.
            pendingPosition = position;
            recycler.setVisibility(View.VISIBLE);
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            // In reorder mode the animator is told the new position and the list smooth-scrolls
            // there with a snap pending.
            swipeHelper.setPendingPosition(position);
            scrolling = true;
            snapPending = true;
            recycler.smoothScrollToPosition(position);
        }
    }

    @Override
    public final void show() {
        this.animating = false;
        this.scrolling = false;
        // Rebinding the previous and current positions redraws their selection state.
        notifyItemChanged(this.previousPosition);
        notifyItemChanged(this.currentPosition);
        // Requires selectedHolder to be set by an earlier current-tab bind, and restores a frame
        // left fully transparent.
        if(this.selectedHolder.frame.getAlpha() == 0.0f) {
            this.selectedHolder.frame.setAlpha(1.0f);
        }

    }

    @Override
    public final void onTabClosed(int position) {
        this.notifyItemRemoved(position);
    }

    @Override
    public final void setDeleteButtonVisibility(int visibility) {
        // Requires a bound current tab. The visibility applies to its card only.
        this.selectedHolder.deleteButton.setVisibility(visibility);
        this.scrolling = false;
    }

    @Override
    public final void hide() {
        if(this.items.size() == 0) {
            this.titleView.setText(null);
        } else {
            // An index from selectNeighbor may be -1 or past the end, so the title then falls back
            // to currentPosition.
            if(this.currentIndex < 0 || this.currentIndex >= this.items.size()) {
                this.currentIndex = this.currentPosition;
            }

            this.titleView.setText(((XWebView) items.get(currentIndex)).getTabTitle());
        }
    }

    @Override
    public final void clearTabs() {
        if(this.centredHolder != null) {
            // Clicks the centred card, which runs whatever click listener its frame has; nothing
            // happens when that card is not laid out.
            this.centredHolder.frame.callOnClick();
        }
    }

    @Override
    public final View getView() {
        // Requires selectedHolder to be set and returns the whole item view of the current card.
        return this.selectedHolder.itemView;
    }

    @Override
    public final int getCurrentIndex() {
        // Index of the card nearest the centre, which may differ from currentPosition.
        return this.currentIndex;
    }
}
