/*
 * Drives a bottom sheet drawer with a bookmarks tab and a files tab inside the browser activity's
 * frame. Opening slides the sheet up and darkens a shadow. Closing goes through onProgress or
 * hideOverlay, whose animations finish in whichever DrawerAnimatorListener activeListener holds at
 * that moment, so that field decides which cleanup runs. A tab switch first runs
 * currentTransition, which the previous switch left behind to undo its own tab. The new list is
 * then faded in and swapped with the old one through placeholder and SwapListener. The package's
 * helper classes read and write the package-private fields directly.
 */
package com.garralia.Speed.activity;

import android.graphics.Color;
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
import com.garralia.Speed.callbacks.ProgressListener;
import com.garralia.Speed.callbacks.Refreshable;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.Background;
import com.garralia.Speed.view.DrawerFrame;

public final class BottomDrawerController implements ProgressListener {

    private static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private final AppPreferences settings = AppPreferences.getInstance();
    /**
     * One SwapListener is shared by every swap, and prepareSwap retargets it, so a newer swap
     * replaces the target of an older one.
     */
    private SwapListener swapListener = new SwapListener(this, (byte)0);
    private boolean fadeEnabled = true;
    /**
     * Replaced in the constructor by a value from the activity's display metrics.
     */
    int bottomOffset = DisplayUtils.getScreenHeight();
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0F);
    private final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Holds the undo step for the tab now shown. It starts as a no-op because no tab has been set
     * up yet.
     */
    Transition currentTransition = new EmptyTransition(this);
    private View.OnClickListener tabClickListener = new DrawerTabClickListener(this);
    private View.OnAttachStateChangeListener attachListener = new AttachListener(this);
    DrawerAnimatorListener defaultListener = new HideDrawerEndListener(this);
    /**
     * Run when a closing animation ends. The hide listeners put defaultListener back, while tab
     * switches and onMaxProgress choose other listeners.
     */
    DrawerAnimatorListener activeListener = defaultListener;
    DrawerAnimatorListener hideListener;
    DrawerAnimatorListener collapseAllListener;
    private DrawerAnimatorListener collapseListener;
    private DrawerAnimatorListener dismissListener;
    /**
     * Installed as the activity's current action while the drawer is open; CloseDrawerAction
     * closes the drawer from it.
     */
    Refreshable backHandler;
    private boolean nightMode;
    private int grayDarkColor;
    private RelativeLayout toolbarLayout;
    private FrameLayout container;
    final BrowserActivity activity;

    RelativeLayout bottomDrawer;
    final DrawerFrame drawer;
    Background background;
    int grayMediumDarkColor;
    TextView selectedTab;
    TextView bookmarksTab;
    TextView filesTab;
    int selectedTextColor;
    final RecyclerView fileList;
    final BookmarkFileBrowser fileBrowser;
    RelativeLayout bookmarkToolbar;
    RelativeLayout fileToolbar;
    View drawerContent;
    /**
     * The view that fades out on the next swap. It starts as a detached View, and SwapListener
     * then replaces it with the list just shown.
     */
    View placeholder;
    ImageView bookmarkIcon;
    ImageView folderIcon;
    private boolean toolbarVisible;
    private final RecyclerView bookmarkList;
    private final BottomBookmarkPanel bookmarkAdapter;
    private View shadowOverlay;
    private int orientation;

    public BottomDrawerController(BrowserActivity browserActivity, FrameLayout frameLayout)
    {
        // These listeners only keep a reference to this controller and read its other fields when
        // animations end, so building them before the views are looked up is fine.
        this.collapseListener = new CollapseEndListener(this);
        this.dismissListener = new DismissEndListener(this);
        this.collapseAllListener = new HideDrawerAndRefreshListener(this);
        this.hideListener = new HideDrawerListener(this);
        this.backHandler = new CloseDrawerAction(this);
        this.activity = browserActivity;
        this.container = frameLayout;
        this.drawer = (DrawerFrame) this.container.findViewById(R.id.bottomDrawerFrame);
        this.shadowOverlay = this.drawer.findViewById(R.id.shadowOverlay);
        this.bottomDrawer = (RelativeLayout) drawer.findViewById(R.id.bottom_drawer);
        // The parked position is the display height less 26 dp. For example, with 1920 px and
        // dpToPx(26) returning 78, the offset is 1842.
        this.bottomOffset =  ((BrowserActivity)this.activity).getResources().getDisplayMetrics().heightPixels - DisplayUtils.dpToPx(26);

        this.bottomDrawer.setTranslationY((float) this.bottomOffset);
        this.background = (Background) this.bottomDrawer.findViewById(R.id.background);
        this.background.setTranslationY(0.0f);
        this.nightMode = AppPreferences.isNightMode();
        this.bookmarksTab = (TextView) bottomDrawer.findViewById(R.id.bookmarks_textview);
        this.selectedTab = bookmarksTab;
        this.filesTab = (TextView) bottomDrawer.findViewById(R.id.files_textview);
        this.bookmarksTab.setOnClickListener(this.tabClickListener);
        this.filesTab.setOnClickListener(this.tabClickListener);
        
        this.grayDarkColor = this.activity.getResources().getColor(R.color.gray_dark);
        this.grayMediumDarkColor = this.activity.getResources().getColor(R.color.gray_medium_dark);
        // The selected tab label is white on the dark theme and dark gray otherwise; unselected
        // labels get grayMediumDarkColor.
        this.selectedTextColor = AppPreferences.isDarkTheme() ? Color.WHITE : this.grayDarkColor;
        
        this.fileList = (RecyclerView) bottomDrawer.findViewById(R.id.file_list);
        this.fileBrowser = new BookmarkFileBrowser(this, this.activity, this.container);

        this.bookmarkToolbar = (RelativeLayout) bottomDrawer.findViewById(R.id.bookmark_toolbar);
        this.fileToolbar = (RelativeLayout) bottomDrawer.findViewById(R.id.file_toolbar);
        this.bookmarkList = (RecyclerView) bottomDrawer.findViewById(R.id.bookmark_list);

        this.bookmarkAdapter = new BottomBookmarkPanel(this, this.activity, this.fileBrowser, container);
        // fileBrowser and bookmarkAdapter refer to each other, so the browser is built first and
        // linked to the panel afterwards.
        this.fileBrowser.setController(this.bookmarkAdapter);
        this.drawer.init(this, this.activity, this.bookmarkList, this.background);
        this.drawer.open();

        this.drawer.bindTouchArea(bottomOffset);
        // AttachListener hides the drawer right after its first attach, so the drawer starts GONE
        // even though open() was called above.
        this.drawer.addOnAttachStateChangeListener(attachListener);
        this.drawerContent = drawer.getTouchArea();
        container.removeView(container.findViewById(R.id.bottom_toolbar));
        this.placeholder = new View(this.activity);
        this.activeListener = defaultListener;
        orientation = activity.getResources().getConfiguration().orientation;
        // currentTransition is still EmptyTransition here, so the first showBookmarks has nothing
        // to undo.
        this.showBookmarks();

    }

    /**
     * When the placeholder's fade ends, the returned listener sets the old placeholder GONE and
     * makes recyclerView the new placeholder.
     */
    SwapListener prepareSwap(RecyclerView recyclerView) {
        SwapListener swapListener1 = this.swapListener;
        swapListener1.target = recyclerView;
        return swapListener1;
    }

    HideViewListener createHideListener(View view) {
        return new HideViewListener(this, view);
    }

    final void showBookmarks()
    {
        // This must come first. The undo step may set activeListener to defaultListener, and the
        // assignment further down overrides it.
        this.currentTransition.perform();
        this.selectedTab.setTextColor(grayMediumDarkColor);
        this.selectedTab = this.bookmarksTab;
        this.selectedTab.setTextColor(selectedTextColor);
        this.drawer.setTabList(this.bookmarkList);
        this.bookmarkList.setVisibility(View.VISIBLE);
        this.bookmarkToolbar.setVisibility(View.VISIBLE);
        this.bookmarkToolbar.animate().setStartDelay(50L).alpha(1.0f).setListener(null);
        this.bookmarkList.animate().alpha(1.0f).setStartDelay(50L).setListener(null);
        // Hands the visible slot to bookmarkList once the previous list's fade ends.
        this.placeholder.animate().alpha(0.0f).setListener(prepareSwap(this.bookmarkList));
        this.background.animate().translationY(0.0f).setDuration(150L);
        this.bookmarkAdapter.setupNavigationButtons();
        // Closing while the bookmarks tab is shown runs HideDrawerListener.
        this.activeListener = this.hideListener;
        // nightMode is read once in the constructor. It chooses between the icon-swapping undo
        // step and the toolbar-only one.
        if (nightMode) {
            this.bookmarkIcon.setVisibility(ImageView.VISIBLE);
            this.folderIcon.animate().alpha(0.0f).setListener(createHideListener(this.folderIcon));
            this.bookmarkIcon.animate().alpha(1.0f).setListener(null);
            this.currentTransition = new ShowFilesTransition(this);
            return;
        }
        this.currentTransition = new HideToolbarTransition(this);
    }

    public final BottomBookmarkPanel getBookmarkPanel() {
        return this.bookmarkAdapter;
    }

    @Override
    public final void onProgress(final int progress)
    {
        // progress is used as the duration in milliseconds: CloseDrawerAction passes 300 and
        // showOverlay passes 250. The sheet slides to background.getRemainingHeight(), and
        // activeListener runs at the end.
        this.bottomDrawer.animate().translationY(this.background.getRemainingHeight()).setDuration(progress).setInterpolator(this.accelerateDecelerateInterpolator).setListener(activeListener);
        this.shadowOverlay.animate().alpha(0.0f).setDuration(progress);
    }

    @Override
    public final void onMaxProgress(int maxProgress) {
        // 0, 1 and 2 choose the hide, collapse and dismiss endings; any other value keeps the
        // current listener.
        if (maxProgress == 0) {
            this.activeListener = this.hideListener;
        } else if (maxProgress == 1) {
            this.activeListener = this.collapseListener;
        } else if (maxProgress == 2) {
            this.activeListener = this.dismissListener;
        }
    }

    public final boolean isFilesSelected() {
        return this.selectedTab == this.filesTab;
    }

    // The drawer counts as open while it is not GONE, as showOverlay tells.
    public final boolean isOpen() {
        return drawer.getVisibility() != View.GONE;
    }

    @Override
    public final void showOverlay()
    {
        // Only a GONE drawer is opened. Otherwise the onProgress slide runs over 250 ms with the
        // current end listener.
        if(drawer.getVisibility() == View.GONE) {
            this.drawer.setVisibility(View.VISIBLE);
            this.drawer.setAlpha(1.0f);
            if (toolbarVisible) {
                toolbarLayout.animate().translationY(0.0f).setStartDelay(50L).setDuration(250L).setInterpolator(this.decelerateInterpolator);
            }
            bottomDrawer.animate().translationY(0.0f).setDuration(300L).setInterpolator(this.decelerateInterpolator).setListener(null);
            shadowOverlay.animate().alpha(0.5f).setListener(null);
            // Back now closes the drawer until an end listener or CloseDrawerAction calls
            // resetBackAction.
            activity.currentAction = backHandler;
        }else {
            onProgress(250);
        }
    }

    @Override
    public final void hideOverlay() {
        // Fades the whole drawer instead of sliding it; the listener held in activeListener does
        // the hiding when the fade ends.
        drawer.animate().alpha(0.0f).setDuration(220).setListener(activeListener);
        shadowOverlay.animate().alpha(0.0f).setDuration(220);
    }

    @Override
    public final void pause() {
        // Pausing puts the drawer back on the bookmarks tab, so the next open starts there.
        if (selectedTab != bookmarksTab) {
            showBookmarks();
        }
    }

    @Override
    public final void resume() {
    }

    @Override
    public final Refreshable getRefreshable() {
        return this.backHandler;
    }

}
