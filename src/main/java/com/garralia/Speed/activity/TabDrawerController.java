package com.garralia.Speed.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.Background;
import com.garralia.Speed.view.DrawerFrame;
import com.garralia.Speed.view.XWebView;

import java.util.List;

/**
 * Bottom drawer controller.
 *
 * <p>Manages the bottom navigation toolbar, tab panel switching (normal/incognito/horizontal/bookmarks/files),
 * webview thumbnail snapshots, and drawer enter/exit animations.</p>
 */
public final class TabDrawerController extends com.garralia.Speed.callbacks.WebViewListener implements com.garralia.Speed.callbacks.ProgressListener {

    // region Dependencies
    final BrowserActivity activity;
    final List normalTabs;
    private final List incognitoTabs;
    // endregion

    // region UI Frames
    FrameLayout rootFrame;
    /**
     * Set to null in the constructor when the drawer starts in normal mode, and set to null again
     * by clearBackgroundFrame. Readers must handle null.
     */
    FrameLayout backgroundFrame;
    FrameLayout webviewFrame;
    final DrawerFrame bottomDrawerFrame;
    // endregion

    // region Bottom Drawer
    RelativeLayout bottomDrawer;
    private View shadowOverlay;
    Background background;
    // endregion

    // region Bottom Toolbar Buttons
    private RelativeLayout bottomToolbar;
    // endregion

    // region Drawer Positions
    /**
     * Base Y position of the bottom drawer (at bottom of screen)
     */
    private int drawerBaseY;
    /**
     * Base Y position plus 3dp
     */
    int drawerBottomY;
    /**
     * Y position of the background in horizontal tab mode
     */
    int drawerMidY;
    /**
     * Mid Y position plus 22dp
     */
    int drawerTopY;

    /** Snapshot height in normal card mode */
    private int normalDrawerY;
    /** Snapshot height in short card mode */
    private int shortDrawerY;
    /**
     * Not read anywhere in this class.
     */
    private final int offsetNormal = DisplayUtils.dpToPx(79);
    /** Toolbar translation while it is hidden */
    private final int hiddenOffset = DisplayUtils.dpToPx(98);

    /** Snapshot bitmap height (normal or short depending on mode) */
    int snapshotHeight;
    // endregion

    // region Drawer Thumbnail Dimensions
    /**
     * Screen width, used as snapshot width
     */
    int screenWidth;
    /**
     * Current thumbnail height (normal or short)
     */
    int thumbHeight;
    /**
     * Thumbnail width
     */
    int thumbWidth;
    /**
     * Tab thumbnail height for normal (non-short) cards
     */
    private int thumbHeightNormal;
    /**
     * Tab thumbnail height for short cards
     */
    private int thumbHeightShort;
    // endregion

    // region Tab List Views
    private final RecyclerView normalTabsList;
    final RecyclerView incognitoTabsList;
    final RecyclerView horizontalTabsList;
    final RecyclerView horizontalIncognitoTabsList;
    // endregion

    // region Cached Bitmap
    /**
     * Bitmap handed to a web view when its page starts loading
     */
    Bitmap cachedBitmap;
    // endregion

    // region Presenters and Adapters
    com.garralia.Speed.tabs.BottomTabListAdapter currentPresenter;
    /**
     * The presenters stay null until the first enterNormalMode call, and the card adapters stay
     * null until the first enterHorizontalMode call. Code that uses one must run after the
     * matching mode has been entered once.
     */
    com.garralia.Speed.tabs.BottomTabListAdapter normalTabsPresenter;
    private com.garralia.Speed.tabs.BottomTabListAdapter incognitoTabsPresenter;
    com.garralia.Speed.tabs.TabCardAdapter currentAdapter;
    com.garralia.Speed.tabs.TabCardAdapter normalTabsAdapter;
    com.garralia.Speed.tabs.TabCardAdapter incognitoTabsAdapter;
    // endregion

    // region File Browser Views
    final RecyclerView fileList;
    /**
     * File browser of the files panel
     */
    final BookmarkFileBrowser filesAdapter;
    /**
     * Toolbar of the bookmark panel
     */
    RelativeLayout bookmarkToolbar;
    /**
     * Toolbar of the files panel
     */
    RelativeLayout fileToolbar;
    private final RecyclerView bookmarkList;
    /**
     * Bookmark panel
     */
    private final BottomBookmarkPanel bookmarksAdapter;
    // endregion

    // region State
    final AppPreferences prefs = AppPreferences.getInstance();
    /**
     * Normal (non-horizontal) tab mode
     */
    boolean normalMode = true;
    /**
     * Cached screen orientation
     */
    private int orientation;
    /**
     * Currently selected tab label view
     */
    TextView selectedTabLabel;
    /**
     * Last Y translation applied to the background drawer
     */
    private float lastDrawerY;
    /**
     * Cached short card mode preference
     */
    private boolean shortCardMode;
    /**
     * Active card item layout resource
     */
    private int cardLayoutRes;
    /**
     * Whether the first forced mode entry has happened
     */
    private boolean initialShown;
    /**
     * Whether the bottom toolbar is hidden while the drawer is closed
     */
    private boolean toolbarHidden;
    // endregion

    // region Colors
    /**
     * Selected tab label color (white or dark gray depending on the theme preference)
     */
    int selectedTextColor;
    /**
     * Dark gray for selected tabs
     */
    private int grayDarkColor;
    /**
     * Medium dark gray for unselected tabs
     */
    int grayMediumDarkColor;
    // endregion

