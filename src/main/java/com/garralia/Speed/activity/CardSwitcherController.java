/*
 * Runs the tab switcher on the browser screen. onPageCommitted shrinks the visible page into a
 * card: it draws the page into a half-size snapshot, moves both tab lists into cardFrame and
 * scales the host view down to 1, while expandCard scales a card back up to 2 and shows its page.
 * The helper listener classes read and write this object's package fields, chiefly expanding and
 * incognitoShown, which keep these two paths apart, and currentHost, currentList and
 * animatingView, which setIncognito switches between the normal and incognito stacks. Page
 * callbacks keep each XWebView's snapshot current.
 */
package com.garralia.Speed.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatorAdapter;
import com.garralia.Speed.animation.SlideItemAnimator;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.callbacks.Refreshable;
import com.garralia.Speed.callbacks.WebViewListener;
import com.garralia.Speed.tabs.CardStackAdapter;
import com.garralia.Speed.tabs.IncognitoCardStackAdapter;
import com.garralia.Speed.tabs.TabHost;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.CardFrame;
import com.garralia.Speed.view.XWebView;

import java.util.List;

@SuppressWarnings({"unused"})
public final class CardSwitcherController extends WebViewListener {

    final RelativeLayout toolbarLayout;
    final RecyclerView incognitoTabsList;
    final RecyclerView normalTabsList;
    final CardStackAdapter normalAdapter;
    final IncognitoCardStackAdapter incognitoAdapter;

    private View.OnTouchListener touchListener;
    private View.OnClickListener menuClickListener;
    private AnimatorAdapter closeListener;
    private AnimatorAdapter openListener;

    private final LayoutInflater inflater;

    // Shared by addWebView so every page it adds fills webviewFrame.
    private static final ViewGroup.LayoutParams matchParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

    final int screenWidth;
    // Page area below a 56 dp bar; halfWidth and halfHeight are the card snapshot size, so a card
    // at scale 2 covers the page again.
    final int pageHeight;
    // Area used for onPageFinished snapshots, 80 dp short of the screen; with a 1920 px screen and
    // dpToPx(80) of 240 it is 1680, halved to 840.
    private final int smallHeight;
    private final int toolbarHeight;
    final int halfWidth;
    final int halfHeight;
    private final int halfSmallHeight;

    private final int badgeSize;
    private final DecelerateInterpolator interpolator;
    private final DecelerateInterpolator fastInterpolator;

    // Handed to the activity as currentAction while the cards are on screen.
    Refreshable refreshCallback;
    final BrowserActivity activity;
    final List tabs;
    private final List incognitoTabs;
    // Adapter of the stack in use, normal or incognito; setIncognito swaps it, and it is hidden,
    // shown and refreshed around the animations.
    TabHost currentHost;
    // Written by WebViewCaptureCallback; onPageStarted and WebViewCleanupRunnable hand it to pages
    // as their snapshot.
    BitmapDrawable blurredSnapshot;
    XWebView activeWebView;
    // Set by onPageCommitted when it lays out the cards and cleared by CardOpenAnimatorListener;
    // it picks the branch of onPageCommitted and decides whether setIncognito opens or closes
    // cardFrame.
    boolean incognitoShown;
    // Set by expandCard and cleared by CardOpenAnimatorListener; onPageCommitted returns at once
    // while it is set.
    boolean expanding;
    // The view being scaled: the host view when shrinking, the new tab frame when expanding.
    View animatingView;

    final FrameLayout container;
    FrameLayout backgroundFrame;
    final FrameLayout webviewFrame;

    PopupWindow cardMenu;

    final View newTabButton;
    private final ImageView tabsButtonIcon;
    final TextView titleView;
    final CardFrame cardFrame;
    // Tab list of the active stack; CardOpenAnimatorListener checks whether it is mid-layout
    // before showing the host.
    RecyclerView currentList;
    private final TextView currentViewLabel;
    final int dimColor;

    private SlideItemAnimator currentAnimator;
    private SlideItemAnimator normalAnimator;
    private SlideItemAnimator incognitoAnimator;

    Handler handler;
    private Paint badgeTextPaint;
    private Paint badgeStrokePaint;
    private View.OnAttachStateChangeListener attachListener;

