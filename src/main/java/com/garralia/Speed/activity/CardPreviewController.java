/*
 * Drives a simpler card preview: on the first committed page it draws the web view frame into a
 * bitmap, stores that as the page's snapshot, swaps the frame for the card pager and fades the
 * toolbar out. Later finished pages only refresh the snapshot. The pager and the activity share
 * one CardPreviewAdapter that reads the same webViews list.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garralia.Speed.R;
import com.garralia.Speed.callbacks.WebViewListener;
import com.garralia.Speed.tabs.TabDataSource;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.CardViewPager;
import com.garralia.Speed.view.XWebView;

import java.util.List;

public final class CardPreviewController extends WebViewListener {

    private final DecelerateInterpolator interpolator;
    private final BrowserActivity activity;
    private final LayoutInflater inflater;

    private final RelativeLayout toolbarLayout;
    private final FrameLayout backgroundFrame;
    private final FrameLayout webviewFrame;
    private final FrameLayout container;
    private final CardViewPager cardPager;

    /**
     * Snapshot size is screen width by screen height less 56 dp; if those are 1080 and 1920 and
     * dpToPx(56) gives 168, each snapshot is 1080 by 1752.
     */
    private final int snapshotWidth;
    private final int snapshotHeight;
    private final TabDataSource listener;
    final List webViews;
    /**
     * Set by the first onPageCommitted and never cleared in this class, so the swap to the pager
     * happens once per controller.
     */
    private boolean snapshotTaken;
    private Bitmap snapshot;

    public CardPreviewController(BrowserActivity activity, FrameLayout container, List webViews) {
        snapshotWidth = DisplayUtils.getScreenWidth();
        snapshotHeight = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(56);

        interpolator = new DecelerateInterpolator(1.0f);

        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
        this.webViews = webViews;
        this.container = container;

        cardPager = container.findViewById(R.id.card_pager);
        toolbarLayout = container.findViewById(R.id.toolbar_layout);
        backgroundFrame = container.findViewById(R.id.background_frame);
        webviewFrame = container.findViewById(R.id.webview_frame);

        listener = new CardPreviewAdapter(this, (byte) 0);

        this.activity.setNormalAdapter(listener);
        cardPager.setAdapter(listener);
    }

    @Override
    public final void onPageCommitted(XWebView view) {

        if (!snapshotTaken) {
            view.getWebView().flingScroll(0, 0);

            snapshot = Bitmap.createBitmap(snapshotWidth, snapshotHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(snapshot);
            webviewFrame.draw(c);
            view.setSnapshot(snapshot);
            snapshotTaken = true;
            webviewFrame.setVisibility(View.GONE);
            cardPager.setVisibility(View.VISIBLE);
            toolbarLayout.animate().alpha(0.0f).setDuration(200).setInterpolator(interpolator);
            cardPager.populate();
            cardPager.requestLayout();
        }
    }

    @Override
    public final void onPageFinished(XWebView view) {
        // Unlike onPageCommitted this has no guard, so every finished page gets a fresh full-size
        // bitmap drawn from the same frame.
        this.snapshot = Bitmap.createBitmap(snapshotWidth, snapshotHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(this.snapshot);
        webviewFrame.draw(c);
        view.setSnapshot(this.snapshot);

    }

    @Override
    public final boolean shouldBlock() {
        return true;
    }

}
