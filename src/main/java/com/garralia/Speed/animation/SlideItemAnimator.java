/*
 * Item animator for a RecyclerView. It fades removed items, slides moved items back from their old
 * place, and slides in one chosen addition from half a screen below. A change is animated only
 * when requested, and then as a move. The animate* methods prepare each view and queue a record.
 * runPendingAnimations starts removals at once and hands moves, changes and additions to
 * runnables, delayed to follow the removals; additions also wait for moves and changes. The add,
 * move, remove and change-fade listeners clear finished holders and call dispatchIfIdle.
 * endAnimation and endAnimations settle pending, batched and running work.
 */
package com.garralia.Speed.animation;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.garralia.Speed.update.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Removals, moves and changes are collected in the pending lists until runPendingAnimations() starts them. Started
 * work is tracked in the batch lists (*Lists) and in the running lists (*Animations) until each
 * listener removes its holder. Only the addition at pendingPosition is animated.
 */
public final class SlideItemAnimator extends SimpleItemAnimator {
    /**
     * Receives onAnimationsFinished from AddListener each time a slide-in ends.
     */
    final AnimationCallback listener;
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Slide-in distance: half the screen height as DisplayUtils reports it, read once when the
     * animator is built.
     */
    private final int addOffset = DisplayUtils.getScreenHeight() / 2;
    private ArrayList pendingRemovals = new ArrayList();
    private ArrayList pendingAdditions = new ArrayList();
    private ArrayList pendingMoves = new ArrayList();
    private ArrayList pendingChanges = new ArrayList();
    /**
     * Each batch list holds one ArrayList per runPendingAnimations call, kept until its runnable
     * starts it or endAnimation empties it.
     */
    ArrayList additionsLists = new ArrayList();
    ArrayList movesLists = new ArrayList();
    ArrayList changesLists = new ArrayList();
    /**
     * Running lists hold holders whose animator has started and whose listener has not yet removed
     * them.
     */
    ArrayList addAnimations = new ArrayList();
    ArrayList moveAnimations = new ArrayList();
    ArrayList removeAnimations = new ArrayList();
    ArrayList changeAnimations = new ArrayList();
    /**
     * Set through setChangeRequested and cleared by the next animateChange, so it covers exactly
     * one change.
     */
    private boolean changeRequested;
    /**
     * Adapter position whose addition animateAdd accepts; it is reset to -1 after the first match,
     * so later additions are not animated until a new position is set.
     */
    private int pendingPosition;

    public SlideItemAnimator(final AnimationCallback listener) {
        this.listener = listener;
    }

    /**
     * Resets and reports each holder still in the record; clearChangeHolder nulls the matching
     * fields, and the record itself stays in whatever list holds it.
     */
    private void endChange(final ChangeInfo changeRecord) {
        if (changeRecord.oldHolder != null) {
            this.clearChangeHolder(changeRecord, changeRecord.oldHolder);
        }

        if (changeRecord.newHolder != null) {
            this.clearChangeHolder(changeRecord, changeRecord.newHolder);
        }
    }

    /**
     * Cancels each holder's view animation, walking from the end so that, if a listener callback
     * removes the current entry, the unvisited entries keep their indices.
     */
    private static void cancelAnimations(final List list) {
        for (int i = list.size() - 1; i >= 0; --i) {
            ViewCompat.animate(((RecyclerView.ViewHolder) list.get(i)).itemView).cancel();
        }
    }

    /**
     * For each record that refers to holder, clears that side, and removes the record once both
     * sides are gone. Example: a record with old A and new B, called with A, keeps B; a later call
     * with B removes the record.
     */
    private void removeHolderFromChanges(final List list, final RecyclerView.ViewHolder holder) {
        for (int i = list.size() - 1; i >= 0; --i) {
            final ChangeInfo record = (ChangeInfo) list.get(i);
            if (this.clearChangeHolder(record, holder)) {
                if (record.oldHolder == null && record.newHolder == null) {
                    list.remove(record);
                }
            }
        }
    }