    @SuppressWarnings("deprecation")
    public CardSwitcherController(final BrowserActivity activity, FrameLayout container, List tabs, List incognitoTabs) {
        android.view.animation.DecelerateInterpolator interpolator2 = new android.view.animation.DecelerateInterpolator(1.0f);
        android.view.animation.DecelerateInterpolator fastInterpolator2 = new android.view.animation.DecelerateInterpolator(2.0f);

        screenWidth = DisplayUtils.getScreenWidth();
        pageHeight = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(56);
        smallHeight = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(80);
        // The halves set the card snapshot size; a 1080 px screen width gives halfWidth 540.
        halfWidth = (int) (screenWidth * 0.5f);
        halfHeight = (int) (pageHeight * 0.5f);
        halfSmallHeight = (int) (smallHeight * 0.5f);
        toolbarHeight = DisplayUtils.dpToPx(60);

        this.interpolator = interpolator2;
        this.fastInterpolator = fastInterpolator2;

        openListener = new CardOpenAnimatorListener(this);
        closeListener = new CardCloseAnimatorListener(this);
        menuClickListener = new CardMenuClickListener(this);
        touchListener = new CardTouchListener(this);
        refreshCallback = new CardSwitcherCallback(this);
        handler = MainHandler.getHandler();

        int size = DisplayUtils.dpToPx(56);
        badgeSize = size;

        attachListener = new TabAttachListener(this);

        this.activity = activity;

        inflater = this.activity.getLayoutInflater();

        this.tabs = tabs;
        this.incognitoTabs = incognitoTabs;
        this.container = container;

        cardFrame = this.container.findViewById(R.id.xcard_container);
        toolbarLayout = this.container.findViewById(R.id.toolbar_layout);
        backgroundFrame = this.container.findViewById(R.id.background_frame);
        webviewFrame = this.container.findViewById(R.id.webview_frame);
        normalTabsList = this.container.findViewById(R.id.xcard_view);
        incognitoTabsList = this.container.findViewById(R.id.xcard_view_incognito);
        // Starts on the normal stack; setIncognito switches list, host and animator together.
        currentList = normalTabsList;
        this.container.findViewById(R.id.xtabs_button).setOnClickListener(menuClickListener);
        this.container.findViewById(R.id.xcard_menu).setOnClickListener(menuClickListener);

        titleView = this.container.findViewById(R.id.card_view_title);

        currentViewLabel = this.container.findViewById(R.id.current_view);

        normalAdapter = new CardStackAdapter(this, this.activity, normalTabsList, cardFrame, tabs, titleView);

        incognitoAdapter = new IncognitoCardStackAdapter(this, this.activity, incognitoTabsList, cardFrame, incognitoTabs, titleView);
        this.activity.setNormalAdapter(normalAdapter);
        this.activity.setIncognitoAdapter(incognitoAdapter);

        currentHost = normalAdapter;
        normalAnimator = normalAdapter.getSwipeHelper();
        currentAnimator = normalAnimator;
        incognitoAnimator = incognitoAdapter.getSwipeHelper();

        tabsButtonIcon = container.findViewById(R.id.xtabs_button);
        newTabButton = container.findViewById(R.id.fab_new_tab);
        newTabButton.setOnTouchListener(touchListener);

        dimColor = Color.parseColor("#4D333333");

        // The first attach of webviewFrame runs TabAttachListener, which preloads the background
        // tabs and captures the start-page snapshot.
        webviewFrame.addOnAttachStateChangeListener(attachListener);

        cardFrame.setup(this, normalAdapter, normalTabsList, incognitoTabsList);

        badgeStrokePaint = new Paint();
        badgeStrokePaint.setColor(Color.WHITE);
        badgeStrokePaint.setTextAlign(Paint.Align.CENTER);
        badgeStrokePaint.setStyle(Paint.Style.STROKE);
        badgeStrokePaint.setStrokeWidth(DisplayUtils.dpToPx(1.6f));

        cornerRadius = DisplayUtils.dpToPx(0.6f);
        badgeTextPaint = new Paint();
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setAntiAlias(true);
        badgeTextPaint.setStyle(Paint.Style.FILL);
        badgeTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        badgeTextPaint.setTextSize(DisplayUtils.dpToPx(13));

        // Badge geometry: with badgeSize 168 px and an inset of 58.5 px the outline spans 58.5 to
        // 109.5 px on both axes, and the count is drawn centred on textX with textY as its
        // baseline.
        float inset = DisplayUtils.dpToPx(19.5f);
        textX = (int) DisplayUtils.dpToPx(27.5f);
        textY = (int) DisplayUtils.dpToPx(32.5f);
        badgeRect = new RectF(inset, inset, size - inset, size - inset);

        View.OnClickListener closeListener = new CloseTabsMenuDismissListener(this);
        setupCardMenu(closeListener);
        // Read by shouldBlock; the field is static, so later instances see true as well.
        initialized = true;
    }