    // region Tab Labels/Buttons
    /**
     * Label for the normal (non-incognito) tabs panel button
     */
    TextView normalTabsLabel;
    /**
     * Label for the incognito tabs panel button
     */
    TextView incognitoTabsLabel;
    /**
     * Label for the bookmarks panel button
     */
    TextView bookmarksLabel;
    /**
     * Label for the files panel button
     */
    TextView filesLabel;
    /**
     * Title of the horizontal card view
     */
    TextView cardViewTitle;
    /**
     * Toolbar button to create a new tab
     */
    ImageView newTabButton;
    /**
     * Toolbar bookmark button (short mode)
     */
    ImageView bookmarkButton;
    /**
     * Second bookmark button, shown in normal card mode
     */
    private ImageView bookmarkButton2;
    /**
     * Toolbar back button
     */
    ImageView backButton;
    /**
     * Toolbar forward button
     */
    private ImageView forwardButton;
    /**
     * Toolbar tabs button
     */
    private ImageView tabsButton;
    /**
     * Toolbar overflow menu button
     */
    private ImageView menuButton;
    // endregion

    // region Helper View
    /**
     * Helper view whose alpha animation carries the panel listeners
     */
    View blankView;
    // endregion

    // region Navigation State
    /**
     * Currently loaded URL in the webview
     */
    private String currentUrl = "";
    /**
     * Previously loaded URL
     */
    private String lastUrl = "";
    /**
     * Last webview scroll Y position
     */
    private int lastScrollY = 0;
    // endregion

    // region Listeners
    /**
     * Current panel state action, executed before switching panels.
     */
    Action state = new NoOpPanelListener(this);
    /**
     * Listener for toolbar button clicks (new tab, tabs, menu, back, forward).
     */
    View.OnClickListener toolbarClickListener = new ToolbarClickListener(this);
    /**
     * Long-press listener for the new tab button.
     */
    View.OnLongClickListener newTabLongClickListener = new DrawerReopenTabLongClickListener(this);
    /**
     * Listener for tab panel label clicks (normal/incognito/bookmarks/files).
     */
    private View.OnClickListener tabSwitchClickListener = new TabBarClickListener(this);
    // endregion

    // region Animation End Listeners
    /**
     * Listener used when the drawer is closed.
     */
    AnimatorListenerBase currentAnimListener;
    /**
     * Whichever listener is in currentAnimListener is attached to the overlay fade-out in
     * onProgress and hideOverlay, so it runs when the close animation ends.
     */
    AnimatorListenerBase defaultAnimListener = new HideTabsAnimationListener(this);
    AnimatorListenerBase normalAnimListener = new CardAnimationEndListener(this);
    AnimatorListenerBase filesAnimListener = new ListAnimationEndListener(this);
    /**
     * Chosen by onMaxProgress(1); bookmarksAnimListener below is chosen by onMaxProgress(2).
     */
    private AnimatorListenerBase incognitoAnimListener = new ForwardAnimationEndListener(this);
    private AnimatorListenerBase bookmarksAnimListener = new BackAnimationEndListener(this);
    // endregion

    // region Refreshable
    /**
     * Refreshable handed to the activity while the drawer is shown.
     */
    com.garralia.Speed.callbacks.Refreshable drawerBackListener = new CloseTabDrawerAction(this);
    // endregion