    /**
     * The new side is checked first, so when both sides are the same holder one call clears only
     * newHolder. It returns false and changes nothing when neither side matches; on a match the
     * view is reset to alpha 1 and zero translation and the holder is reported finished.
     */
    private boolean clearChangeHolder(final ChangeInfo record, final RecyclerView.ViewHolder holder) {
        if (record.newHolder == holder) {
            record.newHolder = null;
        } else {
            if (record.oldHolder != holder) {
                return false;
            }

            record.oldHolder = null;
        }

        final View v = holder.itemView;
        ViewCompat.setAlpha(v, 1.0F);
        ViewCompat.setTranslationX(v, 0.0F);
        ViewCompat.setTranslationY(v, 0.0F);
        this.dispatchAnimationFinished(holder);
        return true;
    }

    /**
     * Sets the view's own animator back to the interpolator of a fresh ValueAnimator, then ends
     * any work this class holds for the holder, so a new request starts from a settled view.
     */
    private void clearAnimation(final RecyclerView.ViewHolder holder) {
        holder.itemView.animate().setInterpolator(new ValueAnimator().getInterpolator());
        this.endAnimation(holder);
    }

    /**
     * The listeners call this after removing their holder, and endAnimation calls it at its end.
     */
    final void dispatchIfIdle() {
        // dispatchAnimationsFinished is called only when isRunning reports nothing pending, batched or running.
        if (!this.isRunning()) {
            this.dispatchAnimationsFinished();
        }

    }