    // Each of the three card_menu items dismisses the popup through its own listener; focusable
    // plus outside-touchable lets a tap elsewhere close it.
    private void setupCardMenu(View.OnClickListener closeListener) {
        View view = inflater.inflate(R.layout.card_menu, null);
        view.findViewById(R.id.card_new_tab).setOnClickListener(new NewTabMenuDismissListener(this));
        view.findViewById(R.id.card_new_incognito).setOnClickListener(new NewIncognitoMenuDismissListener(this));
        view.findViewById(R.id.card_close_tabs).setOnClickListener(closeListener);
        this.cardMenu = new PopupWindow(view, DisplayUtils.dpToPx(210), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.cardMenu.setFocusable(true);
        this.cardMenu.setOutsideTouchable(true);
        this.cardMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    // Opens a card back into its page; delay postpones the scale-up, and openListener finishes the
    // move whether it ends or is cancelled. A sourceView that is already current is only resumed,
    // any other non-null one is shown through the activity, and null skips both.
    public final void expandCard(XWebView sourceView, final FrameLayout newTab, int delay) {
        // Set before anything else so onPageCommitted ignores commits during the expand.
        expanding = true;
        animatingView = newTab;
        activeWebView = sourceView;
        activity.resetBackAction();

        webviewFrame.setVisibility(View.VISIBLE);
        toolbarLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);

        if (sourceView != null) {
            if (activity.getCurrentWebView() != sourceView) {
                activity.showWebView(sourceView, false);
            } else {
                sourceView.onResume();
            }
        }
        // Scale 2 is full-page size for a card whose snapshot was halved; the scale-up runs 240 ms
        // after the given delay.
        animatingView.animate().scaleY(2).scaleX(2).setDuration(240).setStartDelay(delay).setInterpolator(interpolator)
                .setListener(openListener);
        // The toolbar fades in from 100 ms on while the new-tab button fades out over the first
        // 100 ms.
        toolbarLayout.animate().alpha(1.0f).setInterpolator(interpolator).setDuration(150).setStartDelay(100);
        ObjectAnimator.ofFloat(newTabButton, View.ALPHA, 1.0f, 0).setDuration(100).start();
        this.activity.refreshToolbar();
    }

    // Draws the tab count badge shown on the tabs button
    public final void drawTabCount(int numTabs) {
        // A fresh badgeSize square bitmap is made on each call; 12 tabs, for example, draws the
        // text 12 centred on textX inside the outline.
        Bitmap bitmap = Bitmap.createBitmap(badgeSize, badgeSize, Bitmap.Config.ARGB_8888);
        String num = String.valueOf(numTabs);
        Canvas c = new Canvas(bitmap);

        c.drawRoundRect(badgeRect, cornerRadius, cornerRadius, badgeStrokePaint);
        c.drawText(num, textX, textY, badgeTextPaint);

        tabsButtonIcon.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
    }

    public final void addWebView(XWebView webview) {
        // Index 0 puts the page behind the frame's other children. The posted remover runs on a
        // later main-loop turn; each page gets its own, so none is left in the frame.
        webviewFrame.addView(webview.getWebView(), 0, matchParams);
        handler.post(new WebViewRemover(this, (byte) 0).setWebView(webview.getWebView()));
    }

    // Switches every per-stack reference at once: list, host, animator, label and badge count,
    // hiding the host after the swap.
    public final void setIncognito(boolean isIncognito) {
        if (isIncognito) {
            currentList = incognitoTabsList;
            incognitoAdapter.setSelectionActive(true);
            normalAdapter.setAnimationEnabled(false);
            this.currentHost = this.incognitoAdapter;
            currentAnimator = incognitoAnimator;
            currentViewLabel.setText("INCOGNITO");
            currentHost.hide();
            drawTabCount(this.incognitoTabs.size());
            // cardFrame is opened or closed here only while incognitoShown is false.
            if (!incognitoShown) {
                cardFrame.open(false);
            }
        } else {
            currentList = normalTabsList;
            normalAdapter.setAnimationEnabled(true);
            incognitoAdapter.setSelectionActive(false);
            currentHost = this.normalAdapter;
            currentAnimator = normalAnimator;
            currentViewLabel.setText("TABS");
            currentHost.hide();
            drawTabCount(this.tabs.size());
            if (!incognitoShown) {
                cardFrame.close(false);
            }
        }
    }

    // A newly started page shows blurredSnapshot until onPageFinished draws its own.
    @Override
    public final void onPageStarted(XWebView view) {
        view.setSnapshot(blurredSnapshot);
    }

    @Override
    public boolean shouldBlock() {
        return initialized;
    }

    // Lays out the cards on the first call and passes later calls to currentHost.clearTabs until
    // an expand resets incognitoShown; the whole call is skipped while expanding is set.
    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onPageCommitted(final XWebView view) {
        if (expanding) {
            return;
        }

        if (!incognitoShown) {
            // Removed from container ahead of cardFrame.addView below, as a view can have only one
            // parent.
            container.removeView(normalTabsList);
            container.removeView(incognitoTabsList);
            normalTabsList.setVisibility(View.VISIBLE);
            incognitoTabsList.setVisibility(View.VISIBLE);
            cardFrame.setVisibility(View.VISIBLE);

            // Set early so a repeated call, such as one from refreshCallback, takes the else
            // branch.
            incognitoShown = true;
            normalAdapter.setSwiping(true);
            incognitoAdapter.setReorderMode(true);
            currentHost.hide();
            activeWebView = view;
            activeWebView.getWebView().flingScroll(0, 0);
            // A full-size draw of the frame, then a half-size copy; 1080 by 1752 becomes 540 by
            // 876, and the full bitmap is recycled once the copy exists.
            Bitmap bitmap = Bitmap.createBitmap(screenWidth, pageHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            webviewFrame.draw(c);
            BitmapDrawable snapshot = new BitmapDrawable(activity.getResources(),
                    Bitmap.createScaledBitmap(bitmap, halfWidth, halfHeight, false));
            bitmap.recycle();
            view.setSnapshot(snapshot);
            currentAnimator.setChangeRequested(false);
            animatingView = currentHost.getView();
            animatingView.setBackground(snapshot);
            // Incognito goes in first so normal lies on top inside cardFrame.
            cardFrame.addView(incognitoTabsList);
            cardFrame.addView(normalTabsList);
            webviewFrame.setVisibility(View.GONE);
            newTabButton.setVisibility(View.VISIBLE);

            // Shrinks the host to scale 1; closeListener then pauses the page and sets
            // currentAction.
            animatingView.animate().scaleX(1).scaleY(1).setDuration(240).setInterpolator(interpolator)
                    .setListener(closeListener);
            toolbarLayout.animate().alpha(0).setDuration(200).setInterpolator(interpolator);

            // The new-tab button fades in only once the 200 ms toolbar fade has run.
            newTabButton.animate().alpha(1.0f).setDuration(150).setStartDelay(200);

            currentHost.refresh();
            // Stored last so the activity's current action re-enters this method.
            activity.currentAction = refreshCallback;
        } else {
            titleView.setVisibility(View.GONE);
            currentHost.clearTabs();
        }
    }

    // Draws only the web view, not the whole frame, into a screenWidth by smallHeight bitmap and
    // keeps a half-size copy as the page snapshot.
    @Override
    public final void onPageFinished(XWebView view) {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, smallHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.getWebView().draw(c);
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
                Bitmap.createScaledBitmap(bitmap, halfWidth, halfSmallHeight, false));
        bitmap.recycle();
        view.setSnapshot(drawable);
        // Scroll restoring is posted so it runs after this callback returns, one per page.
        handler.post(new ScrollRestorer(this, (byte) 0).setSource(view));
    }

    // Static, so it is shared by all instances; this class only ever sets it to true.
    private static boolean initialized;
    private RectF badgeRect;
    private float cornerRadius;
    private int textX;
    private int textY;

}
