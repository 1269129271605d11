/*
 * Runs the browser's main screen. setupUi builds one of several layouts chosen by a preference,
 * wires the shared toolbar, find bar and page-info panel, and then calls applySettings, which
 * rebuilds menus, dialogs, the web-view frame and the search prefix when the stored settings
 * differ from what is already built. Tabs live in two ordered lists, normal and incognito, each
 * XWebView holding its own slot index. Opening, closing and switching tabs go through these lists
 * and the TabMoveListener adapter of the same mode, and every change of currentWebView refreshes
 * the web-view frame, the URL bar, the progress bar, the toolbar colours and the tab-count badge.
 * It also handles long-press link and image dialogs, find in page, fullscreen custom views,
 * file-upload choosers and clearing data on exit.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatorAdapter;
import com.garralia.Speed.callbacks.BackgroundTasks;
import com.garralia.Speed.callbacks.BrowserController;
import com.garralia.Speed.callbacks.CaptureCallback;
import com.garralia.Speed.callbacks.DelayedUpdateHandler;
import com.garralia.Speed.callbacks.LinkMessageHandler;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.callbacks.Refreshable;
import com.garralia.Speed.callbacks.Stoppable;
import com.garralia.Speed.callbacks.WebViewListener;
import com.garralia.Speed.config.AppConfig;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.history.HistoryView;
import com.garralia.Speed.utils.IntentUtils;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.tabs.SessionListAdapter;
import com.garralia.Speed.tabs.TabAdapter;
import com.garralia.Speed.tabs.TabListAdapter;
import com.garralia.Speed.tabs.TabMoveListener;
import com.garralia.Speed.tabs.TabStripAdapter;
import com.garralia.Speed.touch.LoadProgressListener;
import com.garralia.Speed.touch.TouchHandler;
import com.garralia.Speed.update.CrashHandler;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.update.UpdateChecker;
import com.garralia.Speed.view.AnimatedProgressBar;
import com.garralia.Speed.view.CustomViewPager;
import com.garralia.Speed.view.WebViewFrame;
import com.garralia.Speed.view.XWebView;
import com.garralia.Speed.window.SpeedWindow;
import com.garralia.Speed.window.XWindow;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the BrowserController that tabs call back into, and as the click listener for the
 * back, forward, new-tab and find-bar buttons registered in setupUi.
 */