    /**
     * Does nothing when all four pending lists are empty. Moves, changes and additions are copied
     * into new batch lists, registered in the *Lists fields and their pending lists cleared before
     * any runnable runs, so calls made in the meantime queue into fresh lists.
     */
    @Override
    public final void runPendingAnimations() {
        final boolean removals = !this.pendingRemovals.isEmpty();
        final boolean moves = !this.pendingMoves.isEmpty();
        final boolean changes = !this.pendingChanges.isEmpty();
        final boolean additions = !this.pendingAdditions.isEmpty();
        if (removals || moves || additions || changes) {
            for (final Object pendingRemoval : this.pendingRemovals) {
                final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) pendingRemoval;
                final View view = holder.itemView;
                final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
                // Registered before start, so the RemoveListener's removal finds the holder;
                // removals need no batch list because they go straight from pending to running.
                this.removeAnimations.add(holder);
                animator.setDuration(this.getRemoveDuration()).alpha(0.0F).setListener(new RemoveListener(this, holder, animator)).start();
            }

            this.pendingRemovals.clear();
            if (moves) {
                final ArrayList moveRequest = new ArrayList();
                moveRequest.addAll(this.pendingMoves);
                this.movesLists.add(moveRequest);
                this.pendingMoves.clear();
                final Runnable runnable = new MoveRunnable(this, moveRequest);
                // When this pass has removals, the moves are posted on the first moved view to
                // begin after the fade; otherwise they start at once.
                if (removals) {
                    ViewCompat.postOnAnimationDelayed(((MoveRecord) moveRequest.get(0)).holder.itemView, runnable, this.getRemoveDuration());
                } else {
                    runnable.run();
                }
            }

            if (changes) {
                final ArrayList changeRequest = new ArrayList();
                changeRequest.addAll(this.pendingChanges);
                this.changesLists.add(changeRequest);
                this.pendingChanges.clear();
                final Runnable runnable = new ChangeRunnable(this, changeRequest);
                if (removals) {
                    ViewCompat.postOnAnimationDelayed(((ChangeInfo) changeRequest.get(0)).oldHolder.itemView, runnable, this.getRemoveDuration());
                } else {
                    runnable.run();
                }
            }

            if (additions) {
                final ArrayList additionRequest = new ArrayList();
                additionRequest.addAll(this.pendingAdditions);
                this.additionsLists.add(additionRequest);
                this.pendingAdditions.clear();

                final Runnable runnable = new AddRunnable(this, additionRequest);
                if (!removals && !moves && !changes) {
                    runnable.run();
                } else {
                    // Additions wait for the removals plus the longer of moves and changes, since
                    // those two run side by side. Example: remove 120, move 250 and no change give
                    // 120 + max(250, 0) = 370 ms.
                    final long delay = (removals ? this.getRemoveDuration() : 0L) + Math.max(moves ? this.getMoveDuration() : 0L, changes ? this.getChangeDuration() : 0L);
                    ViewCompat.postOnAnimationDelayed(((RecyclerView.ViewHolder) additionRequest.get(0)).itemView, runnable, delay);
                }
            }
        }

    }

    /**
     * The next animateAdd for a holder at this adapter position is the one that slides in.
     */
    public final void setPendingPosition(final int position) {
        this.pendingPosition = position;
    }

    public final void setChangeRequested(final boolean requested) {
        this.changeRequested = requested;
    }

    /**
     * clearAnimation first ends any earlier queued or running work for the holder, so it does not
     * sit in two lists at once.
     */
    @Override
    public final boolean animateRemove(final RecyclerView.ViewHolder holder) {
        // Every removal is accepted; its fade starts at the next runPendingAnimations().
        this.clearAnimation(holder);
        this.pendingRemovals.add(holder);
        return true;
    }

    /**
     * fromX and fromY add the view's current translation, so an item caught mid-animation starts
     * from where it is drawn. That translation is read before clearAnimation, which can reset it.
     * The view is then offset by minus the distance so it looks unmoved after layout, and
     * MoveRunnable animates the offset back to zero. Example: fromY 100 with translationY 20 gives
     * 120; toY 300 gives deltaY 180 and translationY -180.
     */
    @Override
    public final boolean animateMove(final RecyclerView.ViewHolder holder, final int fromXIn, final int fromYIn, final int toXIn, final int toYIn) {
        final View view = holder.itemView;
        final int fromX = (int) (fromXIn + ViewCompat.getTranslationX(holder.itemView));
        final int fromY = (int) (fromYIn + ViewCompat.getTranslationY(holder.itemView));
        this.clearAnimation(holder);
        final int deltaX = toXIn - fromX;
        final int deltaY = toYIn - fromY;
        // With no distance, dispatchAnimationFinished is called at once and false is returned, so no move is queued.
        if (deltaX == 0 && deltaY == 0) {
            this.dispatchAnimationFinished(holder);
            return false;
        } else {
            if (deltaX != 0) {
                ViewCompat.setTranslationX(view, (float) (-deltaX));
            }

            if (deltaY != 0) {
                ViewCompat.setTranslationY(view, (float) (-deltaY));
            }

            this.pendingMoves.add(new MoveRecord(holder, fromX, fromY, toXIn, toYIn, (byte) 0));
            return true;
        }
    }

    // A requested change is animated once, and only as a move of the same holder
    @Override
    public final boolean animateChange(final RecyclerView.ViewHolder oldHolder, final RecyclerView.ViewHolder newHolder, final int fromX, final int fromY, final int toX, final int toY) {
        if (this.changeRequested) {
            this.changeRequested = false;
            if (oldHolder == newHolder) {
                // Only an identical holder is animated, as a plain move. A different pair is
                // reported finished at once, like every change that is not animated.
                return this.animateMove(oldHolder, fromX, fromY, toX, toY);
            }
        }

        // The old holder is reported as the old item and the new one as new, and a shared holder
        // is reported only once. Returning false requests no later runPendingAnimations call for
        // this change.
        this.dispatchChangeFinished(oldHolder, true);
        if (newHolder != oldHolder) {
            this.dispatchChangeFinished(newHolder, false);
        }
        return false;
    }


    /**
     * True while any of the four pending lists, the three batch lists or the four running lists
     * holds anything.
     */
    @Override
    public final boolean isRunning() {
        return !this.pendingAdditions.isEmpty() ||
                !this.pendingChanges.isEmpty() ||
                !this.pendingMoves.isEmpty() ||
                !this.pendingRemovals.isEmpty() ||
                !this.moveAnimations.isEmpty() ||
                !this.removeAnimations.isEmpty() ||
                !this.addAnimations.isEmpty() ||
                !this.changeAnimations.isEmpty() ||
                !this.movesLists.isEmpty() ||
                !this.additionsLists.isEmpty() ||
                !this.changesLists.isEmpty();
    }

    // Only the item at the pending position slides in, starting from below
    @Override
    public final boolean animateAdd(final RecyclerView.ViewHolder holder) {
        // Any other holder returns false at once and its view is left untouched.
        if (((AnimatableHolder) holder).getAdapterPosition() != this.pendingPosition) {
            return false;
        } else {
            // Resetting to -1 means a second holder reporting the same position in this pass is
            // not animated.
            this.pendingPosition = -1;
            this.clearAnimation(holder);
            final View view = holder.itemView;
            // The view starts invisible and half a screen lower, and AddRunnable animates both
            // values back.
            ViewCompat.setAlpha(view, 0.0F);
            ViewCompat.setTranslationY(view, (float) this.addOffset);
            this.pendingAdditions.add(holder);
            return true;
        }
    }

    /**
     * Pending work is finished in place first: views of pending moves and additions are reset, and
     * every pending holder is reported finished. The second part runs only if something is still
     * batched or running. It settles batched records, cancels running animators and reports one
     * overall finish.
     */
    @Override
    public final void endAnimations() {
        // Lists are walked backwards so remove(i) does not shift entries not yet visited.
        for (int i = this.pendingMoves.size() - 1; i >= 0; --i) {
            final MoveRecord record = (MoveRecord) this.pendingMoves.get(i);
            final View view = record.holder.itemView;
            ViewCompat.setTranslationY(view, 0.0F);
            ViewCompat.setTranslationX(view, 0.0F);
            this.dispatchAnimationFinished(record.holder);
            this.pendingMoves.remove(i);
        }

        // animateRemove does not alter the view, so a pending removal needs only the report.
        for (int i = this.pendingRemovals.size() - 1; i >= 0; --i) {
            final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.pendingRemovals.get(i);
            this.dispatchAnimationFinished(holder);
            this.pendingRemovals.remove(i);
        }

        for (int i = this.pendingAdditions.size() - 1; i >= 0; --i) {
            final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.pendingAdditions.get(i);
            final View view = holder.itemView;
            ViewCompat.setAlpha(view, 1.0F);
            this.dispatchAnimationFinished(holder);
            this.pendingAdditions.remove(i);
        }

        for (int i = this.pendingChanges.size() - 1; i >= 0; --i) {
            this.endChange((ChangeInfo) this.pendingChanges.get(i));
        }

        this.pendingChanges.clear();
        if (this.isRunning()) {
            // Batched moves have not started, so each view's offset is cleared directly, the
            // holder is reported, and an emptied batch is dropped from movesLists.
            for (int i = this.movesLists.size() - 1; i >= 0; --i) {
                final ArrayList moves = (ArrayList) this.movesLists.get(i);
                for (int j = moves.size() - 1; j >= 0; --j) {
                    final MoveRecord moveRecord = (MoveRecord) moves.get(j);
                    final View view = moveRecord.holder.itemView;
                    ViewCompat.setTranslationY(view, 0.0F);
                    ViewCompat.setTranslationX(view, 0.0F);
                    this.dispatchAnimationFinished(moveRecord.holder);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        this.movesLists.remove(moves);
                    }
                }
            }

            // Batched additions get alpha 1 and are reported finished, and an emptied batch is
            // dropped from additionsLists.
            for (int i = this.additionsLists.size() - 1; i >= 0; --i) {
                final ArrayList additions = (ArrayList) this.additionsLists.get(i);
                for (int j = additions.size() - 1; j >= 0; --j) {
                    final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) additions.get(j);
                    final View view = holder.itemView;
                    ViewCompat.setAlpha(view, 1.0F);
                    this.dispatchAnimationFinished(holder);
                    additions.remove(j);
                    if (additions.isEmpty()) {
                        this.additionsLists.remove(additions);
                    }
                }
            }

            for (int i = this.changesLists.size() - 1; i >= 0; --i) {
                final ArrayList changes = (ArrayList) this.changesLists.get(i);
                for (int j = changes.size() - 1; j >= 0; --j) {
                    this.endChange((ChangeInfo) changes.get(j));
                    if (changes.isEmpty()) {
                        this.changesLists.remove(changes);
                    }
                }
            }

            // Running animators are cancelled after the batches are settled, then one overall
            // finish is reported.
            cancelAnimations(this.removeAnimations);
            cancelAnimations(this.moveAnimations);
            cancelAnimations(this.addAnimations);
            cancelAnimations(this.changeAnimations);
            this.dispatchAnimationsFinished();
        }

    }

    /**
     * Stops the view's animator, then searches every list for the holder in this order: pending
     * moves, pending changes, pending removals, pending additions, change batches, move batches,
     * addition batches, running lists. Each match resets the view's alpha or translation and
     * reports the holder finished, and emptied batches are dropped. The final idle check reports
     * the overall finish when nothing is left.
     */
    @Override
    public final void endAnimation(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        for (int i = this.pendingMoves.size() - 1; i >= 0; --i) {
            if (((MoveRecord) this.pendingMoves.get(i)).holder == holder) {
                ViewCompat.setTranslationY(view, 0.0F);
                ViewCompat.setTranslationX(view, 0.0F);
                this.dispatchAnimationFinished(holder);
                this.pendingMoves.remove(i);
            }
        }

        this.removeHolderFromChanges(this.pendingChanges, holder);
        if (this.pendingRemovals.remove(holder)) {
            ViewCompat.setAlpha(view, 1.0F);
            this.dispatchAnimationFinished(holder);
        }

        if (this.pendingAdditions.remove(holder)) {
            ViewCompat.setAlpha(view, 1.0F);
            this.dispatchAnimationFinished(holder);
        }

        for (int i = this.changesLists.size() - 1; i >= 0; --i) {
            final ArrayList changes = (ArrayList) this.changesLists.get(i);
            this.removeHolderFromChanges(changes, holder);
            if (changes.isEmpty()) {
                this.changesLists.remove(i);
            }
        }

        for (int i = this.movesLists.size() - 1; i >= 0; --i) {
            final ArrayList moves = (ArrayList) this.movesLists.get(i);
            for (int j = moves.size() - 1; j >= 0; --j) {
                if (((MoveRecord) moves.get(j)).holder == holder) {
                    ViewCompat.setTranslationY(view, 0.0F);
                    ViewCompat.setTranslationX(view, 0.0F);
                    this.dispatchAnimationFinished(holder);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        this.movesLists.remove(i);
                    }
                    // After a match the inner loop stops, and the outer loop goes on to earlier
                    // batches.
                    break;
                }
            }
        }

        for (int i = this.additionsLists.size() - 1; i >= 0; --i) {
            final ArrayList additions = (ArrayList) this.additionsLists.get(i);
            if (additions.remove(holder)) {
                ViewCompat.setAlpha(view, 1.0F);
                this.dispatchAnimationFinished(holder);
                if (additions.isEmpty()) {
                    this.additionsLists.remove(i);
                }
            }
        }

        // Running lists are cleared without a visual reset, since the animator was already
        // cancelled above.
        this.removeAnimations.remove(holder);
        this.addAnimations.remove(holder);
        this.changeAnimations.remove(holder);
        this.moveAnimations.remove(holder);
        this.dispatchIfIdle();
    }
}
