/*
 * Drives a horizontal RecyclerView of tab cards, one card per XWebView in the shared cards list,
 * each drawn from its tab's snapshot. The constructor wires up a layout manager, a
 * SlideItemAnimator, a vertical swipe ItemTouchHelper and several listeners, and each of these is
 * given this adapter. Tab events from the host update the list, the pending and current positions
 * and the offsets kept by setCurrentCard, then notify RecyclerView. The flags swiping, locked,
 * animating and needsReset decide whether a change scrolls at once or is handed to the animator.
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

public final class CardStackAdapter
    extends RecyclerView.Adapter
    implements SwipeListener, TabHost,
        TabMoveListener {

    private static final ViewGroup.LayoutParams matchWrapParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private final LayoutInflater inflater;

    /**
     * Entries are XWebView tabs, and list order is adapter order. onTabRemoved removes entries
     * itself, but onTabAdded expects the new tab to be in the list already.
     */
    List cards;

    final BrowserActivity activity;

    private int layoutResId;

    final RecyclerView recyclerView;

    private final CardFrame cardFrame;

    /**
     * Title label for the active card, written by hide and by onTabChanged.
     */
    final TextView titleView;

    private int activeColor;

    private int screenHeight;
    private int halfScreen;
    /**
     * Distance between card positions: half the screen width plus 20 dp. setCurrentCard multiplies
     * it by the card index.
     */
    int cardStep;
    int halfStep;
    private int cardPadding;

    /**
     * Index of the active card, set by scrollToCard, by setCurrentCard and by binding the current
     * tab outside a swipe.
     */
    int currentIndex;
    int centerX;
    /**
     * Position of the current tab's card as recorded at its last bind; refresh and show read it.
     */
    int lastIndex;

    /**
     * Position of a current-tab card to draw at double scale on its next bind, or -1 for none. The
     * bind resets it to -1 once it has been used.
     */
    private int pendingPosition;

    private View.OnClickListener cardClickListener;

    private RecyclerView.ChildDrawingOrderCallback holderListener;

    View.OnClickListener tabClickListener;
    private View.OnTouchListener touchListener;

    /**
     * Passed to closeTab; the constructor always sets it to false.
     */
    final boolean incognito;

    /**
     * Card view of the current tab. onTabRemoved detaches it from its parent outside a swipe, and
     * setAnimationEnabled(false) drops it.
     */
    FrameLayout frontFrame;

    private boolean enabled;
    /**
     * While true, onTabChanged ignores every change. show clears it.
     */
    boolean animating;
    boolean locked;
    /**
     * Set when swiping turns on or when a tab is added during a swipe. show and
     * setDeleteButtonVisibility clear it.
     */
    boolean needsReset;
    boolean swiping;

    /**
     * Scroll offset of the active card, cardStep times its index. baseOffset and rightOffset are
     * leftOffset and halfCardWidth shifted by this amount.
     */
    int offsetIndex;
    private AnimationCallback swipeListener;
    int baseOffset;
    int previousIndex;
    int halfCardWidth;
    int rightOffset;
    int leftOffset;

    /**
     * Receives the tab count after adds and removes, and receives tabs that open immediately.
     */
    CardSwitcherController host;

    private LinearLayoutManager layoutManager;
    SlideItemAnimator swipeHelper;

    /**
     * activeHolder is the holder at currentIndex when that card is laid out. currentHolder is the
     * last bound holder of the current tab, and show, getView and setDeleteButtonVisibility use it
     * without a null check.
     */
    TabCardHolder activeHolder;
    TabCardHolder currentHolder;

    public CardStackAdapter(CardSwitcherController controller,
        BrowserActivity activity,
        RecyclerView recyclerView, CardFrame cardFrame,
        List cardsList, TextView title) {

        this.layoutResId = R.layout.xcard_item;
        this.activeColor = Color.parseColor("#0073EF");
        this.screenHeight = DisplayUtils.getScreenHeight();
        // On a 1080-pixel-wide screen at 3 px per dp: halfScreen is 540, cardStep is 540 + 60 =
        // 600 and halfStep is 270.
        this.halfScreen = (int) (DisplayUtils.getScreenWidth() * 0.5);
        this.cardStep = (this.halfScreen + DisplayUtils.dpToPx(20));
        this.halfStep = (this.halfScreen / 2);
        this.cardPadding = DisplayUtils.dpToPx(20);
        this.centerX = 0;
        this.pendingPosition = -1;
        this.cardClickListener = new CardCloseListener(this);
        this.tabClickListener = new TabCardClickListener(this);
        this.swipeListener = new TabAnimationCallback(this);
        this.offsetIndex = 0;
        // With halfScreen 540 and cardPadding 60, halfCardWidth is 270, leftOffset is -330 and
        // rightOffset is 270.
        this.halfCardWidth = (int) (this.halfScreen * 0.5f);
        this.leftOffset = (-this.halfCardWidth - this.cardPadding);
        this.rightOffset = this.halfCardWidth;
        this.baseOffset = this.leftOffset;
        this.currentIndex = 0;
        this.enabled = true;
        this.touchListener = new TabTouchListener(this);
        this.holderListener = new TabDrawingOrder(this);

        this.host = controller;

        this.activity = activity;
        inflater = this.activity.getLayoutInflater();

        this.recyclerView = recyclerView;
        this.cardFrame = cardFrame;
        this.cards = cardsList;
        this.incognito = false;
        this.titleView = title;

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this);
        this.recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        this.recyclerView.setHasFixedSize(true);

        swipeHelper = new SlideItemAnimator(swipeListener);

        // Change animations are turned off, so notifyItemChanged rebinds a card without the
        // animator's change animation.
        this.recyclerView.setItemAnimator(swipeHelper);
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        final VerticalSwipeCallback callback = new VerticalSwipeCallback(this);
        ItemTouchHelper helper = new ItemTouchHelper(callback);

        helper.attachToRecyclerView(this.recyclerView);

        // Side padding is halfScreen minus half of halfScreen minus 10 dp: 540 - 270 - 30 = 240.
        // Top padding, for a height of 1920 with 56 dp = 168 px, is 876 - 438 + 168 = 606.
        this.recyclerView.setPadding(
            (halfScreen - (int) (halfScreen * 0.5) - DisplayUtils.dpToPx(10)),
            (
                -(int) ((DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(56)) * 0.25) +
                    (int) ((DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(56)) * 0.5) +
                    DisplayUtils.dpToPx(56)
            ),
            (halfScreen - (int) (halfScreen * 0.5) - DisplayUtils.dpToPx(10)), 0);
        this.recyclerView.setOnTouchListener(this.touchListener);

        this.recyclerView.addOnScrollListener(new TabScrollListener(this, (byte) 0));
        this.recyclerView.setChildDrawingOrderCallback(this.holderListener);

        centerX = (DisplayUtils.getScreenWidth() / 2);
    }

    /**
     * Picks the neighbour that becomes active when the card at position closes. The last card
     * picks the previous one, and any other picks the next one. For example, with 5 cards,
     * closing 4 gives 3 and closing 0 gives 1. The holder is null if that card is not laid out.
     */
    final void scrollToCard(int position) {
        // With a single card, position 0 is also the last one, so currentIndex becomes -1.
        if (position == (cards.size() - 1)) {
            currentIndex = (position - 1);
        } else {
            currentIndex = (position + 1);
        }

        activeHolder =
            (TabCardHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex);
    }

    /**
     * Makes position the active card and moves the offsets with it. With cardStep 600, leftOffset
     * -330 and halfCardWidth 270, position 2 gives offsetIndex 1200, rightOffset 1470 and
     * baseOffset 870.
     */
    private void setCurrentCard(int position) {
        this.currentIndex = position;
        this.offsetIndex = (this.cardStep * position);
        this.rightOffset = (this.halfCardWidth + this.offsetIndex);
        this.baseOffset = (this.leftOffset + this.offsetIndex);
    }

    @Override
    public final int getItemCount() {
        return this.cards != null ? this.cards.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(this.layoutResId, parent, false);
        return new TabCardHolder(this, view);
    }

    /**
     * Change 1 redraws the card at from, and change 2 refreshes the title only when from is the
     * active card. Outside a swipe, change 1 also shows the strip and, if the tab is current,
     * marks from as pending so its rebind scales it. During a swipe any pending position is
     * cancelled.
     */
    @Override
    public final void onTabChanged(int from, int to) {
        if (!this.animating) {
            if (to == 1) {
                if (!this.swiping) {
                    this.recyclerView.setVisibility(View.VISIBLE);

                    XWebView tab = (XWebView) this.cards.get(from);

                    if (tab.isCurrentTab()) {
                        this.pendingPosition = from;
                    }
                } else {
                    this.pendingPosition = -1;
                }

                notifyItemChanged(from);
            } else if (to == 2) {
                if (from == this.currentIndex) {
                    XWebView tab = (XWebView) this.cards.get(from);
                    this.titleView.setText(tab.getTitle());
                }
            }
        }
    }

    /**
     * The current tab's card becomes frontFrame and currentHolder, and lastIndex records its
     * position. Outside a swipe it also becomes the active card and the strip is hidden. The tags
     * let the click listeners recover the holder from the view.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TabCardHolder cardHolder = (TabCardHolder) holder;

        XWebView item = (XWebView) this.cards.get(position);
        cardHolder.card.setBackground(item.getSnapshotDrawable());

        if (item.isCurrentTab()) {
            cardHolder.highlighted = true;

            // frontFrame still refers to the previous front card here, so that card is scaled back
            // to 1.0 while the pending one goes to 2.0. This happens once, because pendingPosition
            // is cleared right after.
            if (position == this.pendingPosition) {
                cardHolder.card.setScaleX(2.0F);
                cardHolder.card.setScaleY(2.0F);

                if (this.frontFrame != null) {
                    this.frontFrame.setScaleX(1.0F);
                    this.frontFrame.setScaleY(1.0F);
                }

                this.pendingPosition = -1;
            }

            lastIndex = position;
            this.frontFrame = cardHolder.card;
            currentHolder = cardHolder;

            if (!this.swiping) {
                this.currentIndex = position;

                this.activeHolder = cardHolder;

                this.recyclerView.setVisibility(View.GONE);
            }
        } else {
            cardHolder.highlighted = false;

            // Only non-current cards have their delete button forced visible. The current card's
            // button is set through setDeleteButtonVisibility.
            cardHolder.deleteButton.setVisibility(View.VISIBLE);
        }

        cardHolder.card.setTag(cardHolder);
        cardHolder.deleteButton.setTag(cardHolder);
        cardHolder.deleteButton.setOnClickListener(this.cardClickListener);
    }

    /**
     * Turning swiping on flags a reset. Turning it off does not clear the flag; show
     * and setDeleteButtonVisibility do.
     */
    public final void setSwiping(boolean swiping) {
        this.swiping = swiping;

        if (this.swiping) {
            this.needsReset = true;
        }
    }

    /**
     * scrollToCard runs before the close, so it compares position against the list size as it was
     * before removal.
     */
    @Override
    public final void onItemSwiped(int position) {
        scrollToCard(position);

        this.activity.closeTab(position, incognito);
    }

    @Override
    public final void onDataChanged() {
        notifyDataSetChanged();
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Swaps the two tabs, writes each one's new index back and always returns true. For example,
     * moving 1 to 2 leaves the tabs with indices 2 and 1 swapped back into order.
     */
    @Override
    public final boolean canMoveItem(int fromPosition, int toPosition) {
        Collections.swap(this.cards, fromPosition, toPosition);
        XWebView toView = (XWebView) this.cards.get(toPosition);
        toView.setIndex(toPosition);
        XWebView fromView = (XWebView) this.cards.get(fromPosition);
        fromView.setIndex(fromPosition);

        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    /**
     * Removes the tab, renumbers the later ones and picks a new active card. Outside a swipe it
     * also takes down the front card view and shows the strip; removing position 0 there marks the
     * new first card as pending. The animator is told a change was requested before
     * notifyItemRemoved.
     */
    @Override
    public final void onTabRemoved(int position) {
        this.cards.remove(position);

        List list = this.cards;

        int visibleThreshold = list.size();

        // Only tabs from position onward shift. Removing 1 from [A, B, C, D] gives C index 1 and D
        // index 2.
        for (int i = position; i < visibleThreshold; i++) {
            XWebView tab = (XWebView) list.get(i);
            tab.setIndex(i);
        }

        if (!this.swiping) {
            if (position == 0) {
                this.pendingPosition = 0;
            }

            ((ViewGroup) this.frontFrame.getParent()).removeView(this.frontFrame);
            this.frontFrame.setBackground(null);
            this.frontFrame.removeAllViews();
            this.frontFrame = null;

            this.recyclerView.setVisibility(View.VISIBLE);
        }

        swipeHelper.setChangeRequested(true);

        notifyItemRemoved(position);

        // A removal after the active card leaves it alone. Removing card 4 of 5 leaves size 4,
        // which equals position, so card 3 becomes active. Any other removal keeps the active
        // index at position, and it unlocks and jumps there when that card was also the last bound
        // current card.
        if (position <= currentIndex) {
            if (this.cards.size() == 0) {
                // With no cards left, only the count is drawn; currentIndex and the offsets keep
                // their old values.
                this.host.drawTabCount(0);
                return;
            }

            if (position == this.cards.size()) {
                setCurrentCard(position - 1);
            } else {
                if ((position == lastIndex) &&
                    (position == currentIndex))  {
                    setCurrentCard(position);
                    this.locked = false;
                    this.layoutManager.scrollToPositionWithOffset(position, 0);
                } else {
                    setCurrentCard(position);
                }
            }
        }

        this.host.drawTabCount(this.cards.size());
    }

    /**
     * Turning animation off returns the current card to normal scale and forgets frontFrame.
     * Turning it on only sets the flag, which onTabAdded reads.
     */
    public final void setAnimationEnabled(boolean enabled) {
        this.enabled = enabled;

        if ((!enabled) &&
            (this.currentHolder != null)) {
            this.currentHolder.card.setScaleX(1.0F);
            this.currentHolder.card.setScaleY(1.0F);
            this.frontFrame = null;
        }
    }

    @Override
    public final void refresh() {
        // If removals left lastIndex out of range it is clamped: with 3 cards and lastIndex 5 it
        // becomes 2. On an empty list setCurrentCard is skipped, but the scroll below still runs.
        if (this.cards.size() != 0) {
            if (lastIndex >= this.cards.size()) {
                lastIndex = (this.cards.size() - 1);
            }

            setCurrentCard(lastIndex);
        }

        // The scroll uses lastIndex once it is clamped to the last card.
        this.layoutManager.scrollToPositionWithOffset(lastIndex, 0);
    }

    /**
     * Announces the insert and the new count first, because the list already holds the tab. A tab
     * opened immediately goes straight to the host. Otherwise, outside a swipe the card is marked
     * pending and the strip jumps to it. During a swipe the animator gets the position, the strip
     * locks and flags a reset, and then it scrolls there smoothly.
     */
    @Override
    public final void onTabAdded(int position) {
        notifyItemInserted(position);

        this.host.drawTabCount(this.cards.size());

        if (((XWebView) this.cards.get(position)).isOpenedImmediately()) {
            this.host.addWebView((XWebView) this.cards.get(position));
        } else {
            if (!this.swiping) {
                if (!this.enabled) {
                    this.host.setIncognito(false);
                }

                this.pendingPosition = position;

                this.recyclerView.setVisibility(View.VISIBLE);

                this.layoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                this.swipeHelper.setPendingPosition(position);

                this.needsReset = true;
                this.locked = true;

                this.recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Ends the animation phase and rebinds both the previous and the last current card from their
     * tabs. currentHolder must already be set by a bind of the current tab.
     */
    @Override
    public final void show() {
        this.animating = false;
        this.needsReset = false;

        notifyItemChanged(this.previousIndex);
        notifyItemChanged(this.lastIndex);

        // a card faded out during the animation is made visible again
        if (this.currentHolder.card.getAlpha() == 0.0F) {
            this.currentHolder.card.setAlpha(1.0F);
        }
    }

    @Override
    public final void onTabClosed(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Acts only on the current tab's card, and also clears needsReset.
     */
    @Override
    public final void setDeleteButtonVisibility(int visibility) {
        this.currentHolder.deleteButton.setVisibility(visibility);

        this.needsReset = false;
    }

    /**
     * Shows the active card's title, or clears it when no cards remain. In the non-empty case
     * currentIndex must be a valid position.
     */
    @Override
    public final void hide() {
        if (this.cards.size() == 0) {
            this.titleView.setText(null);
        } else {
            XWebView current = (XWebView) this.cards.get(currentIndex);
            this.titleView.setText(current.getTitle());
        }
    }

    /**
     * Triggers the active card's own click handling; nothing happens when that card is not laid
     * out.
     */
    @Override
    public final void clearTabs() {
        if (this.activeHolder != null) {
            this.activeHolder.card.callOnClick();
        }
    }

    /**
     * Requires a bind of the current tab first, since currentHolder is read without a check.
     */
    @Override
    public final View getView() {
        return this.currentHolder.itemView;
    }

    @Override
    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final SlideItemAnimator getSwipeHelper() {
        return this.swipeHelper;
    }

    /**
     * Redraws the first count cards, for example after their snapshots were replaced.
     */
    public final void setCardCount(int count) {
        notifyItemRangeChanged(0, count);
    }
}