public class BrowserActivity extends ThemableActivity
		implements View.OnClickListener, BrowserController {
	/**
	 * Set in onResume and cleared by finish, and by onPause when that method leaves the tab
	 * running; the static helpers that read it, such as detachMainLayout, throw a
	 * NullPointerException while it is null.
	 */
	static BrowserActivity instance;
	/**
	 * The platform level, compared against 16, 18, 19 and 21 to choose between older and newer
	 * framework calls.
	 */
	static final int API = Build.VERSION.SDK_INT;
	/**
	 * Shared parameters used each time a tab's WebView is added to webViewFrame.
	 */
	private static final ViewGroup.LayoutParams MATCH_PARENT = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Frame parameters for the fullscreen container and the custom view placed inside it.
	 */
	private static final FrameLayout.LayoutParams MATCH_PARENT2 = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);
	TextView pageUrlView;
	TextView tabsLabel;
	TextView incognitoLabel;
	/**
	 * The query last sent to find; when the find box still holds the same text, the next and back
	 * buttons step through the existing matches instead of starting a new search.
	 */
	String lastFindQuery;
	/**
	 * Present only in layout 0: page 0 lists normal tabs and page 1 incognito tabs, and the
	 * new-tab button reads the current page to choose the mode.
	 */
	CustomViewPager viewPager;
	PopupWindow overflowPopup;
	FrameLayout pageInfoFrame;
	View pageInfoShadow;
	/**
	 * The tab shown in webViewFrame. Most methods dereference it unchecked, so they need at least
	 * one tab to be open; exitBrowser and closing the last tab with closeAppOnLast set it to null.
	 */
	XWebView currentWebView;
	/**
	 * The WebView that switchTab last moved away from; it stays in the frame while the new tab
	 * slides in.
	 */
	WebView previousWebView;
	/**
	 * Receives the add, remove, change, close and data-changed events for normalTabs. It is the
	 * TabListAdapter in layout 0 and a TabAdapter in layouts 3 and 5; otherwise it is set only
	 * through setNormalAdapter.
	 */
	private TabMoveListener normalAdapter;
	private TabMoveListener incognitoAdapter;
	/**
	 * The same objects as normalAdapter and incognitoAdapter in layout 0, kept with their concrete
	 * type so that applySettings can call setVertical on them.
	 */
	private TabListAdapter normalTabAdapter;
	private TabListAdapter incognitoTabAdapter;
	/**
	 * Created by applySettings for the layouts other than 0, 1 and 2; refreshTabs tests tabAdapter
	 * for null to tell whether these strip adapters exist.
	 */
	TabAdapter tabAdapter;
	TabStripAdapter tabStripAdapter;
	CardSwitcherController cardSwitcher;
	TabDrawerController drawerController;
	private BottomDrawerController bottomDrawer;
	/**
	 * The bookmark panel of the chosen layout: setupUi loads bookmarks into it, and onPause saves
	 * them on a background thread while isCapturing reports true.
	 */
	CaptureCallback captureCallback;
	private SessionListAdapter sessionAdapter;
	TouchHandler touchHandler;
	private int primaryColor;
	/**
	 * The number of tab views created since restoreTabs reset it to zero; only the first of them,
	 * seen while the count is still zero, resumes the shared WebView timers.
	 */
	private int webViewCount;
	/**
	 * The badge colour for normal tabs; incognito badges are always drawn white, and a non-zero
	 * argument to updateTabCount overrides both.
	 */
	private int tabCountColor;
	int accentColor;
	int darkTabCountColor;
	/**
	 * Chooses what openUrl shows when asked for display text: 0 the URL itself, 1 the page title,
	 * 2 the domain.
	 */
	private int searchMode;
	private Drawable cardBackground;
	private Drawable cardBackgroundDark;
	private Drawable cardBackgroundIncognito;
	/**
	 * The query is URL-encoded and appended to this prefix by formatUrl and searchOrLoad.
	 */
	private String searchUrlPrefix;
	private String untitledTitle;
	private String homePageUrl;
	/**
	 * "file:" plus the path of the image file prepared for a camera capture; onActivityResult
	 * returns it when a successful capture comes back with no intent.
	 */
	private String cameraImagePath;
	HistoryDatabase historyDatabase;
	/**
	 * Builds the history overview page; overviewView holds the view it last produced, and
	 * toggleFullscreen and showBookmarks place it over the tab or take it away.
	 */
	private HistoryView historyView;
	private RelativeLayout overviewView;
	/**
	 * Built on the first updateUi call and shown again as-is on later calls, so its checkboxes
	 * keep their previous state.
	 */
	private AlertDialog clearDataDialog;
	AppPreferences preferences;
	/**
	 * Decoded on the first captureScreen call and then reused.
	 */
	private Bitmap videoPoster;
	private Bitmap defaultThumbnail;
	private Drawable deleteIcon;
	Drawable refreshIcon;
	Drawable copyIcon;
	Drawable pasteIcon;
	private AnimatedProgressBar progressBar;
	GestureDetectorCompat gestureDetector;
	AutoCompleteTextView urlInput;
	private ImageView currentTabsIcon;
	private ImageView tabsIcon;
	ImageView overflowIcon;
	private VideoView videoView;
	private View customView;
	private View videoLoadingView;
	private LinkMessageHandler messageHandler;
	private DelayedUpdateHandler delayedUpdateHandler;
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Used by the chooser started in setFileCallback; onActivityResult delivers to it only below
	 * API 21 and then drops it.
	 */
	private ValueCallback fileCallback;
	/**
	 * The pending image-upload callback; it is answered exactly once, either with the chooser
	 * result or with null when a newer request replaces it.
	 */
	private ValueCallback uploadCallback;
	Activity activity;
	/**
	 * True between onPause or onSuspend and the next onResume; handleIntent reads it to decide how
	 * a URL from an intent is opened.
	 */
	private boolean paused;
	/**
	 * Set by onSuspend and by setFloatingMode(true); while it is set, onResume refreshes the tab
	 * strips, moves mainLayout back into rootFrame and closes the floating windows.
	 */
	private boolean pendingRestore;
	/**
	 * True only in layout 1, where the tab list is the drawer controller's overlay; sideMode is
	 * true only in layout 0, where tabs sit in side drawers.
	 */
	boolean bottomMode;
	boolean sideMode;
	/**
	 * When set, a page's request for a new window gets a detached view that is never added to a
	 * tab list (see dispatchMessage).
	 */
	boolean tabWindowMode;
	/**
	 * When closing the last normal tab, finishes the activity instead of opening a fresh tab.
	 */
	private boolean closeAppOnLast;
	private boolean lightTheme;
	boolean flingHandled;
	/**
	 * The global intercept preference; the page-info checkbox shows it combined with the tab's own
	 * setting.
	 */
	boolean interceptVideos;
	// Link-menu tabs open behind the current one (the "open links in background" setting).
	boolean backgroundTabs;
	// The tab-page labels of layout 0: the selected one and the other.
	int activeTextColor;
	int inactiveTextColor;
	final Context context = this;
	/**
	 * The normalTabs slot of the tab opened from an intent while paused; closing that same tab,
	 * when it is marked as coming from another app, finishes the activity. Any other close resets
	 * it to -1.
	 */
	private int pendingCloseIndex;
	/**
	 * Saved by showCustomView and restored by hideCustomView.
	 */
	private int savedOrientation;
	private TextView openImageView;
	private TextView downloadImageView;
	private TextView copyImageLinkView;
	private TextView shareImageLinkView;
	private TextView saveImageLinkView;
	private TextView linkUrlView;
	TextView linkBlockView;
	private TextView newTabLinkView;
	private TextView newTabLinkView2;
	private TextView openLinkView;
	private TextView copyLinkView;
	private TextView copyTextView;
	private TextView shareLinkView;
	private TextView saveLinkView;
	/** The text of the link pressed, which the copy-text entry copies. */
	private String linkText;
	/**
	 * Set only when onActionModeStarted moved the toolbar, so that onActionModeFinished undoes
	 * only its own shift.
	 */
	private boolean toolbarShifted;
	View infoCover;
	CheckedTextView interceptVideosCheck;
	CheckedTextView interceptUrlCheck;
	Drawable currentIcon;
	ViewGroup rootFrame;
	/**
	 * Read once in setupUi: 0 two side drawers with a pager, 1 a tab drawer controller, 2 a card
	 * switcher with a bottom drawer, 3 a single left drawer with quit and window buttons, 5 card
	 * previews.
	 */
	private int layoutMode;
	/**
	 * The badge geometry, set by initPaints and read by updateTabCount.
	 */
	private int badgeTextX;
	private int badgeTextY;
	private float badgeRadius;
	private RectF badgeRect;
	/**
	 * Set through markSettingsChanged. While it is true, onResume re-applies all settings and each
	 * tab's settings, applySettings skips the intercept toast, and needsTabRefresh reports true;
	 * applySettings clears it as its last step.
	 */
	boolean videoToastShown;
	AlertDialog imageDialog;
	AlertDialog menuDialog;
	private LinearLayout imageDialogContent;
	private LinearLayout linkDialogContent;
	private TextView imageUrlView;
	TextView imageBlockView;
	private TextView newTabImageView;
	private TextView newTabImageLinkView;
	CheckedTextView runBackgroundCheck;
	AnimatorAdapter infoCoverAnimator;
	FrameLayout.LayoutParams pageInfoParams;
	DrawerLayout mMainLayout;
	FrameLayout webViewFrame;
	FrameLayout mainLayout;
	private FullscreenContainer fullscreenContainer;
	private RecyclerView normalTabsRecycler;
	private RecyclerView incognitoTabsRecycler;
	LinearLayout rightDrawer;
	LinearLayout leftDrawer;
	LinearLayout searchBox;
	RelativeLayout findInPageBar;
	private RelativeLayout toolbarLayout;
	RelativeLayout pageInfoView;
	EditText findQuery;
	/**
	 * 56dp, used for the badge bitmap, the find bar height, the frame's top margin and the width
	 * kept free beside a drawer.
	 */
	private int toolbarHeight = DisplayUtils.dpToPx(56);
	/**
	 * Ordered tab lists. Every XWebView stores its index, and after each insertion reindexTabs
	 * makes it equal to the tab's slot again, which switchTab, openTab and the close methods rely
	 * on.
	 */
	List normalTabs = new ArrayList<>();
	List incognitoTabs = new ArrayList<>();
	/**
	 * Layouts 1, 2 and 5 replace this default with their own controller in setupUi.
	 */
	WebViewListener webViewListener = new BrowserBaseComponent(this);
	/**
	 * A placeholder until setupUi replaces it with HistoryView's page URL.
	 */
	private String homeUrl = "file://history.html";
	/**
	 * Keeps a copy of the toolbar's starting colour, read from its ColorDrawable background in
	 * setupUi.
	 */
	private final ColorDrawable toolbarBackground = new ColorDrawable();
	private DrawerLayout.DrawerListener drawerListener = new SlideDrawerListener(this);
	private DrawerLayout.DrawerListener drawerListener2 = new SingleDrawerListener(this);
	private Paint strokePaint = new Paint();
	private Paint textPaint = new Paint();
	Animator.AnimatorListener tabAnimatorListener = new RemoveViewAnimatorListener(this);
	/**
	 * onBackPressed always calls currentAction.refresh(); showPageInfo and setBackAction swap in
	 * other actions, and resetBackAction restores this default.
	 */
	Refreshable defaultAction = new NavigationCallback(this);
	Refreshable currentAction = defaultAction;
	private boolean lightToolbar = false;
	private boolean darkToolbar = false;
	/**
	 * Codes of the link and image dialog entries, matched by addLinkItems (560 to 566) and
	 * addImageItems (780 to 786); each default order uses the first five codes of its range.
	 */
	private int[] defaultLinkOrder = { 560, 561, 562, 563, 564 };
	private int[] defaultImageOrder = { 780, 781, 782, 783, 784 };
	/**
	 * These start as five zeros, so the first applySettings always finds them unequal to the
	 * stored order, or to null, and builds both dialogs.
	 */
	private int[] linkOrder = new int[5];
	private int[] imageOrder = new int[5];
	private View.OnTouchListener toolbarTouch = new ToolbarTouchListener(this);
	private View.OnTouchListener cardSwitcherTouch = new TabTouchListener(this);
	private View.OnTouchListener browserTouch = new BrowserTouchListener(this);
	/**
	 * Indexes into the overflow menu's ten optional items. It starts as seven zeros, so the first
	 * applySettings always finds it changed and builds the popup.
	 */
	int[] toolbarOrder = new int[7];
	private View.OnClickListener overflowClickListener = new OverflowItemClickListener(this);
	AccelerateDecelerateInterpolator decelerator = new AccelerateDecelerateInterpolator();
	Refreshable closePageInfoAction = new ClosePageInfoAction(this);
	/**
	 * Page-info panel heights: the short one for a URL that fits on one line, the tall one
	 * otherwise; the tall one is also the hidden panel's starting offset.
	 */
	final int shortBadgeHeight = DisplayUtils.dpToPx(232);
	final int tallBadgeHeight = DisplayUtils.dpToPx(250);
	/**
	 * The host span greys the host part of the URL in the page-info panel; the https span colours
	 * the first five characters of secure URLs.
	 */
	final ForegroundColorSpan hostSpan = new ForegroundColorSpan(Color.DKGRAY);
	final ForegroundColorSpan httpsSpan = new ForegroundColorSpan(
			Color.parseColor("#35D002"));
	/**
	 * Vertical offsets for popups anchored at the overflow icon; showRenderingMenu uses the first,
	 * which is one toolbar height upward.
	 */
	int menuYOffset = -DisplayUtils.dpToPx(56);
	int menuYOffsetAlt = -DisplayUtils.dpToPx(170);
	private LoadProgressListener loadProgressListener = new ProgressWaitCallback(this);
	/**
	 * Filled through addStoppable; onConfigurationChanged stops the first two entries whenever the
	 * list is not empty.
	 */
	private List stoppables = new ArrayList<>();
	/**
	 * Used for the delayed runnables (find keyboard, drawer close) and for toasts.
	 */
	Handler mainHandler = MainHandler.getHandler();

	/**
	 * clearCache(true) also removes the cache files on disk, for every tab in both lists.
	 */
	static void clearTabCaches(BrowserActivity activity) {
		for (XWebView view : (List<XWebView>) activity.normalTabs) {
			view.getWebView().clearCache(true);
		}
		for (XWebView view : (List<XWebView>) activity.incognitoTabs) {
			view.getWebView().clearCache(true);
		}
	}

	static boolean isCurrentTabIncognito(BrowserActivity activity) {
		return activity.currentWebView.isIncognito();
	}

	/**
	 * Whatever the state, the left drawer is closed before the right one is toggled; rightDrawer
	 * exists only in layout 0.
	 */
	static void toggleRightDrawer(BrowserActivity activity) {
		if (activity.mMainLayout.isDrawerOpen(activity.leftDrawer)) {
			activity.mMainLayout.closeDrawers();
		}
		if (activity.mMainLayout.isDrawerOpen(activity.rightDrawer)) {
			activity.mMainLayout.closeDrawers();
		} else {
			activity.mMainLayout.openDrawer(activity.rightDrawer);
		}
	}

	/**
	 * Runs once from onCreate before any tab exists, so currentWebView is null throughout. The
	 * per-layout branch must set mainLayout, captureCallback and webViewListener. The shared views
	 * follow, and applySettings comes last because it needs webViewFrame, toolbarLayout,
	 * overflowIcon, the find bar and sessionAdapter to be in place.
	 */
	private synchronized void setupUi() {
		// A crash handler is installed only when one of that type is not already the default, so
		// recreating the activity keeps the existing one.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		}

		// The placeholder thumbnail is drawn light in the light theme and dark otherwise.
		defaultThumbnail = DisplayUtils.createThumbnail(getResources(), !AppPreferences.isDarkTheme());
		preferences = AppPreferences.getInstance();
		lightTheme = !AppPreferences.isDarkTheme();
		layoutMode = AppPreferences.getLayoutMode();

		// Layout 0: two side drawers, a pager with the normal and incognito tab lists, and the
		// back, forward and new-tab buttons handled by onClick.
		if (layoutMode == 0) {
			if (AppPreferences.getAlternativeLayout()) {
				setContentView(R.layout.activity_main1);
			} else {
				setContentView(R.layout.activity_main);
			}
			mainLayout = (FrameLayout) findViewById(R.id.main_layout);

			mMainLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			captureCallback = new BookmarkPanel(this, mMainLayout);

			mMainLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

			mMainLayout.setDrawerShadow(R.drawable.drawer_shadow_left, Gravity.START);
			mMainLayout.setDrawerShadow(R.drawable.drawer_shadow_right, Gravity.END);

			rightDrawer = (LinearLayout) findViewById(R.id.right_drawer);
			rightDrawer.setLayerType(View.LAYER_TYPE_NONE, null);
			leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
			leftDrawer.setLayerType(View.LAYER_TYPE_NONE, null);

			// Each drawer is as wide as the screen minus one toolbar height, capped at 320dp on
			// extra-large screens and 300dp elsewhere. For example, a 360dp-wide phone gives 360 -
			// 56 = 304, which the cap lowers to 300dp.
			int maxDrawerWidth = DisplayUtils.getScreenWidth() - toolbarHeight;
			int newDrawerWidth;
			if (((getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
				newDrawerWidth = DisplayUtils.dpToPx(320);
			} else {
				newDrawerWidth = DisplayUtils.dpToPx(300);
			}

			if (maxDrawerWidth > newDrawerWidth) {
				maxDrawerWidth = newDrawerWidth;
			}

			// Both drawers receive the same capped width.
			DrawerLayout.LayoutParams openParams = (DrawerLayout.LayoutParams) rightDrawer
					.getLayoutParams();
			DrawerLayout.LayoutParams closeParams = (DrawerLayout.LayoutParams) leftDrawer
					.getLayoutParams();
			openParams.width = maxDrawerWidth;
			closeParams.width = maxDrawerWidth;

			rightDrawer.setLayoutParams(openParams);
			rightDrawer.requestLayout();

			leftDrawer.setLayoutParams(closeParams);
			leftDrawer.requestLayout();

			mMainLayout.addDrawerListener(drawerListener);

			findViewById(R.id.action_back).setOnClickListener(this);
			findViewById(R.id.action_forward).setOnClickListener(this);
			ImageView newTabButton = (ImageView) findViewById(R.id.new_tab_button);
			newTabButton.setOnClickListener(this);
			newTabButton.setOnLongClickListener(new ReopenTabLongClickListener(this));

			viewPager = (CustomViewPager) findViewById(R.id.viewpager);
			CustomViewPager pager = viewPager;
			// The pager holds two fragments, titled "Tabs" and "Incognito", in the page order that
			// onClick and closeIncognitoTab expect (0 normal, 1 incognito).
			TabPagerAdapter pagerAdapt = new TabPagerAdapter(this,
					getSupportFragmentManager());

			HistoryListFragment history = new HistoryListFragment();
			history.setRecyclerView(normalTabsRecycler);
			TabListFragment normal = new TabListFragment();
			normal.setRecyclerView(incognitoTabsRecycler);

			pagerAdapt.addFragment(history, "Tabs");
			pagerAdapt.addFragment(normal, "Incognito");

			pager.setAdapter(pagerAdapt);

			tabsLabel = (TextView) findViewById(R.id.tabs);
			tabsLabel.setOnClickListener(new SelectFirstTabClickListener(this));

			activeTextColor = getResources().getColor(lightTheme ? R.color.gray_dark : android.R.color.white);
			inactiveTextColor = getResources().getColor(R.color.gray_medium_dark);
			incognitoLabel = (TextView) findViewById(R.id.incognito);
			incognitoLabel
					.setOnClickListener(new SelectSecondTabClickListener(this));

			// Each list gets its own inflated RecyclerView, which the matching TabListAdapter
			// binds to its list of tabs.
			normalTabsRecycler = (RecyclerView) getLayoutInflater().inflate(
					R.layout.tab_listview, null);

			incognitoTabsRecycler = (RecyclerView) getLayoutInflater().inflate(
					R.layout.tab_listview, null);

			// The chained assignment stores each adapter both as the generic listener and with its
			// concrete type.
			normalAdapter = normalTabAdapter = new TabListAdapter(this, viewPager,
					normalTabsRecycler, normalTabs, false);

			incognitoAdapter = incognitoTabAdapter = new TabListAdapter(this, viewPager,
					incognitoTabsRecycler, incognitoTabs, true);
		}

		// Layout 3: one left drawer capped at a fixed 320dp, and toolbar buttons that quit or open
		// the floating window.
		if (layoutMode == 3) {
			setContentView(R.layout.activity_main5);
			mainLayout = (FrameLayout) findViewById(R.id.main_layout);

			mMainLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			captureCallback = new BookmarkPanel(this, mMainLayout);

			mMainLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

			leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
			leftDrawer.setLayerType(View.LAYER_TYPE_NONE, null);

			int maxDrawerWidth = DisplayUtils.getScreenWidth() - toolbarHeight;
			int newDrawerWidth;

			newDrawerWidth = DisplayUtils.dpToPx(320);

			if (maxDrawerWidth > newDrawerWidth) {
				maxDrawerWidth = newDrawerWidth;
			}

			DrawerLayout.LayoutParams closeParams = (DrawerLayout.LayoutParams) leftDrawer
					.getLayoutParams();

			closeParams.width = maxDrawerWidth;

			leftDrawer.setLayoutParams(closeParams);
			leftDrawer.requestLayout();

			mMainLayout.addDrawerListener(drawerListener2);

			toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);

			toolbarLayout.findViewById(R.id.quit).setOnClickListener(
					new ExitClickListener(this));

			toolbarLayout.findViewById(R.id.window_mode).setOnClickListener(
					new GoHomeListener(this));

		} else if (layoutMode == 1) {
			// Layout 1: the tab drawer controller supplies the bookmarks and receives the web-view
			// events.
			setContentView(R.layout.activity_main2);
			mainLayout = (FrameLayout) findViewById(R.id.main_layout);
			// The controller gets both tab lists themselves, not copies, so it sees every later
			// insertion and removal.
			drawerController = new TabDrawerController(
					this, mainLayout, normalTabs, incognitoTabs);
			captureCallback = drawerController.getBookmarksAdapter();
			webViewListener = drawerController;
		} else if (layoutMode == 2) {
			setContentView(R.layout.activity_main3);
			mainLayout = (FrameLayout) findViewById(R.id.main_layout);
			cardSwitcher = new CardSwitcherController(this, mainLayout,
					normalTabs, incognitoTabs);
			bottomDrawer = new BottomDrawerController(
					this, mainLayout);
			captureCallback = bottomDrawer.getBookmarkPanel();
			webViewListener = cardSwitcher;
		} else if (layoutMode == 5) {
			// Layout 5: a card-preview controller over the normal tabs only, with a bookmark
			// callback that does nothing.
			setContentView(R.layout.activity_main4);
			mainLayout = (FrameLayout) findViewById(R.id.main_layout);
			CardPreviewController cardPreviewController = new CardPreviewController(
					this, mainLayout, normalTabs);
			captureCallback = new NoOpBrowserCallback();
			webViewListener = cardPreviewController;
		}
		DisplayUtils.setInflater(getLayoutInflater());
		activity = this;

		// initialize variables
		normalTabs.clear();
		// Tabs are added later, through openTab or addWebView.
		incognitoTabs.clear();

		// messageHandler is the target of the focus-node href requests sent by requestLinkTarget.
		messageHandler = new LinkMessageHandler(this);
		delayedUpdateHandler = new DelayedUpdateHandler(this);

		// if there is no custom layout set, set up the standard view
		if (toolbarLayout == null) {
			toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
		}
		webViewFrame = (FrameLayout) findViewById(R.id.webview_frame);
		// The toolbar background must be a ColorDrawable here, or the cast throws.
		toolbarBackground.setColor(((ColorDrawable) toolbarLayout
				.getBackground()).getColor());
		progressBar = (AnimatedProgressBar) findViewById(R.id.progress_view);

		// initialize the search in page bar
		findInPageBar = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.find_in_page, null);
		// The find bar is added to mainLayout only so that findViewById can reach its query box
		// and buttons through the activity; it is removed again once wired and added back when
		// find in page is opened.
		mainLayout.addView(findInPageBar);
		FrameLayout.LayoutParams findInPageParams = (FrameLayout.LayoutParams) findInPageBar
				.getLayoutParams();
		findInPageParams.height = toolbarHeight;
		findInPageBar.setLayoutParams(findInPageParams);
		findQuery = (EditText) findViewById(R.id.search_query);
		findQuery
				.setOnEditorActionListener(new FindQueryActionListener(this));
		// In onClick, button_next steps forward with findNext and button_back steps back with
		// findPrevious.
		ImageButton previousButton = (ImageButton) findViewById(R.id.button_next);
		previousButton.setOnClickListener(this);
		ImageButton nextButton = (ImageButton) findViewById(R.id.button_back);
		nextButton.setOnClickListener(this);
		ImageButton quitButton = (ImageButton) findViewById(R.id.button_quit);
		quitButton.setOnClickListener(this);
		mainLayout.removeView(findInPageBar);

		homePageUrl = AppPreferences.getHomepage();
		historyDatabase = HistoryDatabase.getInstance(this.getApplicationContext());
		historyView = new HistoryView(this, getLayoutInflater());
		// homeUrl becomes the history page's URL; openUrl leaves the URL bar untouched for it, and
		// showOverview loads it.
		homeUrl = HistoryView.getHistoryPageUrl(this);
		searchBox = (LinearLayout) findViewById(R.id.search_box);

		tabsIcon = (ImageView) findViewById(R.id.tabs_button);
		tabsIcon.setLayerType(View.LAYER_TYPE_NONE, null);

		// The view that shows the count badge; setTabsIcon may redirect it to a strip's view and
		// hide the toolbar icon.
		currentTabsIcon = tabsIcon;

		gestureDetector = new GestureDetectorCompat(this,
				new BrowserGestureListener(this));

		// The gesture preference chooses between the two touch listeners; applySettings repeats
		// this choice for whichever icon is current by then.
		if (AppPreferences.getTabsButtonGesture()) {
			currentTabsIcon.setOnTouchListener(browserTouch);
		} else {
			currentTabsIcon.setOnTouchListener(toolbarTouch);
		}

		urlInput = (AutoCompleteTextView) findViewById(R.id.search);

		untitledTitle = getString(R.string.untitled);
		primaryColor = getResources().getColor(R.color.primary_color);
		accentColor = getResources().getColor(R.color.accent_color);

		// Light theme: white badge in both modes; dark theme: the tabs colour for normal tabs and
		// dark grey for the other colour.
		if (lightTheme) {
			tabCountColor = Color.WHITE;
			darkTabCountColor = Color.WHITE;
		} else {
			tabCountColor = getResources().getColor(R.color.tabs);
			darkTabCountColor = Color.DKGRAY;
		}

		deleteIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_delete);
		refreshIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_refresh);
		copyIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_copy);
		pasteIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_paste);
		// The touch handler's view is stacked above each tab's WebView in webViewFrame, and the
		// add calls elsewhere re-add it last so it stays on top.
		touchHandler = new TouchHandler(this, mainLayout);
		touchHandler.setColors(accentColor, Color.RED, Color.parseColor("#FFA500"),
				Color.GREEN);
		touchHandler.setListener(loadProgressListener);

		overflowIcon = (ImageView) findViewById(R.id.overflow_icon);

		pageInfoFrame = (FrameLayout) getLayoutInflater().inflate(
				R.layout.page_info, null);
		pageInfoView = (RelativeLayout) pageInfoFrame
				.findViewById(R.id.page_info_view);
		pageInfoParams = (FrameLayout.LayoutParams) pageInfoView
				.getLayoutParams();
		// The page-info panel starts above the screen by the tall height; the shadow's listener
		// gets the same offset to slide the panel back out.
		int offset = -tallBadgeHeight;
		pageInfoView.setTranslationY(offset);
		pageInfoShadow = pageInfoFrame.findViewById(R.id.shadowOverlay);
		pageInfoShadow.setOnClickListener(new SlideAnimateListener(this, offset));
		pageInfoFrame.findViewById(R.id.view_page_source).setOnClickListener(
				new ViewPageSourceClickListener(this));

		pageInfoFrame.findViewById(R.id.block_url).setOnClickListener(
				new AdblockAddListener(this));

		interceptUrlCheck = (CheckedTextView) pageInfoFrame
				.findViewById(R.id.intercept_url);
		interceptUrlCheck.setOnClickListener(new InterceptUrlToggleListener(this));
		interceptVideosCheck = (CheckedTextView) pageInfoFrame
				.findViewById(R.id.intercept_videos);
		interceptVideosCheck.setOnClickListener(new InterceptVideosToggleListener(this));
		runBackgroundCheck = (CheckedTextView) pageInfoFrame
				.findViewById(R.id.run_background);
		runBackgroundCheck.setOnClickListener(new RunInBackgroundToggleListener(this));

		pageUrlView = (TextView) pageInfoFrame.findViewById(R.id.page_url);
		infoCover = pageInfoFrame.findViewById(R.id.page_info_cover);
		infoCoverAnimator = AnimatorAdapter.forView(infoCover);

		// setCompoundDrawables draws a drawable within its bounds, so each icon is given 24dp
		// bounds before it is used in the URL bar.
		int widthHeightDp = DisplayUtils.dpToPx(24);
		deleteIcon.setBounds(0, 0, widthHeightDp, widthHeightDp);
		refreshIcon.setBounds(0, 0, widthHeightDp, widthHeightDp);
		copyIcon.setBounds(0, 0, widthHeightDp, widthHeightDp);
		pasteIcon.setBounds(0, 0, widthHeightDp, widthHeightDp);

		currentIcon = refreshIcon;

		// One holder is shared by the four URL-bar listeners below.
		UrlBarWatcherHolder holder = new UrlBarWatcherHolder(this, (byte) 0);
		urlInput.setCompoundDrawables(null, null, refreshIcon, null);

		urlInput.setOnKeyListener(new UrlKeyListener(holder));
		urlInput.setOnFocusChangeListener(new UrlFocusListener(holder));
		urlInput.setOnEditorActionListener(new UrlInputActionListener(holder));
		urlInput.setOnTouchListener(new ClipboardTouchListener(holder));

		// From API 21 the search box backgrounds are plain colours; older levels use card
		// drawables from resources.
		if (API >= 21) {
			cardBackground = new ColorDrawable(Color.WHITE);
			cardBackgroundDark = new ColorDrawable(Color.LTGRAY);
			cardBackgroundIncognito = new ColorDrawable(Color.GRAY);
		} else {
			cardBackground = ContextCompat.getDrawable(this, R.drawable.card_bg);
			cardBackgroundIncognito = ContextCompat
					.getDrawable(this, R.drawable.card_bg_incognito);
			cardBackgroundDark = ContextCompat
					.getDrawable(this, R.drawable.card_bg_dark);
		}

		// The bookmarks load with no folder and no capture flag.
		captureCallback.loadBookmarks(null, false);

		final AutoCompleteTextView autoCompleteTextView = urlInput;
		// Suggestions appear from the first typed character, in a drop-down as wide as its anchor
		// (-1 is MATCH_PARENT) hung below the progress bar.
		autoCompleteTextView.setThreshold(1);
		autoCompleteTextView.setDropDownWidth(-1);

		autoCompleteTextView.setDropDownAnchor(R.id.progress_view);
		autoCompleteTextView.setOnItemClickListener(new SuggestionItemClickListener(this, autoCompleteTextView));
		autoCompleteTextView.setSelectAllOnFocus(true);
		// use a list adapter to format what shows up in the search dialog
		sessionAdapter = new SessionListAdapter(activity, urlInput, lightTheme);
		autoCompleteTextView.setAdapter(sessionAdapter);

		// Settings are applied, then the onViewsReady hook runs, both before any tab is opened.
		applySettings();

		onViewsReady();

		// The icon database is opened in a private directory only on API 18 and older.
		if (API <= 18) {
			WebIconDatabase.getInstance()
					.open(getDir("icons", MODE_PRIVATE).getPath());
		}
	}

	/**
	 * Builds fresh paints and the badge geometry for a 56dp square bitmap. The rounded rectangle
	 * is inset 19.5dp on every side, leaving a 17dp square, and the count text is centred at
	 * 27.5dp by 32.5dp. For example, at density 2 the bitmap is 112px, the rectangle spans 39 to
	 * 73px, and the text sits at 55, 65. Because the paints are replaced, updateTabCount sets
	 * their colour before every draw.
	 */
	private void initPaints() {
		int size = DisplayUtils.dpToPx(56);

		strokePaint = new Paint();
		strokePaint.setTextAlign(Paint.Align.CENTER);
		strokePaint.setStyle(Paint.Style.STROKE);
		float strokeWidth = DisplayUtils.dpToPx(1.6F);
		strokePaint.setStrokeWidth(strokeWidth);

		badgeRadius = DisplayUtils.dpToPx(0.6F);

		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		textPaint.setTextSize(DisplayUtils.dpToPx(13));

		float width = DisplayUtils.dpToPx(19.5F);
		badgeTextX = (int) DisplayUtils.dpToPx(27.5F);
		badgeTextY = (int) DisplayUtils.dpToPx(32.5F);
		badgeRect = new RectF(width, width, size - width, size - width);
	}

	/**
	 * Called from setupUi and from onResume once settings are marked as changed. The overflow
	 * popup and the two long-press dialogs are rebuilt only when their stored order differs from
	 * the one already built, and webViewFrame is swapped only when its type does not match the
	 * fullscreen preference, so calls with nothing changed keep the existing views.
	 */
	@SuppressWarnings("all")
	private void applySettings() {
		if (preferences == null) {
			preferences = AppPreferences.getInstance();
		}

		// A pending history clear runs first; the call then starts again to apply the other
		// settings below, which setupUi needs before the first tab opens.
		if (AppPreferences.getClearHistoryPending()) {
			AppPreferences.setClearHistoryPending(false);
			HistoryDatabase.resetDatabase();
			clearHistoryData();
			// The pending flag is cleared before this call, so the recursion is only one level
			// deep.
			applySettings();
		} else {
			if (sessionAdapter != null) {
				sessionAdapter.refreshPreferences();
			}

			int[] newToolbarOrder = AppPreferences.getMenuOrder();
			// Arrays.equals also returns false when the stored order is null, so a missing order
			// still leads to a build with the default.
			if (!Arrays.equals(toolbarOrder, newToolbarOrder)) {
				LinearLayout menuLayout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.overflow_menu, null);

				// Slots 0 to 9 of this array match the values a stored menu order may hold.
				View[] views = new View[10];
				// the static ones are ready to add, extract those by id
				View actionViews = menuLayout.findViewById(R.id.menu_actions);
				View info = menuLayout.findViewById(R.id.page_info);
				info.setOnClickListener(overflowClickListener);
				View bookmark = menuLayout.findViewById(R.id.bookmark_page);
				bookmark.setOnClickListener(overflowClickListener);
				View buttonForward = menuLayout.findViewById(R.id.action_forward);
				buttonForward.setOnClickListener(overflowClickListener);
				View settings = menuLayout.findViewById(R.id.action_settings);
				settings.setOnClickListener(overflowClickListener);

				views[0] = menuLayout.findViewById(R.id.action_new_tab);
				views[1] = menuLayout.findViewById(R.id.incognito_tab);
				views[2] = menuLayout.findViewById(R.id.action_bookmarks);
				views[3] = menuLayout.findViewById(R.id.action_history);
				views[4] = menuLayout.findViewById(R.id.action_find);
				views[5] = menuLayout.findViewById(R.id.action_desktop_mode);
				views[6] = menuLayout.findViewById(R.id.action_reading_mode);
				views[7] = menuLayout.findViewById(R.id.action_rendering_mode);
				views[8] = menuLayout.findViewById(R.id.action_share);
				views[9] = menuLayout.findViewById(R.id.action_update);

				// remove old views
				menuLayout.removeAllViews();
				// add the mandatory first view
				menuLayout.addView(actionViews);

				// set the new order, in case it wasn't already set (null)
				toolbarOrder = newToolbarOrder;
				// The default lists indexes 0 to 7, so the share and update items appear only when
				// a stored order names 8 or 9.
				if (toolbarOrder == null) {
					toolbarOrder = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
				}

				// add the views in the given order from settings
				for (int n : toolbarOrder) {
					menuLayout.addView(views[n]);
					views[n].setOnClickListener(overflowClickListener);
				}

				menuLayout.addView(settings);

				// Slot 5 is the desktop-mode entry, passed to the open listener as a
				// CheckedTextView.
				CheckedTextView toggleDesktop = (CheckedTextView) views[5];

				// A focusable popup with a transparent background dismisses on outside touches.
				overflowPopup = new PopupWindow(
						menuLayout,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				overflowPopup.setFocusable(true);
				overflowPopup.setOutsideTouchable(true);
				overflowPopup.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				// Below API 19 a listener without an offset opens the popup.
				if (API < 19) {
					overflowIcon.setOnClickListener(new DropDownOpenListener(this, toggleDesktop));
				} else {
					overflowIcon.setOnClickListener(new DropDownOpenOffsetListener(this, toggleDesktop));
				}
			}

			int[] newImageOrder = AppPreferences.getImageMenuOrder();
			int[] newLinkOrder = AppPreferences.getLinkMenuOrder();

			// Either order changing rebuilds both dialogs from freshly inflated layouts.
			if (!Arrays.equals(newImageOrder, imageOrder)
					|| !Arrays.equals(newLinkOrder, linkOrder)) {

				imageOrder = newImageOrder;
				// A missing image order falls back to the default codes 780 to 784.
				if (imageOrder == null) {
					imageOrder = defaultImageOrder;
				}

				imageDialogContent = (LinearLayout) getLayoutInflater().inflate(
						R.layout.image_dialog, null);

				// initialize image alert dialog views
				imageUrlView = (TextView) imageDialogContent
						.findViewById(R.id.url);
				imageBlockView = (TextView) imageDialogContent
						.findViewById(R.id.blockUrl);
				newTabImageLinkView = (TextView) imageDialogContent
						.findViewById(R.id.newTabImageLink);
				newTabImageView = (TextView) imageDialogContent
						.findViewById(R.id.newTabImage);
				openImageView = (TextView) imageDialogContent
						.findViewById(R.id.openImage);
				downloadImageView = (TextView) imageDialogContent
						.findViewById(R.id.downloadImage);
				copyImageLinkView = (TextView) imageDialogContent
						.findViewById(R.id.copyLink);
				shareImageLinkView = (TextView) imageDialogContent
						.findViewById(R.id.shareLink);
				saveImageLinkView = (TextView) imageDialogContent
						.findViewById(R.id.saveLink);

				// Each dialog keeps its URL row and block row first, with the entries following in
				// the configured order.
				imageDialogContent.removeAllViews();
				imageDialogContent.addView(imageUrlView);
				imageDialogContent.addView(imageBlockView);
				addImageItems(imageOrder);
				// Only the two fixed rows remain when no code matched, for example a stored order
				// of {999}; the stored preference is then reset and the default entries added.
				if (imageDialogContent.getChildCount() == 2) {
					AppPreferences.resetPreference("imageorder");
					addImageItems(defaultImageOrder);
				}

				// set item order
				linkOrder = newLinkOrder;
				if (linkOrder == null) {
					linkOrder = defaultLinkOrder;
				}
				linkDialogContent = (LinearLayout) getLayoutInflater().inflate(
						R.layout.link_dialog, null);

				// initialize link alert dialog views
				linkUrlView = (TextView) linkDialogContent.findViewById(R.id.url);
				linkBlockView = (TextView) linkDialogContent
						.findViewById(R.id.blockUrl);
				newTabLinkView = (TextView) linkDialogContent
						.findViewById(R.id.newTab1);
				newTabLinkView2 = (TextView) linkDialogContent
						.findViewById(R.id.newTab2);
				copyLinkView = (TextView) linkDialogContent
						.findViewById(R.id.copyLink);
				openLinkView = (TextView) linkDialogContent
						.findViewById(R.id.openLink);
				shareLinkView = (TextView) linkDialogContent
						.findViewById(R.id.shareLink);
				saveLinkView = (TextView) linkDialogContent
						.findViewById(R.id.saveLink);
				copyTextView = (TextView) linkDialogContent
						.findViewById(R.id.copyText);

				linkDialogContent.removeAllViews();
				linkDialogContent.addView(linkUrlView);
				linkDialogContent.addView(linkBlockView);
				addLinkItems(linkOrder);

				// The same recovery as for the image dialog: no matching code means a reset to the
				// default link order.
				if (linkDialogContent.getChildCount() == 2) {
					AppPreferences.resetPreference("linkorder");
					addLinkItems(defaultLinkOrder);
				}

				imageUrlView
						.setOnLongClickListener(new ShowHiddenViewLongClickListener(this));
				linkUrlView.setOnLongClickListener(new ShowSecondHiddenViewLongClickListener(this));

				imageDialog = new AlertDialog.Builder(activity).create();
				imageDialog.setView(imageDialogContent);
				menuDialog = new AlertDialog.Builder(activity)
						.create();
				menuDialog.setView(linkDialogContent);

				// Both dialogs span the screen width less 30dp; on a 360dp screen that is 330dp.
				int dialogWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30);

				imageDialog.getWindow().setLayout(dialogWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				menuDialog.getWindow().setLayout(dialogWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// Read by dispatchMessage when a page asks for a new window.
			tabWindowMode = AppPreferences.getTabWindowMode();

			// Despite its name, this holds the fullscreen preference itself, not whether it
			// changed.
			boolean fullscreenChanged = AppPreferences.getFullScreen();
			ViewGroup parent = (ViewGroup) webViewFrame.getParent();
			// The mode the views were built in: a new one is used when the browser is next built.
			int mode = layoutMode;
			// The frame is replaced only when its type does not match the preference; a fullscreen
			// frame is a WebViewFrame and is given the toolbar and touch handler.
			if (fullscreenChanged) {
				if (!(webViewFrame instanceof WebViewFrame)) {

					parent.removeView(webViewFrame);
					webViewFrame.removeAllViews();
					webViewFrame = (FrameLayout) getLayoutInflater().inflate(
							R.layout.webview_frame_fullscreen, null);

					((WebViewFrame) webViewFrame).init(this,
							toolbarLayout, touchHandler);

					// The replacement frame goes back at child index 0 for layouts 0 and 1, and at
					// index 3 in the others.
					if (mode == 0) {
						parent.addView(webViewFrame, 0);
					} else if (mode == 1) {
						parent.addView(webViewFrame, 0);
					} else {
						parent.addView(webViewFrame, 3);
					}

					// The current tab and the touch overlay move into the new frame; during
					// setupUi there is no tab yet and the frame stays empty.
					if (currentWebView != null) {
						webViewFrame.addView(currentWebView.getWebView(), MATCH_PARENT);

						webViewFrame.addView(touchHandler.getView());
					}
				}
			} else {
				if (webViewFrame instanceof WebViewFrame) {
					webViewFrame.removeAllViews();
					parent.removeView(webViewFrame);
					webViewFrame = (FrameLayout) getLayoutInflater().inflate(
							R.layout.webview_frame, null);

					if (mode == 0) {
						parent.addView(webViewFrame, 0);
					} else if (mode == 1) {
						parent.addView(webViewFrame, 0);
					} else {
						parent.addView(webViewFrame, 3);
					}

					if (currentWebView != null) {
						// Any vertical offset the tab's WebView had is cleared when it moves back
						// into a plain frame.
						currentWebView.getWebView().setTranslationY(0);
						webViewFrame.addView(currentWebView.getWebView(), MATCH_PARENT);
						webViewFrame.addView(touchHandler.getView());
					}
				}
			}

			// Sets the mode flags and the frame's top margin for the layout built in setupUi; only
			// layout 0 toggles the drawers' margins as well.
			if (mode == 0) {
				bottomMode = false;
				sideMode = true;
				setTabsIcon(tabsIcon);

				normalAdapter.onDataChanged();
				incognitoAdapter.onDataChanged();

				// The frame's parameters show its parent: FrameLayout parameters leave the drawers
				// with no top margin, while DrawerLayout parameters start the drawers below the
				// toolbar.
				if (webViewFrame.getLayoutParams() instanceof FrameLayout.LayoutParams) {
					setDrawerTopMargin(0);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webViewFrame.getLayoutParams();

					// In fullscreen the frame starts at the top; otherwise it starts below the
					// 56dp toolbar.
					if (fullscreenChanged) {
						params.topMargin = 0;
					} else {
						params.topMargin = toolbarHeight;
					}

					webViewFrame.setLayoutParams(params);

				} else {
					setDrawerTopMargin(toolbarHeight);
					DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) webViewFrame.getLayoutParams();

					if (fullscreenChanged) {
						params.topMargin = 0;
					} else {
						params.topMargin = toolbarHeight;
					}

					webViewFrame.setLayoutParams(params);
				}

				// Tabs added on the left select a layout that is not vertical in both lists.
				boolean newTabOnLeft = AppPreferences.getNewTabOnLeft();
				normalTabAdapter.setVertical(!newTabOnLeft);
				incognitoTabAdapter.setVertical(!newTabOnLeft);

			} else if (mode == 1) {
				// The argument is false when this runs after settings were marked as changed.
				drawerController.updateCardMode(!videoToastShown);
				bottomMode = true;
				sideMode = false;
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webViewFrame.getLayoutParams();
				if (fullscreenChanged) {
					params.topMargin = 0;
				} else {
					params.topMargin = toolbarHeight;
				}

				webViewFrame.setLayoutParams(params);
			} else if (mode == 2) {
				bottomMode = false;
				sideMode = false;
				setTabsIcon(tabsIcon);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webViewFrame.getLayoutParams();
				params.topMargin = toolbarHeight;
				webViewFrame.setLayoutParams(params);
			} else {
				// Layouts 3 and 5 get new strip adapters on every call, and a detached ImageView
				// as the badge target, which makes setTabsIcon hide the toolbar's tab button; the
				// frame starts 98dp down.
				normalAdapter = tabAdapter = new TabAdapter(this, normalTabs, toolbarLayout);
				incognitoAdapter = tabStripAdapter = new TabStripAdapter(this,
						incognitoTabs, toolbarLayout);
				bottomMode = false;
				sideMode = false;
				setTabsIcon(new ImageView(this));
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webViewFrame.getLayoutParams();
				params.topMargin = DisplayUtils.dpToPx(98);
				webViewFrame.setLayoutParams(params);
			}

			// The touch listener is set again because setTabsIcon may have changed which view is
			// current.
			if (AppPreferences.getTabsButtonGesture()) {
				currentTabsIcon.setOnTouchListener(browserTouch);
			} else {
				currentTabsIcon.setOnTouchListener(toolbarTouch);
			}

			// In layout 2 the card switcher's listener replaces the gesture choice.
			if (mode == 2) {
				currentTabsIcon.setOnTouchListener(cardSwitcherTouch);
			}

			closeAppOnLast = AppPreferences.getCloseAppOnLastTab();

			// Hides or shows the status bar according to the preference.
			if (AppPreferences.getHideStatusBar()) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			// The window resizes for the keyboard or ignores it, according to the preference.
			if (AppPreferences.getAdjustResize()) {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			} else {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			}

			// what the URL bar shows: the address, the title or the domain
			searchMode = AppPreferences.getUrlDisplayMode();

			// Set the user selected search engine from preferences
			int searchEngineIndex = AppPreferences.getSearchEngine();
			// Index 0 takes the user's own prefix; indexes 1 to 10 select fixed prefixes. An
			// unknown index leaves the previous prefix, which is still null on the first call.
			switch (searchEngineIndex) {
			case 0:
				searchUrlPrefix = AppPreferences.getSearchUrl();
				if (!searchUrlPrefix.startsWith("http://")
						&& !searchUrlPrefix.startsWith("https://")) {
					searchUrlPrefix = "https://www.google.com/search?client=lightning&ie=UTF-8&oe=UTF-8&q=";
				}
				break;
			case 1:
				searchUrlPrefix = "https://www.google.com/search?client=lightning&ie=UTF-8&oe=UTF-8&q=";
				break;
			case 2:
				searchUrlPrefix = "http://www.ask.com/web?qsrc=0&o=0&l=dir&qo=lightningBrowser&q=";
				break;
			case 3:
				searchUrlPrefix = "https://www.bing.com/search?q=";
				break;
			case 4:
				searchUrlPrefix = "https://search.yahoo.com/search?p=";
				break;
			case 5:
				searchUrlPrefix = "https://startpage.com/do/search?language=english&query=";
				break;
			case 6:
				searchUrlPrefix = "https://startpage.com/do/m/mobilesearch?language=english&query=";
				break;
			case 7:
				searchUrlPrefix = "https://duckduckgo.com/?t=lightning&q=";
				break;
			case 8:
				searchUrlPrefix = "https://duckduckgo.com/lite/?t=lightning&q=";
				break;
			case 9:
				searchUrlPrefix = "https://www.baidu.com/s?wd=";
				break;
			case 10:
				searchUrlPrefix = "https://yandex.ru/yandsearch?lr=21411&text=";
				break;
			default:
				break;
			}

			// Intercept all videos
			interceptVideos = AppPreferences.getInterceptVideos();
			backgroundTabs = AppPreferences.isOpenLinksBackground();

			// The toast is not shown while settings are marked as changed, so re-applying them on
			// resume does not repeat it.
			if (interceptVideos) {
				IntentUtils.startIntercepting(this);
				if (!videoToastShown) {
					DisplayUtils.showToast(this, mainHandler, "Intercept all videos enabled");
				}
			} else {
				IntentUtils.stopIntercepting();
			}

			// The hook runs before the config is reloaded from the files directory.
			onSetupDone();

			AppConfig.reset();
			AppConfig.load(getFilesDir());
			// Cleared last, so the next onResume does not apply the settings again.
			videoToastShown = false;
		}
	}

	/**
	 * Each toolbar flag stays set until the other style is applied, so repeated calls for the same
	 * mode do nothing; both flags start false, so the first call of either one always paints.
	 */
	private void showDarkToolbar() {
		if (!darkToolbar) {
			toolbarLayout.setBackgroundColor(Color.DKGRAY);
			searchBox.setBackground(cardBackgroundIncognito);
			urlInput.setTextColor(Color.WHITE);
			overflowIcon.setColorFilter(Color.WHITE);
			darkToolbar = true;
			lightToolbar = false;
		}
	}

	private void showLightToolbar() {
		if (!lightToolbar) {
			// In the light theme only the search box background changes; the toolbar is set to
			// primaryColor only in the dark theme.
			if (lightTheme) {
				searchBox.setBackground(cardBackgroundDark);
			} else {
				toolbarLayout.setBackgroundColor(primaryColor);
				searchBox.setBackground(cardBackground);
			}
			urlInput.setTextColor(Color.BLACK);
			overflowIcon.clearColorFilter();
			lightToolbar = true;
			darkToolbar = false;
		}
	}

	/**
	 * Builds the overview for the current tab and loads the history page URL in it.
	 */
	final void showOverview() {
		overviewView = historyView.createView(currentWebView);
		currentWebView.loadUrl(homeUrl);
	}

	/**
	 * Always returns true, so a listener can return its result directly.
	 */
	static boolean markSettingsChanged(BrowserActivity activity) {
		activity.videoToastShown = true;
		return true;
	}

	static void showPageInfo(BrowserActivity activity) {
		String url = activity.currentWebView.getUrl();
		int fromIndex = 0;
		int len = url.length();
		for (int slashIndex = url.indexOf('/'); slashIndex >= 0 && slashIndex < len; slashIndex++) {
			if (url.charAt(slashIndex) != '/') {
				fromIndex = slashIndex;
				break;
			}
		}
		int portEndIndex = url.indexOf('/', fromIndex);
		int startAt = fromIndex;
		int endAt = portEndIndex != -1 ? portEndIndex : len;

		SpannableStringBuilder sb = new SpannableStringBuilder(url);
		sb.setSpan(activity.hostSpan, startAt, endAt, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// The https span covers only the first five characters.
		if (url.startsWith("https")) {
			sb.setSpan(activity.httpsSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		activity.pageUrlView.setText(sb);

		// A line count of 0 (not yet laid out) or of two or more uses the tall panel.
		int lineCount = activity.pageUrlView.getLineCount();
		if (lineCount == 0 || lineCount >= 2) {
			activity.pageInfoParams.height = activity.tallBadgeHeight;
		} else {
			activity.pageInfoParams.height = activity.shortBadgeHeight;
		}
		activity.pageInfoView.setLayoutParams(activity.pageInfoParams);

		// The intercept box is checked when either the global setting or the tab's own setting is
		// on.
		activity.interceptVideosCheck.setChecked(activity.interceptVideos
				|| activity.currentWebView.isInterceptingVideos());
		activity.interceptUrlCheck.setChecked(activity.currentWebView.isInterceptingUrls());
		activity.runBackgroundCheck.setChecked(activity.currentWebView.isRunningInBackground());

		// The panel slides down over 220ms after a 20ms delay while the shadow fades in, and the
		// cover fades out after 250ms.
		activity.mainLayout.addView(activity.pageInfoFrame);
		activity.pageInfoView.animate().translationY(0).setDuration(220).setStartDelay(20)
				.setInterpolator(activity.decelerator);
		activity.pageInfoShadow.animate().alpha(1.0F).setDuration(220)
				.setInterpolator(activity.decelerator).setListener(null);
		activity.infoCover.animate().alpha(0.0F).setDuration(100).setStartDelay(250)
				.setListener(activity.infoCoverAnimator);
		// Until this is reset, back presses go to closePageInfoAction instead of the normal back
		// action.
		activity.currentAction = activity.closePageInfoAction;
	}

	/**
	 * Builds a new popup on every call, anchored at the overflow icon and raised by menuYOffset.
	 */
	static void showRenderingMenu(BrowserActivity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.rendering_menu, null);
		PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.normal).setOnClickListener(new NormalRenderingListener(activity));
		view.findViewById(R.id.inverted).setOnClickListener(new InvertedRenderingListener(activity));
		view.findViewById(R.id.grayscale).setOnClickListener(new GrayscaleRenderingListener(activity));
		view.findViewById(R.id.invertedGrayscale).setOnClickListener(
				new InvertedGrayscaleRenderingListener(activity));
		view.findViewById(R.id.nightMode).setOnClickListener(new NightModeRenderingListener(activity));
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.showAsDropDown(activity.overflowIcon, 0, activity.menuYOffset);
	}

	/**
	 * The keyboard for the find box is shown 150ms later, on the main handler.
	 */
	static void postShowFindKeyboard(BrowserActivity activity) {
		activity.mainHandler.postDelayed(new ShowFindKeyboardRunnable(activity), 150);
	}

	/**
	 * Static entry points into the private tab methods for other classes.
	 */
	static void closeIncognitoTabAt(BrowserActivity activity, int position) {
		activity.closeIncognitoTab(position);
	}

	static void switchTabOf(BrowserActivity activity, List list, int direction, int animation) {
		activity.switchTab(list, direction, animation);
	}

	/**
	 * Sets each tab's index to its slot from start to the end of the list; earlier slots are
	 * unchanged by an insertion at start. Inserting at 2 into a list of five renumbers slots 2 to
	 * 5.
	 */
	private static void reindexTabs(List list, int start) {
		int size = list.size();
		for (; start < size; start++) {
			((XWebView) list.get(start)).setIndex(start);
		}
	}

	// shows the previous (direction < 0) or next tab, wrapping around at the ends
	private synchronized void switchTab(List list, int direction, int animation) {
		// With fewer than two tabs nothing happens. The step uses the current tab's stored index,
		// which must match its slot in the list passed in; with three tabs and index 0, a negative
		// direction shows the tab in slot 2.
		if (list.size() >= 2) {
			int index = currentWebView.getIndex();
			XWebView view;
			if (direction < 0) {
				if (index == 0) {
					view = (XWebView) list.get(list.size() - 1);
				} else {
					index--;
					view = (XWebView) list.get(index);
				}
			} else if (index == list.size() - 1) {
				view = (XWebView) list.get(0);
			} else {
				index++;
				view = (XWebView) list.get(index);
			}
			if (view != null) {
				// The old tab is paused and kept as previousWebView; its view stays in the frame.
				if (currentWebView != null) {
					currentWebView.setForeground(false);
					currentWebView.onPause();
					previousWebView = currentWebView.getWebView();
				}
				currentWebView = view;
				currentWebView.setForeground(true);
				updateTabCount(0);
				WebView webView = currentWebView.getWebView();
				// The new view is added fully transparent above the old one, the touch overlay is
				// moved back on top, and each of the four SwipeDirection values slides the view in
				// from its edge over 200ms with tabAnimatorListener attached.
				webView.setAlpha(0.0F);
				webViewFrame.addView(webView, MATCH_PARENT);
				webViewFrame.removeView(touchHandler.getView());
				webViewFrame.addView(touchHandler.getView());
				if (animation == SwipeDirection.FROM_BOTTOM) {
					webView.setTranslationY(webViewFrame.getHeight());
					webView.setAlpha(1.0F);
					webView.animate().translationY(0.0F).setDuration(200).setListener(tabAnimatorListener).start();
				} else if (animation == SwipeDirection.FROM_TOP) {
					webView.setTranslationY(-webViewFrame.getHeight());
					webView.setAlpha(1.0F);
					webView.animate().translationY(0.0F).setDuration(200).setListener(tabAnimatorListener).start();
				} else if (animation == SwipeDirection.FROM_RIGHT) {
					webView.setTranslationX(webViewFrame.getWidth());
					webView.setAlpha(1.0F);
					webView.animate().translationX(0.0F).setDuration(200).setListener(tabAnimatorListener).start();
				} else if (animation == SwipeDirection.FROM_LEFT) {
					webView.setTranslationX(-webViewFrame.getWidth());
					webView.setAlpha(1.0F);
					webView.animate().translationX(0.0F).setDuration(200).setListener(tabAnimatorListener).start();
				}
				// The URL bar, progress and toolbar style follow the tab that was switched to.
				openUrl(currentWebView.getUrl(), false);
				setPageProgress(currentWebView.getProgress());
				if (currentWebView.isIncognito()) {
					showDarkToolbar();
				} else {
					showLightToolbar();
				}
				currentWebView.requestFocus();
				currentWebView.onResume();
			}
		}
	}

	/**
	 * Codes 560 to 566 map to the seven link entries, and unknown codes are skipped; a repeated
	 * code would add a view that already has a parent, which throws.
	 */
	private void addLinkItems(int[] order) {
		for (int n : order) {
			switch (n) {
			case 560:
				linkDialogContent.addView(newTabLinkView);
				break;
			case 561:
				linkDialogContent.addView(newTabLinkView2);
				break;
			case 562:
				linkDialogContent.addView(copyLinkView);
				break;
			case 563:
				linkDialogContent.addView(openLinkView);
				break;
			case 564:
				linkDialogContent.addView(saveLinkView);
				break;
			case 565:
				linkDialogContent.addView(shareLinkView);
				break;
			case 566:
				linkDialogContent.addView(copyTextView);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws a new badge bitmap on every call, showing the size of the current tab's list. For
	 * example, with 12 normal tabs it shows "12" in tabCountColor, and addWebView redraws it in
	 * accentColor. A colour of 0 means the default for the mode. currentWebView must be set.
	 */
	private void updateTabCount(int color) {
		// tab count
		String text;
		Bitmap bm = Bitmap.createBitmap(toolbarHeight, toolbarHeight,
				Bitmap.Config.ARGB_8888);
		if (currentWebView.isIncognito()) {
			text = "" + incognitoTabs.size();
			strokePaint.setColor(Color.WHITE);
			textPaint.setColor(Color.WHITE);
		} else {
			text = "" + normalTabs.size();
			strokePaint.setColor(tabCountColor);
			textPaint.setColor(tabCountColor);
		}
		// A non-zero colour overrides both the stroke and the text.
		if (color != 0) {
			strokePaint.setColor(color);
			textPaint.setColor(color);
		}

		Canvas canvas = new Canvas(bm);
		canvas.drawRoundRect(badgeRect, badgeRadius, badgeRadius, strokePaint);
		canvas.drawText(text, badgeTextX, badgeTextY, textPaint);
		currentTabsIcon.setImageDrawable(new BitmapDrawable(getResources(), bm));
	}

	/**
	 * Nothing is removed from the list here; the position is handed to the adapter's onTabRemoved
	 * for that mode.
	 */
	private synchronized void removeTab(int position, boolean isIncognito) {
		if (isIncognito) {
			incognitoAdapter.onTabRemoved(position);
		} else {
			normalAdapter.onTabRemoved(position);
		}
	}

	static void closeNormalTabAt(BrowserActivity activity, int position) {
		activity.closeNormalTab(position);
	}

	/**
	 * url is the link target and extra the image source; every entry gets new listeners bound to
	 * these two values on each call.
	 */
	private void showImageMenu(String url, String extra) {
		boolean isIncognito = currentWebView.isIncognito();

		imageUrlView.setText(url);
		imageBlockView.setVisibility(View.GONE);

		// The new-tab entry names the mode of the current tab.
		if (isIncognito) {
			newTabImageLinkView.setText("Open in new incognito tab");
		} else {
			newTabImageLinkView.setText("Open in new tab");
		}

		newTabImageLinkView.setOnClickListener(new OpenInTabDialogClickListener(this, url, isIncognito));

		newTabImageLinkView.setOnLongClickListener(new OpenInTabDialogLongClickListener(this, url, isIncognito));

		newTabImageView.setOnClickListener(new OpenInTabDialogPrimaryClickListener(this, extra, isIncognito));

		newTabImageView.setOnLongClickListener(new OpenInTabDialogPrimaryLongClickListener(this, extra, isIncognito));

		imageBlockView.setOnClickListener(new AdblockAddDialogClickListener(this, url));

		openImageView.setOnClickListener(new OpenImageClickListener(this, extra));

		downloadImageView.setOnClickListener(new ShareAttachmentDialogClickListener(this, extra));

		copyImageLinkView.setOnClickListener(new CopyUrlOrTitleClickListener(this, url, extra));

		shareImageLinkView.setOnClickListener(new ShareLinkDialogClickListener(this, extra));

		saveImageLinkView.setOnClickListener(new ShareUrlDialogClickListener(this, extra));

		if (url == null) {
			newTabImageLinkView.setVisibility(View.GONE);
		}

		imageDialog.show();
	}

	/**
	 * Shows the tab in slot allTabs and tells the adapter it changed before the adapter's
	 * onTabRemoved handles index; allTabs refers to a slot counted before that removal. For
	 * example, closing slot 0 of three tabs shows slot 1, then removes slot 0.
	 */
	private synchronized void selectIncognitoTab(List list, int allTabs,
			int index) {
		if (list != null) {
			currentWebView = (XWebView) list.get(allTabs);
			currentWebView.setSelectedIndex(allTabs);
			incognitoAdapter.onTabChanged(allTabs, 1);
			incognitoAdapter.onTabRemoved(index);
			webViewFrame.removeAllViews();
			webViewFrame.addView(currentWebView.getWebView(), MATCH_PARENT);
			webViewFrame.addView(touchHandler.getView());
			updateTabCount(0);

			// A tab without a WebView shows an empty URL and zero progress.
			if ((currentWebView.getWebView()) != null) {
				openUrl(currentWebView.getUrl(), false);
				setPageProgress(currentWebView.getProgress());
			} else {
				openUrl("", false);
				setPageProgress(0);
			}

			showDarkToolbar();

			currentWebView.requestFocus();
			currentWebView.onResume();
		}
	}

	/**
	 * Codes 780 to 786 map to the seven image entries, and unknown codes are skipped.
	 */
	private void addImageItems(int[] order) {
		for (int n : order) {
			switch (n) {
			case 780:
				imageDialogContent.addView(newTabImageLinkView);
				break;
			case 781:
				imageDialogContent.addView(newTabImageView);
				break;
			case 782:
				imageDialogContent.addView(copyImageLinkView);
				break;
			case 783:
				imageDialogContent.addView(downloadImageView);
				break;
			case 784:
				imageDialogContent.addView(openImageView);
				break;
			case 785:
				imageDialogContent.addView(saveImageLinkView);
				break;
			case 786:
				imageDialogContent.addView(shareImageLinkView);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Picks what to show after closing: a tab before the current one is only removed; closing slot
	 * 0 or the current tab shows a neighbour; closing the only tab finishes the activity or opens
	 * a fresh one. With [A, B, C] and B current, closing 0 removes A; closing 1 shows A; closing 2
	 * removes C.
	 */
	private synchronized void closeNormalTab(int position) {
		int currentIndex = normalTabs.indexOf(currentWebView);
		XWebView webView = (XWebView) normalTabs.get(position);
		if (webView != null) {
			if (webView.getUrl() != null && !webView.getUrl().startsWith("file://")) {
				AppPreferences.setPendingUrl(webView.getUrl());
			}

			// A tab before the current one leaves the current tab as it is.
			if (position < currentIndex) {
				normalAdapter.onTabRemoved(position);
			} else if (position + 1 < normalTabs.size()) {
				// there is another tab after this one
				if (position == 0) {
					selectNormalTab(normalTabs, 1, position);
				} else if (currentIndex == position) {
					selectNormalTab(normalTabs, position - 1, position);
				} else {
					normalAdapter.onTabRemoved(position);
				}
			} else {
				// The last tab: if closeAppOnLast is set and the page is empty, local or the home
				// page, the activity finishes; otherwise the tab is removed, the clear-on-exit
				// preferences are applied, and then a new tab opens or the activity finishes.
				if (normalTabs.size() <= 1) {
					if (closeAppOnLast && (currentWebView.getUrl() == null
							|| currentWebView.getUrl().startsWith("file://")
							|| currentWebView.getUrl().equals(homePageUrl))) {
						incognitoTabs.clear();
						finish();
						return;
					}
					normalTabs.remove(position);
					normalAdapter.onTabClosed(position);

					if (AppPreferences.getClearCacheExit() && currentWebView != null
							&& !currentWebView.isIncognito()) {
						currentWebView.clearCache();
					}
					if (AppPreferences.getClearHistoryExit() && !currentWebView.isIncognito()) {
						clearHistoryData();
					}
					if (AppPreferences.getClearCookiesExit() && !currentWebView.isIncognito()) {
						clearCookies();
					}

					// The replacement tab is opened and shown before the closed tab is destroyed.
					if (!closeAppOnLast) {
						openTab(null, false, -1, false);
						webView.destroy();
						return;
					}
					// The WebView timers are paused before the closed view is destroyed and the
					// activity finishes.
					webView.pauseTimers();
					webView.destroy();
					currentWebView = null;
					finish();
					return;
				}
				if (currentIndex == position) {
					selectNormalTab(normalTabs, position - 1, position);
				} else {
					normalAdapter.onTabRemoved(position);
				}
			}

			// Closing the tab that handleIntent opened while paused, when it is marked as coming
			// from another app, finishes the activity; any other close clears the marker.
			if (pendingCloseIndex != -1 && position == pendingCloseIndex
					&& webView.isFromExternalApp()) {
				finish();
			} else {
				pendingCloseIndex = -1;
			}

			// always update the count
			updateTabCount(0);

			// The closed tab is destroyed after the adapter and the badge are updated.
			webView.destroy();
		}
	}

	/**
	 * Same steps as selectIncognitoTab, with the light toolbar.
	 */
	private synchronized void selectNormalTab(List list, int allTabs, int index) {
		if (list != null) {
			currentWebView = (XWebView) list.get(allTabs);
			currentWebView.setSelectedIndex(allTabs);
			normalAdapter.onTabChanged(allTabs, 1);
			normalAdapter.onTabRemoved(index);
			webViewFrame.removeAllViews();
			webViewFrame.addView(currentWebView.getWebView(), MATCH_PARENT);
			webViewFrame.addView(touchHandler.getView());
			updateTabCount(0);

			if ((currentWebView.getWebView()) != null) {
				openUrl(currentWebView.getUrl(), false);
				setPageProgress(currentWebView.getProgress());
			} else {
				openUrl("", false);
				setPageProgress(0);
			}
			showLightToolbar();

			currentWebView.requestFocus();
			currentWebView.onResume();
		}
	}

	/**
	 * Clearing the flag also makes the system UI visible on the custom view, or on the frame when
	 * there is none.
	 */
	private void setFullscreenFlag(boolean full) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		if (full) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (customView != null) {
				customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			} else {
				webViewFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
		window.setAttributes(layoutParams);
	}

	/**
	 * Takes mainLayout out of rootFrame and returns it so that the caller can host it;
	 * setRootVisible puts it back. instance must be set.
	 */
	public static FrameLayout detachMainLayout() {
		instance.rootFrame.removeView(instance.mainLayout);
		return instance.mainLayout;
	}

	final String formatUrl(String url) {
		String searchUrl = this.searchUrlPrefix;
		String oldUrl = url.trim();
		// MainActivity formats a search at launch, before there is a tab.
		if (currentWebView != null) {
			currentWebView.stopLoading();
		}

		if (oldUrl.startsWith("www.")) {
			oldUrl = "http://" + oldUrl;
		}
		boolean isAddress = oldUrl.contains(".");
		// Counted as an IP when the text without dots is at least four digits long.
		boolean isIp = TextUtils.isDigitsOnly(oldUrl.replace(".", "")) && oldUrl.replace(".", "").length() >= 4 && oldUrl.contains(".");
		boolean hasProtocal = oldUrl.startsWith("ftp://")
				|| oldUrl.startsWith("http://") || oldUrl.startsWith("file://")
				|| oldUrl.startsWith("https://") || isIp;
		boolean hasSpace = oldUrl.contains(" ");
		boolean isSearch = hasSpace || !isAddress;

		if (isIp
				&& !(oldUrl.startsWith("http://") || oldUrl.startsWith("https://"))) {
			oldUrl = "http://" + oldUrl;
		}

		// UTF-8 is a charset every Java platform must support, so the catch is not expected to
		// run.
		if (isSearch) {
			try {
				oldUrl = URLEncoder.encode(oldUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			oldUrl = searchUrl + oldUrl;
		} else if (!hasProtocal) {
			oldUrl = "http://" + oldUrl;
		}
		return oldUrl;
	}

	/**
	 * Follows the same choices as closeNormalTab. Closing the last incognito tab shows the last
	 * normal tab, or opens a normal tab when there is none, and then turns the tab list back to
	 * normal tabs.
	 */
	private synchronized void closeIncognitoTab(int position) {
		int currentIndex = incognitoTabs.indexOf(currentWebView);
		XWebView webView = (XWebView) incognitoTabs.get(position);

		// A tab before the current one is only removed.
		if (currentIndex > position) {
			incognitoAdapter.onTabRemoved(position);
		} else if (position + 1 < incognitoTabs.size()) {
			// there is another tab after this one
			if (position == 0) {
				selectIncognitoTab(incognitoTabs, 1, position);
			} else {
				if (currentIndex == position) {
					selectIncognitoTab(incognitoTabs, position - 1, position);
				} else {
					incognitoAdapter.onTabRemoved(position);
				}
			}
		} else {
			// there are no tabs after this one
			if (incognitoTabs.size() > 1) {
				if (currentIndex == position) {
					selectIncognitoTab(incognitoTabs, position - 1, position);
				} else {
					incognitoAdapter.onTabRemoved(position);
				}
			} else {
				// The only incognito tab is removed from the list here, then the adapter is told.
				incognitoTabs.remove(0);

				incognitoAdapter.onTabClosed(position);
				incognitoAdapter.onDataChanged();

				// The view goes back to the last normal tab.
				if (normalTabs.size() > 0) {
					// get last tab
					XWebView newWebView = (XWebView) normalTabs
							.get(normalTabs.size() - 1);
					showWebView(newWebView, true);
				} else {
					openTab(null, false, -1, false);
				}

				// Layout 1 shows its normal list; layout 0 turns its pager to page 0.
				if (bottomMode) {
					drawerController.showNormalTabs();
				} else if (sideMode) {
					viewPager.setCurrentItem(0);
				}
			}
		}
		// The badge is redrawn before the closed tab is destroyed.
		updateTabCount(0);

		webView.destroy();
	}

	public static BrowserActivity getInstance() {
		return instance;
	}

	/**
	 * Used only in layout 0, where both drawers exist.
	 */
	private void setDrawerTopMargin(int margin) {
		DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rightDrawer.getLayoutParams();
		params.topMargin = margin;
		rightDrawer.setLayoutParams(params);
		DrawerLayout.LayoutParams leftParams = (DrawerLayout.LayoutParams) leftDrawer.getLayoutParams();
		leftParams.topMargin = margin;
		leftDrawer.setLayoutParams(leftParams);
	}

	/**
	 * The first new-tab entry opens the link in the current tab's mode and the second in the other
	 * mode. The copy-text entry gets linkText as it stands now, so setLinkText must be called
	 * before this method.
	 */
	private void showLinkMenu(String url) {
		boolean isIncognito = currentWebView.isIncognito();
		linkBlockView.setVisibility(View.GONE);
		linkUrlView.setText(url);
		if (isIncognito) {
			newTabLinkView.setText("Open link in new incognito tab");
			newTabLinkView2.setText("Open link in new tab");
		} else {
			newTabLinkView.setText("Open in new tab");
			newTabLinkView2.setText("Open in incognito tab");
		}
		linkBlockView
				.setOnClickListener(new AdblockAddClickListener(this, url));

		openLinkView
				.setOnClickListener(new OpenLinkClickListener(this, url));

		copyLinkView.setOnClickListener(new CopyUrlClickListener(this, url));

		newTabLinkView.setOnClickListener(new OpenInNewTabClickListener(this, url, isIncognito));

		newTabLinkView2.setOnClickListener(new OpenInOtherModeTabClickListener(this, url, isIncognito));

		newTabLinkView.setOnLongClickListener(new OpenInNewTabLongClickListener(this, url, isIncognito));

		newTabLinkView2.setOnLongClickListener(new OpenInOtherModeTabLongClickListener(this, url, isIncognito));

		shareLinkView.setOnClickListener(new ShareLinkClickListener(this, url));

		saveLinkView.setOnClickListener(new ShareUrlClickListener(this, url));

		// The link's text is bound when the menu opens; a later setLinkText does not change this
		// listener.
		copyTextView.setOnClickListener(new CopyTextClickListener(this, linkText));

		menuDialog.show();
	}

	public final boolean isLightTheme() {
		return lightTheme;
	}

	@Override
	public final Activity getActivity() {
		return activity;
	}

	@Override
	public final WebViewListener getWebViewListener() {
		return webViewListener;
	}

	@Override
	public final XWebView getCurrentWebView() {
		return currentWebView;
	}

	/**
	 * The three flags, all starting at 1, are shared by the checkbox listeners and the OK
	 * listener, which reads them when the user confirms.
	 */
	@Override
	public final void updateUi() {
		if (clearDataDialog != null) {
			clearDataDialog.show();
			return;
		}

		int[] clearItems = { 1, 1, 1 };

		LinearLayout clearLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.clearhistory_dialog, null);

		clearLayout.findViewById(R.id.cbHistory)
				.setOnClickListener(new ClearHistoryCheckListener(this, clearItems));
		clearLayout.findViewById(R.id.cbCache)
				.setOnClickListener(new ClearCacheCheckListener(this, clearItems));
		clearLayout.findViewById(R.id.cbCookies)
				.setOnClickListener(new ClearCookiesCheckListener(this, clearItems));

		clearDataDialog = new AlertDialog.Builder(this)
				.setTitle("Clear browsing data")
				.setView(clearLayout)
				.setPositiveButton("OK", new ApplyOptionsListener(this, clearItems))
				.setNegativeButton("Cancel", new NoopDialogListener(this)).create();

		clearDataDialog.setCanceledOnTouchOutside(true);
		clearDataDialog.show();
	}

	/**
	 * Shows the delete icon while a page loads; the icon is left alone while the URL bar has
	 * focus.
	 */
	public final void focusOnUrl() {
		if (!urlInput.hasFocus()) {
			currentIcon = deleteIcon;
			urlInput.setCompoundDrawables(null, null, deleteIcon, null);
		}
	}

	/**
	 * Puts the refresh icon back when loading ends, again only while the URL bar has no focus.
	 */
	public final void unfocusUrl() {
		if (!urlInput.hasFocus()) {
			currentIcon = refreshIcon;
			urlInput.setCompoundDrawables(null, null, refreshIcon, null);
		}
	}

	/**
	 * Below 100% the load is stopped and the bar forced to 100, which also brings back the refresh
	 * icon.
	 */
	public final void reloadOrStop() {
		if (currentWebView != null) {
			if (currentWebView.getProgress() < 100) {
				currentWebView.stopLoading();
				setPageProgress(100);
			} else {
				currentWebView.reload();
			}
		}
	}

	@Override
	public final void clearSession() {
		urlInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(urlInput, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public final DelayedUpdateHandler getUpdateHandler() {
		return delayedUpdateHandler;
	}

	/**
	 * 100 or more counts as loaded and shows the refresh icon; 40, for example, shows the delete
	 * icon.
	 */
	@Override
	public final void setPageProgress(int progress) {
		if (progress >= 100) {
			unfocusUrl();
		} else {
			focusOnUrl();
		}

		progressBar.setProgress(progress);
	}

	/**
	 * Positions outside the list of that mode are ignored. A tab of the same mode as the current
	 * tab goes through the full close logic; a tab of the other mode is only handed to removeTab.
	 * For example, with a normal tab current, closeTab(2, true) and three incognito tabs calls
	 * removeTab(2, true).
	 */
	public final synchronized void closeTab(int position, boolean isIncognito) {
		if ((!isIncognito || position < incognitoTabs.size())
				&& (isIncognito || position < normalTabs.size())) {
			if (currentWebView.isIncognito()) {
				if (isIncognito) {
					closeIncognitoTab(position);
				} else {
					removeTab(position, false);
				}
			} else {
				if (isIncognito) {
					removeTab(position, true);
				} else {
					closeNormalTab(position);
				}
			}
		}
	}

	/**
	 * Forwards the position and mode to the adapter of the given tab mode.
	 */
	@Override
	public final void showTabMenu(int position, boolean isIncognito, int mode) {
		if (isIncognito) {
			incognitoAdapter.onTabChanged(position, mode);
		} else {
			normalAdapter.onTabChanged(position, mode);
		}
	}

	public final void handleIntent(Intent intent) {

		String url = null;
		if (intent != null) {
			url = intent.getDataString();
			if (url == null) {
				url = intent.getStringExtra(SearchManager.QUERY);
			}
			if (url != null && url.trim().regionMatches(true, 0, "file://", 0, 7)) {
				DisplayUtils.showToast(this, getResources().getString(R.string.message_blocked_local));
				url = null;
			}
		}

		if (url != null) {
			if (!paused) {
				if (url.startsWith("http")) {
					openTab(url, false, currentWebView.getIndex(),
							currentWebView.isIncognito());
				} else if (url.startsWith("www")) {
					openTab("http://" + url, false, currentWebView.getIndex(),
							currentWebView.isIncognito());
				} else {
					openTab(formatUrl(url), false,
							currentWebView.getIndex(),
							currentWebView.isIncognito());
				}
			} else {
				// The new tab will sit at the current size of the list, which becomes the slot
				// that closeNormalTab checks.
				pendingCloseIndex = normalTabs.size();
				openTab(formatUrl(url), false, -1, false);
				((XWebView) normalTabs.get(pendingCloseIndex)).setFromExternalApp();
				if (url.startsWith("file://")) {
					if (layoutMode == 1 && drawerController.isOpen()) {
						drawerController.onProgress(300);
					} else if (layoutMode == 2 && bottomDrawer.isOpen()) {
						bottomDrawer.onProgress(300);
					}
				}
			}
		}
	}

	/**
	 * Answers a page's request for a new window by handing a WebView to the transport and sending
	 * the message on.
	 */
	@Override
	public final void dispatchMessage(Message message) {
		if (message != null) {
			WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
			// In tab-window mode the new view is built and given the touch handler, but it is
			// never added to a tab list.
			if (tabWindowMode) {
				XWebView webView = new XWebView(this, "",
						currentWebView.isIncognito(), true).build();
				webView.setTouchHandler(touchHandler);
				transport.setWebView(webView.getWebView());
				message.sendToTarget();
			} else {
				// Otherwise a blank tab opens just after the current one, in the same mode;
				// openTab inserts it at that slot, so the list lookup finds it.
				int position = currentWebView.getIndex() + 1;
				openTab("", false, position, currentWebView.isIncognito());
				if (currentWebView.isIncognito()) {
					transport.setWebView(((XWebView) incognitoTabs
							.get(position)).getWebView());
				} else {
					transport.setWebView(((XWebView) normalTabs
							.get(position)).getWebView());
				}
				message.sendToTarget();
			}
		}
	}

	/**
	 * A second custom view while one is already shown is refused through its callback. The
	 * orientation is saved so hideCustomView can restore it.
	 */
	@Override
	public final void showCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {
		if (view == null) {
			return;
		}

		if (customView != null && callback != null) {
			callback.onCustomViewHidden();
			return;
		}

		// A SecurityException from keeping the screen on is ignored.
		try {
			view.setKeepScreenOn(true);
		} catch (SecurityException e) {
		}

		savedOrientation = getRequestedOrientation();
		// The container goes into the decor view, above the whole activity layout.
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		fullscreenContainer = new FullscreenContainer(this);
		customView = view;
		fullscreenContainer.addView(customView, MATCH_PARENT2);
		decor.addView(fullscreenContainer, MATCH_PARENT2);

		setFullscreenFlag(true);
		// The tab is hidden while the custom view plays.
		currentWebView.setVisibility(View.GONE);
		// A focused VideoView inside the custom view sends both its errors and its completion to
		// MediaCompletionListener.
		if (view instanceof FrameLayout) {
			if (((FrameLayout) view).getFocusedChild() instanceof VideoView) {
				videoView = (VideoView) ((FrameLayout) view).getFocusedChild();
				videoView
						.setOnErrorListener(new MediaCompletionListener(this, (byte) 0));
				videoView
						.setOnCompletionListener(new MediaCompletionListener(this, (byte) 0));
			}
		}

		// From API 19 the navigation bar is hidden in sticky immersive mode.
		if (API < 19) {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}

		customViewCallback = callback;
	}

	/**
	 * Request code 1 is also used by setUploadCallback; onActivityResult passes the result to this
	 * callback only below API 21.
	 */
	@Override
	public final void setFileCallback(ValueCallback callback) {
		fileCallback = callback;

		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("*/*");

		startActivityForResult(Intent.createChooser(
				contentSelectionIntent,
				getString(R.string.title_file_chooser)), 1);
	}

	/**
	 * A different view takes over the badge: the toolbar icon is hidden and the search box keeps a
	 * 40dp right margin. null, or the toolbar icon itself, restores that icon with a 96dp margin.
	 * Either way the paints are rebuilt, and the badge is redrawn if a tab exists.
	 */
	public final void setTabsIcon(ImageView imageView) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBox
				.getLayoutParams();
		if (imageView != null && imageView != tabsIcon) {
			tabsIcon.setVisibility(View.GONE);
			currentTabsIcon = imageView;
			params.rightMargin = DisplayUtils.dpToPx(40);
			searchBox.setLayoutParams(params);
			initPaints();
		} else {
			currentTabsIcon = tabsIcon;
			currentTabsIcon.setVisibility(View.VISIBLE);
			params.rightMargin = DisplayUtils.dpToPx(96);
			searchBox.setLayoutParams(params);
			initPaints();
		}

		if (currentWebView != null) {
			updateTabCount(0);
		}
	}

	public final void setBackAction(Refreshable callbacks) {
		currentAction = callbacks;
	}

	/**
	 * onConfigurationChanged stops the first two entries added here.
	 */
	public final void addStoppable(Stoppable stoppable) {
		stoppables.add(stoppable);
	}

	public final void setNormalAdapter(TabMoveListener adapter) {
		normalAdapter = adapter;
	}

	/**
	 * Inserts a tab view built elsewhere, without switching to it.
	 */
	@Override
	public final synchronized void addWebView(XWebView webView) {
		// Only the first tab view since restoreTabs resumes the WebView timers.
		if (webViewCount == 0) {
			webView.resumeTimers();
		}

		webViewCount++;

		// The new tab goes right after the current one when that is of its mode, else at the end
		// of its list. Every later tab is then reindexed so its stored index matches its list slot.
		int newIndex = webView.isIncognito() == currentWebView.isIncognito() ? currentWebView.getIndex() + 1
				: (webView.isIncognito() ? incognitoTabs : normalTabs).size();

		// With [A, B, C] normal and B current (index 1), a new normal tab goes to slot 2 and C
		// becomes 3; when the current tab is normal and there are two incognito tabs, a new
		// incognito tab goes to slot 2.
		if (webView.isIncognito()) {
			incognitoTabs.add(newIndex, webView);
			reindexTabs(incognitoTabs, newIndex);
			incognitoAdapter.onTabAdded(newIndex);
		} else {
			normalTabs.add(newIndex, webView);
			reindexTabs(normalTabs, newIndex);
			normalAdapter.onTabAdded(newIndex);
		}

		// The accent colour marks that a tab was added behind the current one.
		updateTabCount(accentColor);
	}

	/**
	 * The frame ends up holding only the new tab and the touch overlay; the previous tab is
	 * paused. With slideOver set in layout 0, the drawers close 150ms later.
	 */
	public final synchronized void showWebView(XWebView newTab,
			boolean slideOver) {
		if (newTab != null) {

			if (currentWebView != null) {
				currentWebView.setForeground(false);
				currentWebView.onPause();
			}
			currentWebView = newTab;

			currentWebView.setForeground(true);

			webViewFrame.removeAllViews();
			webViewFrame.addView(currentWebView.getWebView(), MATCH_PARENT);
			webViewFrame.addView(touchHandler.getView());

			if ((currentWebView.getWebView()) != null) {
				openUrl(currentWebView.getUrl(), false);
				setPageProgress(currentWebView.getProgress());
			} else {
				openUrl("", false);
				setPageProgress(0);
			}

			if (currentWebView.isIncognito()) {
				showDarkToolbar();
			} else {
				showLightToolbar();
			}

			currentWebView.requestFocus();
			currentWebView.onResume();

			updateTabCount(0);

			if (slideOver && sideMode) {
				mainHandler.postDelayed(new CloseDrawersRunnable(this), 150);
			}
		}
	}

	/**
	 * Opens the URL in a new tab right after the current one, in the same mode, and shows it.
	 */
	@Override
	public final synchronized void loadUrl(String url) {
		openTab(url, false, currentWebView.getIndex() + 1,
				currentWebView.isIncognito());
	}

	@Override
	public final void openUrlWithTitle(String title, String url) {
		if (url != null && !url.startsWith("file://")) {
			if (historyDatabase == null) {
				historyDatabase = HistoryDatabase.getInstance(activity);
			}
			BackgroundTasks.execute(new DelayedAddHistoryRunnable(this, title, url));
		}
	}

	/**
	 * Only sets the URL bar text; it loads nothing. Nothing changes while the bar has focus, so
	 * typed text is kept.
	 */
	@Override
	public final void openUrl(String url, boolean doSearch) {
		if (url != null && urlInput != null && !urlInput.hasFocus()) {
			// The history page leaves the text unchanged; other local pages show an empty bar.
			if (url.startsWith("file://")) {
				if (url.contains("history.html")) {
					return;
				}
				url = "";
			} else if (doSearch) {
				switch (searchMode) {
				case 0:
					urlInput.setText(url);
					return;
				case 1:
					if (currentWebView != null
							&& !currentWebView.getTitle().isEmpty()) {
						urlInput.setText(currentWebView.getTitle());
					} else {
						urlInput.setText(untitledTitle);
					}
					return;
				case 2:
					urlInput.setText(DisplayUtils.getDomainName(url));
					return;
				default:
					return;
				}
			}
			urlInput.setText(url);
		}
	}

	/**
	 * Always returns true. Builds the tab with the touch handler, inserts it, and either shows it
	 * or, when forward is set, keeps the current tab and redraws the badge in accent colour.
	 */
	public final synchronized boolean openTab(String url, boolean forward,
			int position, boolean incognito) {
		XWebView view = new XWebView(activity, url,
				incognito, forward);
		view.setTouchHandler(touchHandler);

		// Only the first tab since restoreTabs reset the count resumes the timers.
		if (webViewCount == 0) {
			view.resumeTimers();
		}

		webViewCount++;

		if (incognito) {
			// A tab is inserted at position only when the current tab is of its mode too; otherwise
			// it is appended, as it is for a negative position. Either way position ends up as the
			// real slot, which the adapter is notified with.
			if (currentWebView.isIncognito() && position >= 0) {
				incognitoTabs.add(position, view);
				reindexTabs(incognitoTabs, position);
			} else {
				incognitoTabs.add(view);
				position = incognitoTabs.size() - 1;
				reindexTabs(incognitoTabs, position);
			}
			incognitoAdapter.onTabAdded(position);
		} else {
			// With a negative position currentWebView is not read, which lets restoreTabs open the
			// first normal tab while no tab is current; the incognito branch above reads it first
			// and needs a current tab.
			if (position >= 0 && !currentWebView.isIncognito()) {
				normalTabs.add(position, view);
				reindexTabs(normalTabs, position);
			} else {
				normalTabs.add(view);
				position = normalTabs.size() - 1;
				reindexTabs(normalTabs, position);
			}
			normalAdapter.onTabAdded(position);
		}

		// Showing the new tab also redraws the badge through showWebView.
		if (!forward) {
			showWebView(view, true);
		} else {
			updateTabCount(accentColor);
		}
		return true;
	}

	/**
	 * Offers a chooser for images, with a camera capture as an extra choice when a camera app
	 * resolves and an image file could be created.
	 */
	@Override
	public final void setUploadCallback(ValueCallback callback) {

		// A pending callback is answered with null before it is replaced.
		if (uploadCallback != null) {
			uploadCallback.onReceiveValue(null);
		}

		uploadCallback = callback;

		// Create camera captured image file path and name
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
			File imageDiskFile = null;
			try {
				imageDiskFile = DisplayUtils.createImageFile();
				captureIntent.putExtra("PhotoPath", cameraImagePath);
			} catch (IOException e) {
				Log.e("Lightning", "Unable to create Image File", e);
			}
			// Continue only if the File was successfully created
			if (imageDiskFile != null) {
				cameraImagePath = "file:" + imageDiskFile.getAbsolutePath();
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(imageDiskFile));
			} else {
				captureIntent = null;
			}
		}

		Intent selectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		selectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		selectionIntent.setType("image/*");
		Intent[] intentArray;
		if (captureIntent != null) {
			intentArray = new Intent[] { captureIntent };
		} else {
			intentArray = new Intent[0];
		}

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, selectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
		activity.startActivityForResult(chooserIntent, 1);
	}

	public final void setIncognitoAdapter(TabMoveListener adapter) {
		incognitoAdapter = adapter;
	}

	final void searchOrLoad(String query) {
		if (!query.equals("")) {
			String urlString = this.searchUrlPrefix;
			String oldUrl = query.trim();
			currentWebView.stopLoading();

			if (oldUrl.startsWith("www.")) {
				oldUrl = "http://" + oldUrl;
			} else if (oldUrl.startsWith("ftp.")) {
				oldUrl = "ftp://" + oldUrl;
			}
			boolean isAddress = oldUrl.contains(".");
			boolean isIp = TextUtils.isDigitsOnly(oldUrl.replace(".", "")) && oldUrl.replace(".", "").length() >= 4 && oldUrl.contains(".");
			boolean hasAboutScheme = oldUrl.contains("about:");
			boolean hasProtocal = oldUrl.startsWith("ftp://")
					|| oldUrl.startsWith("http://")
					|| oldUrl.startsWith("file://")
					|| oldUrl.startsWith("https://") || isIp || hasAboutScheme;
			boolean hasSpace = oldUrl.contains(" ");
			// Text containing "about:" is never sent to the search prefix.
			boolean isSearch = (hasSpace || !isAddress) && !hasAboutScheme;

			if (isIp
					&& !(oldUrl.startsWith("http://") || oldUrl
							.startsWith("https://"))) {
				oldUrl = "http://" + oldUrl;
			}

			if (isSearch) {
				try {
					oldUrl = URLEncoder.encode(oldUrl, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				currentWebView.loadUrl(urlString + oldUrl);
			} else if (!hasProtocal) {
				currentWebView.loadUrl("http://" + oldUrl);
			} else {
				currentWebView.loadUrl(oldUrl);
			}
		}
	}

	/**
	 * Moves mainLayout from its current parent back into rootFrame at index 0; without animation
	 * the activity transition is suppressed.
	 */
	public final void setRootVisible(boolean animate) {
		if (!animate) {
			overridePendingTransition(0, 0);
		}
		((ViewGroup) mainLayout.getParent()).removeView(mainLayout);
		rootFrame.addView(mainLayout, 0, MATCH_PARENT);
	}

	/**
	 * Shows the long-press menu for the hit under the touch. With a link URL, an image hit gets
	 * the image menu with both the link and the image source, and anything else gets the link
	 * menu. Without one, the hit's extra is used: an image hit gets the image menu with the source
	 * as both values, and any other hit gets the link menu.
	 */
	@Override
	public final void shareUrl(String url) {
		WebView.HitTestResult result = null;
		if (currentWebView.getWebView() != null) {
			result = currentWebView.getWebView().getHitTestResult();
		}

		if (url != null) {
			if (result != null && result.getExtra() != null
					&& (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
							|| result.getType() == WebView.HitTestResult.IMAGE_TYPE)) {
				showImageMenu(url, result.getExtra());
			} else {
				showLinkMenu(url);
			}
		} else if (result != null && result.getExtra() != null) {
			String imageUrl = result.getExtra();
			if (result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
					&& result.getType() != WebView.HitTestResult.IMAGE_TYPE) {
				showLinkMenu(imageUrl);
			} else {
				showImageMenu(imageUrl, imageUrl);
			}
		}
	}

	public final RecyclerView getNormalRecycler() {
		return normalTabsRecycler;
	}

	/**
	 * instance is cleared before the activity finishes.
	 */
	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	public final RecyclerView getIncognitoRecycler() {
		return incognitoTabsRecycler;
	}

	/**
	 * Empty hook, called once at the end of setupUi.
	 */
	public synchronized void onViewsReady() {
	}

	public final void restoreTabs() {
		webViewCount = 0;
		String url = null;
		if (getIntent() != null) {
			url = getIntent().getDataString();
			if (url != null && url.trim().regionMatches(true, 0, "file://", 0, 7)) {
				DisplayUtils.showToast(this, getResources().getString(R.string.message_blocked_local));
				url = null;
			}
		}

		if (AppPreferences.getRestoreLostTabs()) {
			String savedUrls = AppPreferences.getSavedUrls();
			// The saved list is emptied before the tabs are reopened.
			AppPreferences.setSavedUrls("");
			String[] urls = DisplayUtils.splitUrls(savedUrls);

			int i = 0;
			for (String url2 : urls) {
				if (url2.length() > 0) {
					// An intent URL equal to a saved one is not opened twice: saved A and B with
					// intent B open just A and B.
					if (url != null && url.compareTo(url2) == 0) {
						url = null;
					}
					openTab(url2, false, -1, false);
					i++;
				}
			}

			if (url != null) {
				openTab(url, false, -1, false);
			} else if (i == 0) {
				openTab(null, false, -1, false);
			}
		} else {
			openTab(url, false, -1, false);
		}

		// The normal adapter reloads once all tabs are in the list.
		normalAdapter.onDataChanged();
	}

	/**
	 * Empty hook, called by applySettings before the config is reloaded.
	 */
	public void onSetupDone() {
	}

	/**
	 * Applies the clear-on-exit preferences for a normal current tab, destroys every normal tab
	 * and finishes.
	 */
	public final void exitBrowser() {
		if (AppPreferences.getClearCacheExit() && currentWebView != null && !currentWebView.isIncognito()) {
			currentWebView.clearCache();
		}
		if (AppPreferences.getClearHistoryExit() && !currentWebView.isIncognito()) {
			clearHistoryData();
		}
		if (AppPreferences.getClearCookiesExit() && !currentWebView.isIncognito()) {
			clearCookies();
		}

		// currentWebView is cleared only after the preference checks, which still read it.
		currentWebView = null;
		for (int n = 0; n < normalTabs.size(); n++) {
			if (normalTabs.get(n) != null) {
				((XWebView) normalTabs.get(n)).destroy();
			}
		}

		normalTabs = new ArrayList<>();

		finish();
	}

	/**
	 * Clears the history view and database, saved form data, HTTP auth credentials and WebView
	 * data.
	 */
	public final void clearHistoryData() {
		// clear data in views and database
		historyView.clear();
		HistoryDatabase.resetDatabase();

		// delete autofill data
		WebViewDatabase instance = WebViewDatabase.getInstance(this);
		instance.clearFormData();
		instance.clearHttpAuthUsernamePassword();

		// clear WebView data
		DisplayUtils.clearWebViewData(this);

		// A clear pending at start runs before any tab exists.
		if (currentWebView != null) {
			// The overview page is shown again in the current tab.
			showOverview();
		}
	}

	public final void clearCookies() {
		WebStorage webStorage = WebStorage.getInstance();
		webStorage.deleteAllData();
		CookieManager instance = CookieManager.getInstance();
		// From API 21 cookies are removed asynchronously, with no callback; older levels need a
		// CookieSyncManager instance created before removeAllCookie.
		if (API >= 21) {
			instance.removeAllCookies(null);
		} else {
			CookieSyncManager.createInstance(this);
			instance.removeAllCookie();
		}
	}

	/**
	 * Back presses return to defaultAction.
	 */
	public final void resetBackAction() {
		currentAction = defaultAction;
	}

	// The link menus open their tabs through openTab.
	final boolean openUrlInTab(String url, boolean forward, int position, boolean incognito) {
		return openTab(url, forward, position, incognito);
	}

	/**
	 * The tabs button: opens or closes the tab drawer, the bottom one or the right one.
	 */
	final void openMenu() {
		// Layout 1 opens its tab overlay; the other layouts toggle the right drawer, which exists
		// only in layout 0.
		if (bottomMode) {
			drawerController.showOverlay();
		} else {
			toggleRightDrawer(this);
		}
	}

	/**
	 * Whether the bottom drawer must reload its tab cards: while settings changed elsewhere are
	 * still to be applied.
	 */
	final boolean needsTabRefresh() {
		return videoToastShown;
	}

	/**
	 * After the settings are applied again: shows the current tab anew in the (maybe new) frame,
	 * with the URL bar, toolbar colours and tab count.
	 */
	private void reloadUi() {
		// With no current tab, showWebView does nothing.
		showWebView(currentWebView, false);
	}

	// The toolbar colours and the tab count of the current tab.
	final void refreshToolbar() {
		if (currentWebView.isIncognito()) {
			showDarkToolbar();
		} else {
			showLightToolbar();
		}
		updateTabCount(0);
	}

	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Undoes only the shift that onActionModeStarted made.
	 */
	@Override
	public void onActionModeFinished(ActionMode mode) {
		if (toolbarShifted) {
			toolbarLayout.setTranslationY(0);
			toolbarShifted = false;
		}
		super.onActionModeFinished(mode);
	}

	/**
	 * An action mode started while the URL bar has focus moves the toolbar down by its own height.
	 */
	@Override
	public void onActionModeStarted(ActionMode mode) {
		if (urlInput.hasFocus()) {
			toolbarShifted = true;
			toolbarLayout.setTranslationY(toolbarHeight);
		}
		super.onActionModeStarted(mode);
	}

	/**
	 * Request code 1 serves both choosers. Below API 21 fileCallback gets the picked URI, or null
	 * when cancelled. uploadCallback then gets the picked data, the camera path when a successful
	 * result carries no intent, or null. Other results go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (API < 21) {
			if (requestCode == 1) {
				if (null == fileCallback) {
					return;
				}
				Uri result = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();
				fileCallback.onReceiveValue(result);
				fileCallback = null;
			}
		}

		// A cancelled or empty result still answers the callback, with null, and clears it.
		if (requestCode == 1 && uploadCallback != null) {
			Uri[] results = null;
			if (resultCode == RESULT_OK) {
				if (intent == null) {
					if (cameraImagePath != null) {
						results = new Uri[] { Uri.parse(cameraImagePath) };
					}
				} else {
					String dataString = intent.getDataString();
					if (dataString != null) {
						results = new Uri[] { Uri.parse(dataString) };
					}
				}
			}
			uploadCallback.onReceiveValue(results);
			uploadCallback = null;
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * The current back action decides; showPageInfo, for example, makes back close the page-info
	 * panel.
	 */
	@Override
	public void onBackPressed() {
		currentAction.refresh();
	}

	@Override
	public void onClick(View view) {
		boolean incognito = true;
		InputMethodManager imm;
		switch (view.getId()) {
			case R.id.new_tab_button:
				// Page 1 of the pager is the incognito list; viewPager exists only in layout 0.
				if (viewPager.getCurrentItem() == 1) {
					incognito = true;
				} else {
					incognito = false;
				}
				openTab(null, false, -1, incognito);
				break;
			case R.id.button_next:
				String query = findQuery.getText().toString();

				// A new query starts a fresh find; the same query steps to the next match.
				if (!query.equals(lastFindQuery)) {
					XWebView currentWebView = this.currentWebView;
					lastFindQuery = query;
					currentWebView.find(query);
				} else {
					this.currentWebView.findNext();
				}
				break;
			case R.id.button_back:
				query = findQuery.getText().toString();

				if (!query.equals(lastFindQuery)) {
					XWebView currentWebView = this.currentWebView;
					lastFindQuery = query;
					currentWebView.find(query);
				} else {
					this.currentWebView.findPrevious();
				}
				break;
			// Clears the highlights, hides the keyboard and removes the find bar.
			case R.id.button_quit:
				currentWebView.getWebView().clearMatches();
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(findQuery.getWindowToken(),
						0);
				mainLayout.removeView(findInPageBar);
				break;
			case R.id.action_forward:
				currentWebView.goForward();
				break;
			case R.id.action_back:
				// When there is no history to go back to, the current tab is closed.
				if (!currentWebView.goBack()) {
					closeTab(currentWebView.getIndex(), currentWebView.isIncognito());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only the first two registered stoppables are stopped, and only when the list is not empty.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (stoppables.size() > 0) {
			((Stoppable) stoppables.get(0)).stop();
			((Stoppable) stoppables.get(1)).stop();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupUi();
	}

	/**
	 * The history database is closed before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (historyDatabase != null) {
			historyDatabase.close();
		}

		super.onDestroy();
	}

	/**
	 * Enter in a focused URL bar loads or searches the text; the key event still reaches the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (urlInput.hasFocus()) {
				String text = urlInput.getText().toString();
				searchOrLoad(text);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU && API <= 16
				&& Build.MANUFACTURER.compareTo("LGE") == 0) {
			// On API 16 and older, for the manufacturer string matched above, the menu key is
			// consumed.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A long press on back offers closing this tab or all tabs; every long press, of any key, is
	 * reported as handled.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final int tabNumber = currentWebView.getIndex();
			final boolean isIncognito = currentWebView.isIncognito();

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

			ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line);
			adapter.add(activity.getString(R.string.close_tab));
			adapter.add(activity.getString(R.string.close_all_tabs));
			dialogBuilder.setAdapter(adapter, new OptionsDialogClickListener(this, tabNumber, isIncognito));

			dialogBuilder.show();
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		paused = true;

		// Layout 3 keeps its tab running in the floating window.
		if (currentWebView != null && layoutMode != 3) {
			currentWebView.pauseTimers();
			currentWebView.onPause();
		} else if (!XWindow.isShowing()) {
			instance = null;
		}

		// Unsaved bookmark changes are written on a background thread.
		if (captureCallback.isCapturing()) {
			BackgroundTasks.execute(new SaveBookmarksRunnable(this));
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Sets instance, resumes the current tab, and finishes a floating-window restore. When
	 * settings were marked as changed, it re-applies them to the activity and to every tab, drops
	 * null entries from both lists, and redraws the current tab.
	 */
	@SuppressWarnings("all")
	@Override
	protected void onResume() {
		super.onResume();

		paused = false;
		instance = this;

		if (currentWebView != null) {
			currentWebView.resumeTimers();
			currentWebView.onResume();

			historyDatabase = HistoryDatabase.getInstance(this.getApplicationContext());
			if (HistoryDatabase.shouldCheckForUpdates()) {
				new UpdateChecker(this).startDelayedCheck();
			}

			if (overviewView == null) {
				overviewView = historyView.createView();
			}

			if (currentWebView.isHistoryPage()) {
				historyView.createView(currentWebView);
			}

			// Coming back from the floating window: strips collapse, mainLayout returns to
			// rootFrame, and the windows close.
			if (pendingRestore) {
				refreshTabs();
				setRootVisible(true);
				XWindow.closeAll(this, SpeedWindow.class);
			}
		}

		if (videoToastShown) {
			applySettings();

			// Each tab also re-reads its own settings.
			if (normalTabs != null) {
				for (int n = 0; n < normalTabs.size(); n++) {
					if (normalTabs.get(n) != null) {
						((XWebView) normalTabs.get(n)).applySettings();
					} else {
						normalTabs.remove(n);
					}
				}
			}

			if (incognitoTabs != null) {
				for (int n = 0; n < incognitoTabs.size(); n++) {
					if (incognitoTabs.get(n) != null) {
						((XWebView) incognitoTabs.get(n)).applySettings();
					} else {
						incognitoTabs.remove(n);
					}
				}
			}

			// The current tab is shown again in the possibly new frame.
			reloadUi();
		}
	}

	/**
	 * On API levels below 19, trim levels above 60 make every normal tab free memory.
	 */
	@Override
	public void onTrimMemory(int level) {
		if (level > 60 && Build.VERSION.SDK_INT < 19) {
			Log.d("Lightning", "Low Memory, Free Memory");
			for (XWebView view : (List<XWebView>) normalTabs) {
				view.getWebView().freeMemory();
			}
		}
	}

	/**
	 * Collapses the tab strips when the browser returns from its floating window.
	 */
	public final void refreshTabs() {
		// Only the layouts with tab strips have these adapters.
		if (tabAdapter != null) {
			tabAdapter.exitIncognitoMode();
			tabStripAdapter.collapse();
		}
	}

	/**
	 * Pauses the current tab like onPause, and leaves pendingRestore for onResume.
	 */
	public final void onSuspend() {
		paused = true;
		pendingRestore = true;

		if (currentWebView != null) {
			currentWebView.pauseTimers();
			currentWebView.onPause();
		}
	}

	/**
	 * The reverse of refreshTabs; it needs the strip adapters of layouts 3 and 5.
	 */
	public final void resumeTabs() {
		tabAdapter.enterIncognitoMode();
		tabStripAdapter.expand();
	}

	/**
	 * Only normal tabs with a URL are saved, each followed by the separator, including the last,
	 * which DisplayUtils.splitUrls splits again in restoreTabs; with no such tab an empty string
	 * is stored.
	 */
	public final void saveTabUrls() {
		if (AppPreferences.getRestoreLostTabs()) {
			String tabList = "";
			for (int i = 0; i < normalTabs.size(); i++) {
				if (((XWebView) normalTabs.get(i)).getUrl() != null) {
					tabList += (((XWebView) normalTabs.get(i)).getUrl() + "|$|SEPARATOR|$|");
				}
			}

			AppPreferences.setSavedUrls(tabList);
		}
	}

	public final Bitmap getDefaultThumbnail() {
		return defaultThumbnail;
	}

	/**
	 * On the history page the overview is re-added above the tab, the bar is set to full progress,
	 * and the bar shows the history label.
	 */
	@Override
	public final void toggleFullscreen() {
		if (currentWebView.isHistoryPage()) {
			webViewFrame.removeView(overviewView);
			webViewFrame.addView(overviewView);
			setPageProgress(100);
			urlInput.setText("Speed://History");
		}
	}

	/**
	 * Clears the URL bar and takes the overview off the frame.
	 */
	@Override
	public final void showBookmarks() {
		urlInput.setText("");
		webViewFrame.removeView(overviewView);
	}

	public final void setLinkText(String text) {
		linkText = text;
	}

	/**
	 * The WebView fills the message with the focused node's link data and sends it to
	 * messageHandler.
	 */
	public final void requestLinkTarget() {
		Message msg = messageHandler.obtainMessage();
		if (msg != null) {
			msg.setTarget(messageHandler);
			currentWebView.getWebView().requestFocusNodeHref(msg);
		}
	}

	/**
	 * Reverses showCustomView, and only when a custom view, its callback and a current tab all
	 * exist. The status bar follows the preference again, and the callback is told only below API
	 * 19.
	 */
	@Override
	public final void hideCustomView() {
		if (customView == null || customViewCallback == null
				|| currentWebView == null) {
			return;
		}

		currentWebView.setVisibility(View.VISIBLE);

		try {
			customView.setKeepScreenOn(false);
		} catch (SecurityException e) {
		}

		setFullscreenFlag(AppPreferences.getHideStatusBar());
		FrameLayout frame = (FrameLayout) getWindow().getDecorView();
		if (frame != null) {
			frame.removeView(fullscreenContainer);

			frame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}

		if (API < 19) {
			try {
				customViewCallback.onCustomViewHidden();
			} catch (Throwable t) {
			}
		}

		fullscreenContainer = null;
		customView = null;

		if (videoView != null) {
			videoView.setOnErrorListener(null);
			videoView.setOnCompletionListener(null);
			videoView = null;
		}

		// The orientation saved by showCustomView is requested again.
		setRequestedOrientation(savedOrientation);
	}

	/**
	 * Returns the platform play icon, decoded once and reused.
	 */
	@Override
	public final Bitmap captureScreen() {
		if (videoPoster == null) {
			videoPoster = BitmapFactory.decodeResource(getResources(),
					android.R.drawable.ic_media_play);
		}
		return videoPoster;
	}

	/**
	 * The loading view is inflated once and reused.
	 */
	@Override
	public final View getCustomView() {
		if (videoLoadingView == null) {
			videoLoadingView = LayoutInflater.from(this).inflate(
					R.layout.video_loading_progress, null);
		}
		return videoLoadingView;
	}

	// Opens the floating window (GoHomeListener), which the tab strips' window button asks for.
	public final void toggleWindowMode() {
		new GoHomeListener(this).onClick(null);
	}

	/**
	 * True while the browser floats in a window: the tab keeps running although the activity is in
	 * the background. False ends the restore that onSuspend left for onResume.
	 */
	public final void setFloatingMode(boolean floating) {
		pendingRestore = floating;
		// Passing true needs a current tab; it resumes that tab's timers and the tab itself.
		if (floating) {
			currentWebView.resumeTimers();
			currentWebView.onResume();
		}
	}

	// The floating window was moved or resized: fit the tab strips to its width.
	public final void updateWindowState() {
		// Needs the strip adapters that exist only in layouts 3 and 5.
		tabAdapter.recomputeWidths();
		tabStripAdapter.updateLayout();
	}
}