    // region Main Handler and Runnables
    final Handler mainHandler = com.garralia.Speed.callbacks.MainHandler.getHandler();
    /**
     * View attach listener for webview frame attachment.
     */
    private View.OnAttachStateChangeListener webFrameAttachListener = new AttachStateListener(this);
    /**
     * Reusable listener bound to the panel being shown.
     */
    private SwapViewAnimationListener swapAnimListener = new SwapViewAnimationListener(this, (byte) 0);
    /**
     * MATCH_PARENT for webview attachment.
     */
    private static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Deceleration interpolator for slide animations.
     */
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0f);
    /**
     * Accelerate-decelerate interpolator for drawer close animations.
     */
    private final AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Runnable run when the URL or scroll position changed.
     */
    private Runnable urlChangedRunnable = new TabUpdateRunnable(this);
    // endregion

    // region Constructor

    public TabDrawerController(BrowserActivity activity, FrameLayout rootFrame, List normal, List incognito) {
        this.activity = activity;
        this.rootFrame = rootFrame;
        normalTabs = normal;
        incognitoTabs = incognito;
        bottomDrawerFrame = (DrawerFrame) rootFrame.findViewById(R.id.bottomDrawerFrame);
        shadowOverlay = bottomDrawerFrame.findViewById(R.id.shadowOverlay);
        bottomDrawer = (RelativeLayout) bottomDrawerFrame.findViewById(R.id.bottom_drawer);
        // Drawer positions derived from the screen height
        drawerBaseY = activity.getResources().getDisplayMetrics().heightPixels - DisplayUtils.dpToPx(26);
        // All drawer positions are offsets from drawerBaseY: bottom is 3dp below it, mid is 318dp
        // above it, and top is 296dp above it (mid plus 22dp). With 3px per dp on a 1920px screen,
        // base is 1842, bottom is 1851, mid is 888 and top is 954.
        drawerBottomY = drawerBaseY + DisplayUtils.dpToPx(3);
        drawerMidY = drawerBaseY - DisplayUtils.dpToPx(318);
        drawerTopY = drawerMidY + DisplayUtils.dpToPx(22);
        // Position drawer at bottom (hidden)
        bottomDrawer.setTranslationY(drawerBaseY);
        background = (Background) bottomDrawer.findViewById(R.id.background);
        // Starting position only. Entering either mode overwrites it with the presenter
        // translation or with drawerMidY.
        background.setTranslationY(drawerBaseY - DisplayUtils.dpToPx(120));
        // Tab panel views
        normalTabsList = (RecyclerView) bottomDrawer.findViewById(R.id.list);
        incognitoTabsList = (RecyclerView) bottomDrawer.findViewById(R.id.incognitolist);
        horizontalTabsList = (RecyclerView) bottomDrawerFrame.findViewById(R.id.horizontal_tabview);
        horizontalIncognitoTabsList = (RecyclerView) bottomDrawerFrame.findViewById(R.id.horizontal_tabview_incognito);
        cardViewTitle = (TextView) bottomDrawerFrame.findViewById(R.id.card_view_title);
        // Read initial card mode state
        normalMode = !AppPreferences.isHorizontalTabs();
        // Cached so updateCardMode can tell whether the preference changed since the last call.
        shortCardMode = AppPreferences.isShortCardMode();
        // The layout is used when the card adapters are first created; updateCardMode keeps it in
        // step with the preference, and once the adapters exist it also calls setItemLayout.
        if (shortCardMode) {
            cardLayoutRes = R.layout.card_item_short;
        } else {
            cardLayoutRes = R.layout.card_item;
        }
        bottomDrawerFrame.init(this, this.activity, normalTabsList, background);
        // Panel labels
        normalTabsLabel = (TextView) bottomDrawer.findViewById(R.id.normal_tabs);
        // Starts on the normal label, so the first panel switch dims it, and selectTabsMode(false)
        // does nothing until another panel is chosen.
        selectedTabLabel = normalTabsLabel;
        incognitoTabsLabel = (TextView) bottomDrawer.findViewById(R.id.incognito_tabs);
        bookmarksLabel = (TextView) bottomDrawer.findViewById(R.id.bookmarks_textview);
        filesLabel = (TextView) bottomDrawer.findViewById(R.id.files_textview);
        normalTabsLabel.setOnClickListener(tabSwitchClickListener);
        incognitoTabsLabel.setOnClickListener(tabSwitchClickListener);
        bookmarksLabel.setOnClickListener(tabSwitchClickListener);
        filesLabel.setOnClickListener(tabSwitchClickListener);
        // Bottom toolbar buttons
        bottomToolbar = (RelativeLayout) this.rootFrame.findViewById(R.id.bottom_toolbar);
        newTabButton = (ImageView) bottomToolbar.findViewById(R.id.new_tab_button);
        backButton = (ImageView) bottomToolbar.findViewById(R.id.back_button);
        forwardButton = (ImageView) bottomToolbar.findViewById(R.id.forward_button);
        tabsButton = (ImageView) bottomToolbar.findViewById(R.id.tabs_button);
        bookmarkButton = (ImageView) bottomToolbar.findViewById(R.id.bookmark_button);
        bookmarkButton2 = (ImageView) bottomToolbar.findViewById(R.id.bookmark_button2);
        menuButton = (ImageView) bottomToolbar.findViewById(R.id.menu_button);
        newTabButton.setOnLongClickListener(newTabLongClickListener);
        newTabButton.setOnClickListener(toolbarClickListener);
        tabsButton.setOnClickListener(toolbarClickListener);
        menuButton.setOnClickListener(toolbarClickListener);
        backButton.setOnClickListener(toolbarClickListener);
        forwardButton.setOnClickListener(toolbarClickListener);
        // Pre-resolve colors
        grayDarkColor = activity.getResources().getColor(R.color.gray_dark);
        grayMediumDarkColor = activity.getResources().getColor(R.color.gray_medium_dark);
        // Thumbnail dimensions
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        thumbWidth = DisplayUtils.dpToPx(120);
        thumbHeightNormal = DisplayUtils.dpToPx(181);
        thumbHeightShort = DisplayUtils.dpToPx(171);
        // The short snapshot height is 52dp less than the normal one (108dp minus 56dp). This
        // matches the 52dp bottom margin that short mode adds to the webview frame.
        normalDrawerY = drawerBaseY - DisplayUtils.dpToPx(56);
        shortDrawerY = drawerBaseY - DisplayUtils.dpToPx(108);
        // Always starts with the normal sizes, even if short mode was read above. updateCardMode
        // switches them when it is forced or when the preference changed.
        snapshotHeight = normalDrawerY;
        thumbHeight = thumbHeightNormal;
        // Background / webview frames
        backgroundFrame = (FrameLayout) this.rootFrame.findViewById(R.id.background_frame);
        webviewFrame = (FrameLayout) this.rootFrame.findViewById(R.id.webview_frame);
        // Only horizontal mode keeps the background frame and listens for the webview frame being
        // attached.
        if (normalMode) {
            // Normal mode: no background frame needed, remove from view hierarchy
            this.rootFrame.removeView(backgroundFrame);
            backgroundFrame = null;
        } else {
            webviewFrame.addOnAttachStateChangeListener(webFrameAttachListener);
        }
        // File browser and bookmark adapters
        fileList = (RecyclerView) bottomDrawer.findViewById(R.id.file_list);
        filesAdapter = new BookmarkFileBrowser(this, this.activity, this.rootFrame);
        bookmarkToolbar = (RelativeLayout) bottomDrawer.findViewById(R.id.bookmark_toolbar);
        fileToolbar = (RelativeLayout) bottomDrawer.findViewById(R.id.file_toolbar);
        bookmarkList = (RecyclerView) bottomDrawer.findViewById(R.id.bookmark_list);
        bookmarksAdapter = new BottomBookmarkPanel(this, this.activity, filesAdapter, this.rootFrame);
        // The two file and bookmark objects refer to each other. The files browser must exist
        // before BottomBookmarkPanel is built, and then it receives the panel as its controller.
        filesAdapter.setController(bookmarksAdapter);
        // Helper view that is never added to the layout
        blankView = new View(this.activity);
        // Default drawer-close animation listener
        currentAnimListener = defaultAnimListener;
        // Cache current screen orientation
        orientation = activity.getResources().getConfiguration().orientation;
    }

    // endregion

    // region Utility Methods
    // Factory methods for animation listeners around a view reference

    static FrameLayout clearBackgroundFrame(TabDrawerController controller) {
        // Always returns null, so callers can use it inside an assignment expression.
        controller.backgroundFrame = null;
        return null;
    }

    private SwapViewAnimationListener bindRecyclerView(RecyclerView recyclerView) {
        // Returns the same shared listener every time. Binding a new list replaces the view of any
        // animation still holding this listener.
        SwapViewAnimationListener listener = swapAnimListener;
        listener.view = recyclerView;
        return listener;
    }

    static SwapViewAnimationListener swapListenerFor(TabDrawerController controller, RecyclerView recyclerView) {
        return controller.bindRecyclerView(recyclerView);
    }

    /**
     * Unlike bindRecyclerView, this creates a new listener on each call, so several hidden views
     * do not interfere with each other.
     */
    private HideViewAnimationListener bindView(View view) {
        return new HideViewAnimationListener(this, view);
    }

    static HideViewAnimationListener hideListenerFor(TabDrawerController controller, View view) {
        return controller.bindView(view);
    }

    /**
     * Draw the webview frame into a thumbnail for the given web view.
     */
    static void snapshotWebviewFrame(TabDrawerController controller, XWebView xWebView) {
        // The bitmap is screen width by snapshotHeight, so only the part of the frame above the
        // drawer is captured. ARGB_4444 uses 2 bytes per pixel; for example, 1080 by 1700 is
        // 3,672,000 bytes.
        Bitmap snapshot = Bitmap.createBitmap(controller.screenWidth, controller.snapshotHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(snapshot);
        controller.webviewFrame.draw(canvas);
        // Scaling is done with filtering off, using the current mode's thumbnail size. Only the
        // scaled bitmap is stored on the tab.
        Bitmap scaledSnapshot = Bitmap.createScaledBitmap(snapshot, controller.thumbWidth, controller.thumbHeight, false);
        snapshot.recycle();
        xWebView.setSnapshot(scaledSnapshot);
        // Posted to the main handler so it runs after this method has returned, one per page.
        controller.mainHandler.post(new DelayedScrollRunner(controller, (byte) 0).bindTab(xWebView));
    }

    private void updateScrollState(XWebView xWebView) {
        currentUrl = xWebView.getUrl();
        // The background update runs only when the URL differs from the last one, or when the
        // scroll position moved 50px or more. For example, with a last scroll of 100, a scroll of
        // 140 is ignored and 150 triggers the update.
        if (!lastUrl.equals(currentUrl) || Math.abs(xWebView.getWebView().getScrollY() - lastScrollY) >= 50) {
            lastUrl = currentUrl;
            lastScrollY = xWebView.getWebView().getScrollY();
            com.garralia.Speed.callbacks.BackgroundTasks.execute(urlChangedRunnable);
        }
    }

    // endregion

    // region Panel Navigation
    // Each show*Tabs() switches the background view and animates label selection

    /**
     * Switches to the normal tabs panel (card mode).
     */
    final void showNormalTabs() {
        // The previous panel's state action must run before any field is changed for the new
        // panel.
        state.execute();
        int deltaAnimStart = 0;
        currentPresenter = normalTabsPresenter;
        bottomDrawerFrame.setTabList(normalTabsList);
        // Dims the label of the panel being left. The label reference is reassigned only after
        // this.
        selectedTabLabel.setTextColor(grayMediumDarkColor);
        // Compute drawer translation and determine if it needs to animate separately
        float drawerTranslation = normalTabsPresenter.computeTranslation();
        int drawerDelay = 40;
        // By default the list fades in at once and the background moves 40ms later. Coming from
        // incognito with the background not moving down, the order swaps. For example, last 500
        // and new 420 gives a 40ms list delay and no background delay.
        if (selectedTabLabel == incognitoTabsLabel && !(drawerTranslation > lastDrawerY)) {
            deltaAnimStart = 40;
            drawerDelay = 0;
        }
        // Highlight the normal tabs label
        selectedTabLabel = normalTabsLabel;
        selectedTabLabel.setTextColor(selectedTextColor);
        // Show normal tab list, fade out the helper view
        normalTabsList.setVisibility(View.VISIBLE);
        background.setVisibility(View.VISIBLE);
        normalTabsList.animate().alpha(1.0f).setDuration(100L).setStartDelay(deltaAnimStart).setListener(null);
        // blankView's fade acts only as a timer. Its end listener is bound to the list being
        // shown.
        blankView.animate().alpha(0.0f).setDuration(100L).setStartDelay(deltaAnimStart).setListener(bindRecyclerView(normalTabsList));
        background.animate().translationY(drawerTranslation).setStartDelay(drawerDelay).setDuration(100L);
        // Recorded so the next normal or incognito switch can compare against the current
        // background position.
        lastDrawerY = drawerTranslation;
        state = new NoOpAction(this);
    }

    /**
     * Switches to the horizontal incognito tab view.
     */
    static void showHorizontalIncognitoTabs(TabDrawerController controller) {
        // Runs the same steps as showHorizontalTabs, but for the incognito card list and incognito
        // adapter.
        controller.state.execute();
        controller.currentAdapter = controller.incognitoTabsAdapter;
        controller.selectedTabLabel.setTextColor(controller.grayMediumDarkColor);
        controller.selectedTabLabel = controller.incognitoTabsLabel;
        controller.selectedTabLabel.setTextColor(controller.selectedTextColor);
        controller.horizontalIncognitoTabsList.setVisibility(View.VISIBLE);
        // The title is made transparent before the fade. The header listener created below
        // receives index 1; showHorizontalTabs uses 0.
        controller.cardViewTitle.setBackgroundColor(Color.TRANSPARENT);
        controller.cardViewTitle.setTextColor(Color.TRANSPARENT);
        controller.background.animate().translationY(controller.drawerMidY).setDuration(200L);
        controller.horizontalIncognitoTabsList.animate().alpha(1.0f).setDuration(100L).setListener(new TabHeaderColorAnimationListener(controller, 1));
        controller.blankView.animate().alpha(0.0f).setDuration(80L).setListener(controller.bindRecyclerView(controller.horizontalIncognitoTabsList));
        controller.currentAdapter.updateTitle();
        controller.state = new HideHintAction(controller);
    }

    // endregion

    // region Lifecycle Callbacks

    @Override
    public final void onProgress(int progress) {
        // Slide the toolbar and drawer down and fade the overlay out
        if (toolbarHidden) {
            // progress is used as a duration in milliseconds, with the toolbar taking 80% of it.
            // For example, 250 gives the toolbar 200ms and the drawer 250ms, and 0 snaps
            // everything closed at once.
            bottomToolbar.animate().translationY(hiddenOffset).setDuration((long) (progress * 0.8f)).setInterpolator(decelerateInterpolator);
        }
        bottomDrawer.animate().translationY(background.getRemainingHeight()).setDuration(progress).setInterpolator(accelerateInterpolator);
        // The current close listener runs when the overlay fade ends.
        shadowOverlay.animate().alpha(0.0f).setDuration(progress).setListener(currentAnimListener);
    }

    @Override
    public final void onPageStarted(XWebView xWebView) {
        xWebView.setSnapshot(cachedBitmap);
    }

    // endregion

    /**
     * Apply the tab mode and card mode preferences.
     */
    public final void updateCardMode(boolean force) {
        // 1. Update tab selection colors
        if (AppPreferences.isDarkTheme()) {
            selectedTextColor = Color.WHITE;
        } else {
            selectedTextColor = grayDarkColor;
        }
        // 2. Get webview frame layout params — needed for margin adjustments
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webviewFrame.getLayoutParams();
        // 3. Make toolbar visible, then apply panel mode (horizontal vs normal)
        bottomToolbar.setVisibility(View.VISIBLE);
        // The mode is entered first, so the checks below see the mode that is now active.
        if (AppPreferences.isHorizontalTabs()) {
            // Horizontal mode (card view)
            enterHorizontalMode(force);
        } else {
            // Normal mode (tab strip)
            enterNormalMode(force);
        }
        // 4. Apply short/normal card mode if forced or changed
        if (force || AppPreferences.isShortCardMode() != shortCardMode) {
            // Runs when the call is forced or when the short-card preference changed since it was
            // last cached.
            shortCardMode = AppPreferences.isShortCardMode();
            cardLayoutRes = shortCardMode ? R.layout.card_item_short : R.layout.card_item;
            if (shortCardMode) {
                // Switch to short card mode:
                //   - Show tabs button, hide bookmark2
                //   - Increase webviewFrame bottom margin (52dp)
                //   - Decrease snapshot height
                bottomToolbar.animate().translationY(0.0f).start();
                // Assigns toolbarHidden and passes the new value in the same call.
                bottomDrawerFrame.setToolbarFollows(toolbarHidden = false);
                activity.setTabsIcon(tabsButton);
                tabsButton.setVisibility(View.VISIBLE);
                bookmarkButton2.setVisibility(View.GONE);
                // The 52dp margin equals the drop from normalDrawerY to shortDrawerY, so the
                // snapshot shrinks by exactly the space the margin takes.
                layoutParams.bottomMargin = DisplayUtils.dpToPx(52);
                webviewFrame.setLayoutParams(layoutParams);
                snapshotHeight = shortDrawerY;
                thumbHeight = thumbHeightShort;
                // Item layouts are swapped only on an unforced call while in horizontal mode.
                if (!force && !this.normalMode) {
                    normalTabsAdapter.setItemLayout(R.layout.card_item_short);
                    incognitoTabsAdapter.setItemLayout(R.layout.card_item_short);
                }
            } else {
                // Switch to normal card mode:
                //   - Hide toolbar, show bookmark2
                //   - Remove webviewFrame bottom margin
                //   - Increase snapshot height
                onProgress(0);
                // onProgress(0) has just closed the drawer with no duration. The toolbar is then
                // placed directly at its 98dp hidden offset.
                bottomToolbar.setTranslationY(hiddenOffset);
                bottomDrawerFrame.setToolbarFollows(toolbarHidden = true);
                activity.setTabsIcon(null);
                tabsButton.setVisibility(View.GONE);
                bookmarkButton2.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = 0;
                webviewFrame.setLayoutParams(layoutParams);
                snapshotHeight = normalDrawerY;
                thumbHeight = thumbHeightNormal;
                if (!force && !this.normalMode) {
                    normalTabsAdapter.setItemLayout(R.layout.card_item);
                    incognitoTabsAdapter.setItemLayout(R.layout.card_item);
                }
            }
        }
    }

    /**
     * Move the WebView into the webview frame and post a follow-up runnable for it.
     */
    public final void attachWebView(XWebView xWebView) {
        // Hide, reparent, re-show
        xWebView.getWebView().setVisibility(View.GONE);
        // Index 0 places the web view beneath the frame's other children. addView throws if the
        // view still has a parent, so the caller must detach it first. One shared MATCH_PARENT
        // params object is used for every attach.
        webviewFrame.addView(xWebView.getWebView(), 0, MATCH_PARENT_PARAMS);
        xWebView.getWebView().setVisibility(View.VISIBLE);
        // Each web view gets its own remover, so none is left in the frame.
        RemoveViewRunnable snapshotRunnable = new RemoveViewRunnable(this, (byte) 0).withWebView(xWebView.getWebView());
        mainHandler.post(snapshotRunnable);
    }

    @Override
    public final void onMaxProgress(int maxProgress) {
        // Values other than 0, 1 and 2 leave the current close listener unchanged.
        if (maxProgress == 0) {
            currentAnimListener = normalAnimListener;
        } else if (maxProgress == 1) {
            currentAnimListener = incognitoAnimListener;
        } else if (maxProgress == 2) {
            currentAnimListener = bookmarksAnimListener;
        }
    }

    // region Panel Switching

    /**
     * Switches to the incognito tabs panel (card mode).
     */
    final void showIncognitoTabs() {
        // Mirrors showNormalTabs, but the swapped timing applies when coming from the normal
        // label.
        state.execute();
        int deltaAnimStart = 0;
        currentPresenter = incognitoTabsPresenter;
        bottomDrawerFrame.setTabList(incognitoTabsList);
        selectedTabLabel.setTextColor(grayMediumDarkColor);
        // Decide whether drawer + list animate separately or simultaneously
        float drawerTranslation = incognitoTabsPresenter.computeTranslation();
        int drawerDelay = 40;
        if (selectedTabLabel == normalTabsLabel && !(drawerTranslation > lastDrawerY)) {
            deltaAnimStart = 40;
            drawerDelay = 0;
        }
        // Highlight the incognito label
        selectedTabLabel = incognitoTabsLabel;
        selectedTabLabel.setTextColor(selectedTextColor);
        // Show incognito list, fade out the helper view
        background.setVisibility(View.VISIBLE);
        incognitoTabsList.setVisibility(View.VISIBLE);
        incognitoTabsList.animate().alpha(1.0f).setDuration(100L).setStartDelay(deltaAnimStart).setListener(null);
        blankView.animate().alpha(0.0f).setDuration(100L).setStartDelay(deltaAnimStart).setListener(bindRecyclerView(incognitoTabsList));
        background.animate().translationY(drawerTranslation).setStartDelay(drawerDelay).setDuration(100L);
        lastDrawerY = drawerTranslation;
        state = new FadeOutAction(this);
    }

    // endregion

    // region Rendering

    /**
     * Draw the webview thumbnail snapshot.
     */
    @Override
    public final void onPageFinished(XWebView xWebView) {
        // Draws only the WebView, unlike snapshotWebviewFrame, which draws the whole webview
        // frame.
        Bitmap snapshot = Bitmap.createBitmap(screenWidth, snapshotHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(snapshot);
        xWebView.getWebView().draw(canvas);
        Bitmap scaledSnapshot = Bitmap.createScaledBitmap(snapshot, thumbWidth, thumbHeight, false);
        snapshot.recycle();
        xWebView.setSnapshot(scaledSnapshot);
        // Only the card view has cards to redraw; its adapters exist once it has been entered.
        if (!normalMode) {
            mainHandler.post(new DelayedScrollRunner(this, (byte) 0).bindTab(xWebView));
        }
    }

    /**
     * Whether horizontal tab mode is active.
     */
    @Override
    public final boolean shouldBlock() {
        // Returns true only in horizontal mode.
        return !normalMode;
    }

    // endregion

    // region Panel Switching by Mode
    // These are for tab selection via mode (normal vs incognito)

    /**
     * Switch to tabs panel matching the requested mode (normal vs incognito).
     *
     * @return whether the drawer frame is visible
     */
    public final boolean selectTabsMode(boolean isDrawerVisible) {
        // true selects the incognito panel and false the normal one. A panel already selected is
        // not re-entered, so its state action does not run twice. The return value comes from the
        // drawer frame alone, not from the argument.
        if (isDrawerVisible) {
            if (selectedTabLabel != incognitoTabsLabel) {
                showIncognitoTabs();
            }
        } else {
            if (selectedTabLabel != normalTabsLabel) {
                showNormalTabs();
            }
        }
        return bottomDrawerFrame.getVisibility() == View.VISIBLE;
    }

    /**
     * Show the drawer, or hide it if it is already visible.
     */
    @Override
    public final void showOverlay() {
        // Only a GONE frame is opened. Any other visibility takes the close path with a 250ms
        // duration.
        if (bottomDrawerFrame.getVisibility() == View.GONE) {
            if (!normalMode) {
                enterHorizontalMode(activity.needsTabRefresh());
            }
            bottomDrawerFrame.setVisibility(View.VISIBLE);
            // hideOverlay fades the frame to alpha 0 without changing its visibility, so alpha is
            // restored here.
            bottomDrawerFrame.setAlpha(1.0f);
            // Slide the toolbar and drawer up
            if (toolbarHidden) {
                bottomToolbar.animate().translationY(0.0f).setStartDelay(50L).setDuration(250L).setInterpolator(decelerateInterpolator);
            }
            bottomDrawer.animate().translationY(0.0f).setDuration(300L).setInterpolator(decelerateInterpolator);
            shadowOverlay.animate().alpha(0.5f).setListener(null);
            activity.currentAction = drawerBackListener;
        }
        // already visible — hide it
        else onProgress(250);
    }

    // endregion

    // region Mode Entrances

    /**
     * Enter normal tab mode (non-horizontal cards).
     */
    public final void enterNormalMode(boolean force) {
        // Returns early when normal mode is already active and the call is not forced.
        if (!force && normalMode) {
            // Already in normal mode and not forced — no-op
            return;
        }
        normalMode = true;
        // First entry: create the tab presenters
        if (normalTabsPresenter == null) {
            // Both presenters are created together, once, and share the same background view.
            normalTabsPresenter = new com.garralia.Speed.tabs.BottomTabListAdapter(activity, normalTabsList, normalTabs, false, background);
            incognitoTabsPresenter = new com.garralia.Speed.tabs.BottomTabListAdapter(activity, incognitoTabsList, incognitoTabs, true, background);
            normalTabsPresenter.setController(this);
            incognitoTabsPresenter.setController(this);
            currentPresenter = normalTabsPresenter;
        }
        AppPreferences.setHorizontalTabs(false);
        background.setTranslationY(normalTabsPresenter.computeTranslation());
        activity.setNormalAdapter(normalTabsPresenter);
        activity.setIncognitoAdapter(incognitoTabsPresenter);
        bottomDrawerFrame.setTabList(normalTabsList);
        // Hide horizontal views, show tab list
        cardViewTitle.setVisibility(View.GONE);
        horizontalTabsList.setVisibility(View.GONE);
        horizontalIncognitoTabsList.setVisibility(View.GONE);
        bookmarkList.setVisibility(View.GONE);
        normalTabsList.setVisibility(View.VISIBLE);
        // Tabs are refreshed and the panel is shown only when forced.
        if (force) {
            normalTabsPresenter.onDataChanged();
            // Delayed update on the first forced entry
            if (!initialShown) {
                // initialShown is shared with horizontal mode, so whichever mode is forced first
                // uses up this one-time delayed update.
                mainHandler.postDelayed(new TabCountUpdater(this), 200L);
            }
            initialShown = true;
            showNormalTabs();
        }
    }

    /**
     * Enter horizontal tab mode (card view).
     */
    public final void enterHorizontalMode(boolean force) {
        // Does nothing when horizontal mode is already active and the call is not forced. An
        // unforced call from normal mode still switches to horizontal.
        if (force || normalMode) {
            normalMode = false;
            // First entry: create the card adapters
            if (currentAdapter == null) {
                // Adapters are created once, with the card layout of the current card mode.
                normalTabsAdapter = new com.garralia.Speed.tabs.TabCardAdapter(this, activity, cardLayoutRes, horizontalTabsList, normalTabs, false, cardViewTitle);
                incognitoTabsAdapter = new com.garralia.Speed.tabs.TabCardAdapter(this, activity, cardLayoutRes, horizontalIncognitoTabsList, incognitoTabs, true, cardViewTitle);
                currentAdapter = normalTabsAdapter;
            }
            // Hide the vertical lists, show the card view
            bookmarkList.setVisibility(View.GONE);
            incognitoTabsList.setVisibility(View.GONE);
            normalTabsList.setVisibility(View.GONE);
            horizontalTabsList.setVisibility(View.VISIBLE);
            cardViewTitle.setVisibility(View.VISIBLE);
            AppPreferences.setHorizontalTabs(true);
            activity.setNormalAdapter(normalTabsAdapter);
            activity.setIncognitoAdapter(incognitoTabsAdapter);
            bottomDrawerFrame.setTabList(horizontalTabsList);
            background.setTranslationY(drawerMidY);
            // Entering horizontal mode always makes the drawer frame visible.
            bottomDrawerFrame.setVisibility(View.VISIBLE);
            if (force) {
                normalTabsAdapter.onDataChanged();
                normalTabsAdapter.restoreScroll();
                if (!initialShown) {
                    // On the first forced entry the offset is drawerBaseY minus drawerMidY, which
                    // is 318dp.
                    bottomDrawerFrame.bindTouchArea(drawerBaseY - drawerMidY);
                }
                initialShown = true;
            }
            // Runs on every entry, unlike normal mode, which shows its panel only when forced.
            showHorizontalTabs();
        }
    }

    // endregion

    // region Drawer Hide

    /**
     * Hide the drawer: slide the toolbar down and fade out the drawer frame and overlay.
     */
    @Override
    public final void hideOverlay() {
        // The toolbar moves with the default duration. The frame and the overlay fade over 220ms.
        if (toolbarHidden) {
            bottomToolbar.animate().translationY(hiddenOffset);
        }
        // Only alpha changes here. The frame's visibility stays as it was.
        bottomDrawerFrame.animate().alpha(0.0f).setDuration(220L);
        shadowOverlay.animate().alpha(0.0f).setDuration(220L).setListener(currentAnimListener);
    }

    // endregion

    // region Horizontal, Bookmark and Files Panels

    /**
     * Switches to horizontal (card) tab view.
     * Sets title colors to transparent, positions the background at mid-Y, then animates
     * the card view in.
     */
    final void showHorizontalTabs() {
        // Always selects the normal cards and the normal label. showHorizontalIncognitoTabs
        // handles incognito.
        state.execute();
        currentAdapter = normalTabsAdapter;
        // Switch label colors: previous → dim, new → selected
        selectedTabLabel.setTextColor(grayMediumDarkColor);
        selectedTabLabel = normalTabsLabel;
        selectedTabLabel.setTextColor(selectedTextColor);
        // Show card view
        horizontalTabsList.setVisibility(View.VISIBLE);
        // The title is made transparent before the fade. The header listener created below
        // receives index 0.
        cardViewTitle.setBackgroundColor(Color.TRANSPARENT);
        cardViewTitle.setTextColor(Color.TRANSPARENT);
        // Slide background to mid position
        background.animate().translationY(drawerMidY).setDuration(200L);
        // Fade in the card list
        horizontalTabsList.animate().alpha(1.0f).setDuration(100L).setListener(new TabHeaderColorAnimationListener(this, 0));
        blankView.animate().alpha(0.0f).setDuration(100L).setListener(bindRecyclerView(horizontalTabsList));
        currentAdapter.updateTitle();
        state = new HideViewAction(this);
    }

    /**
     * Show the bookmarks panel.
     */
    final void showBookmarkTab() {
        state.execute();
        // Switch label colors
        selectedTabLabel.setTextColor(grayMediumDarkColor);
        selectedTabLabel = bookmarksLabel;
        selectedTabLabel.setTextColor(selectedTextColor);
        // Show bookmark list
        bottomDrawerFrame.setTabList(bookmarkList);
        bookmarkList.setVisibility(View.VISIBLE);
        bookmarkToolbar.setVisibility(View.VISIBLE);
        bookmarkToolbar.animate().setStartDelay(50L).alpha(1.0f).setListener(null);
        bookmarkList.animate().alpha(1.0f).setStartDelay(50L).setListener(null);
        blankView.animate().alpha(0.0f).setListener(bindRecyclerView(bookmarkList));
        background.animate().translationY(0.0f).setDuration(150L);
        bookmarksAdapter.setupNavigationButtons();
        // Replaces any close listener chosen earlier by onMaxProgress.
        currentAnimListener = normalAnimListener;
        // In short mode the new tab button fades out and the bookmark button fades in. The state
        // set here differs between the two modes.
        if (shortCardMode) {
            // Swap the new tab button for the bookmark button
            bookmarkButton.setVisibility(View.VISIBLE);
            newTabButton.animate().alpha(0.0f).setListener(bindView(newTabButton));
            bookmarkButton.animate().alpha(1.0f).setListener(null);
            state = new ShowCardsAction(this);
        } else {
            state = new ShowListAction(this);
        }
    }

    /**
     * Show the files panel.
     */
    static void showFilesTab(TabDrawerController controller) {
        // Same sequence as showBookmarkTab, applied to the file list and file toolbar. The file
        // browser is refreshed on every switch.
        controller.state.execute();
        // Switch label colors
        controller.selectedTabLabel.setTextColor(controller.grayMediumDarkColor);
        controller.selectedTabLabel = controller.filesLabel;
        controller.selectedTabLabel.setTextColor(controller.selectedTextColor);
        // Show file list
        controller.bottomDrawerFrame.setTabList(controller.fileList);
        controller.fileList.setVisibility(View.VISIBLE);
        controller.fileToolbar.setVisibility(View.VISIBLE);
        controller.fileToolbar.animate().setStartDelay(50L).alpha(1.0f).setListener(null);
        controller.fileList.animate().alpha(1.0f).setStartDelay(50L).setListener(null);
        controller.blankView.animate().alpha(0.0f).setListener(controller.bindRecyclerView(controller.fileList));
        controller.background.animate().translationY(0.0f).setDuration(150L);
        controller.filesAdapter.bindNavigation();
        controller.currentAnimListener = controller.filesAnimListener;
        controller.state = new HideViewsAction(controller);
    }

    // endregion

    // region Public Accessors

    /**
     * Switches to the appropriate default tab list based on mode (normal vs horizontal).
     */
    public final void showDefaultTabs() {
        if (normalMode) {
            showNormalTabs();
        } else {
            showHorizontalTabs();
        }
    }

    /**
     * Shows the bookmarks panel.
     */
    @Override
    public final void pause() {
        showBookmarkTab();
    }

    /**
     * Re-applies horizontal mode.
     */
    @Override
    public final void resume() {
        // Forced only when the activity asks for a tab refresh. Even unforced, this call switches
        // normal mode to horizontal mode.
        enterHorizontalMode(activity.needsTabRefresh());
    }

    /**
     * Reset the cached URL.
     */
    public final void clearUrl() {
        // lastUrl is the one updateScrollState compares, so the next update runs.
        currentUrl = "";
        lastUrl = "";
    }

    /**
     * Get the Refreshable handed to the activity while the drawer is shown.
     */
    @Override
    public final com.garralia.Speed.callbacks.Refreshable getRefreshable() {
        return drawerBackListener;
    }

    /**
     * Get the bookmark panel.
     */
    public final BottomBookmarkPanel getBookmarksAdapter() {
        return bookmarksAdapter;
    }

    /**
     * Whether the files panel is currently selected.
     */
    public final boolean isFilesTabSelected() {
        // Compares label references, so it reflects the last panel switch.
        return selectedTabLabel == filesLabel;
    }

    /**
     * Whether the drawer frame is shown, as selectTabsMode reports it.
     */
    public final boolean isOpen() {
        return bottomDrawerFrame.getVisibility() == View.VISIBLE;
    }

    // endregion
}
