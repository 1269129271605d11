package com.garralia.Speed.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.callbacks.DelayedUpdateHandler;
import com.garralia.Speed.callbacks.ThumbnailCallback;
import com.garralia.Speed.config.AppConfig;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.touch.TouchHandler;

/**
 * One tab. It creates and owns its WebView (what frames hold, through getWebView()), sets it up
 * from AppPreferences with the app's page client, chrome client and touch listener, and keeps the
 * tab's state: list index, current flag, title, favicon, snapshot, bookmark icon file and the
 * per-tab options. A null url opens the home page; an empty one loads nothing (a new window).
 */
public final class XWebView implements TabController, View.OnTouchListener {
    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/40.0.2214.115 Safari/537.36";
    private static final float[] NEGATIVE = {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0};

    private final BrowserActivity activity;
    WebView contentView;
    /** Long-press timer of the activity (message 1 after 600 ms). */
    DelayedUpdateHandler longPressHandler;
    /** The pull to refresh a downward pull at the page top is handed to. */
    TouchHandler pullGesture;
    View.OnTouchListener pullTouchListener = this;
    private View.OnTouchListener touchListener;
    private final Paint layerPaint = new Paint();

    private final boolean incognito;
    private final boolean background;
    private final String tabId;
    private int index;
    private boolean foreground;
    private boolean fromExternalApp;
    private boolean desktopMode;
    private boolean interceptVideos;
    private boolean interceptUrls;
    private boolean runInBackground;

    private String title;
    private Bitmap favicon;
    private Bitmap snapshot;
    String iconFileName;
    ThumbnailCallback iconCallback;
    String pageUrl = "";
    String previousUrl = "";
    String previousTitle = "";

    /**
     * background: the tab opens behind the current one.
     */
    public XWebView(Activity activity, String url, boolean incognito, boolean background) {
        this.activity = (BrowserActivity) activity;
        this.incognito = incognito;
        this.background = background;
        this.tabId = url;
        this.title = activity.getString(R.string.untitled);
        this.favicon = this.activity.getDefaultThumbnail();
        this.longPressHandler = this.activity.getUpdateHandler();
        contentView = new WebView(activity);
        contentView.setWebViewClient(new TabWebViewClient(this, this.activity));
        contentView.setWebChromeClient(new TabChromeClient(this, activity, this));
        touchListener = new XWebViewTouchListener(this);
        contentView.setOnTouchListener(touchListener);
        applySettings();
        if (url == null) {
            url = AppPreferences.getHomepage().isEmpty() ? AppConfig.getStartUrl() : AppPreferences.getHomepage();
        }
        if (url != null && !url.isEmpty()) {
            contentView.loadUrl(url);
        }
    }

    /**
     * For a window outside the tab lists: its touches get no pull, since the pull reloads the
     * current tab.
     */
    public XWebView build() {
        touchListener = new XWebViewTapListener(this);
        contentView.setOnTouchListener(touchListener);
        return this;
    }

    public void setTouchHandler(TouchHandler touchHandler) {
        pullGesture = touchHandler;
    }

    /**
     * Gets the rest of a gesture handed to the pull. Its end gives the page its own listener back.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            contentView.setOnTouchListener(touchListener);
        }
        return pullGesture.getListener().onTouch(v, event);
    }

    /**
     * Null once destroyed.
     */
    public WebView getWebView() {
        return contentView;
    }

    /**
     * Re-reads the settings; the desktop mode is the tab's own.
     */
    public void applySettings() {
        WebSettings settings = contentView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setTextZoom(AppPreferences.getTextSize());
        settings.setUseWideViewPort(desktopMode || AppPreferences.isWideViewPort());
        settings.setLoadWithOverviewMode(AppPreferences.isOverView());
        settings.setLayoutAlgorithm(!AppPreferences.isTextReflow() ? WebSettings.LayoutAlgorithm.NORMAL
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUserAgentString(desktopMode ? DESKTOP_USER_AGENT : null);
        applyPreset(AppPreferences.getRenderingMode());
    }

    /**
     * Rendering mode: 0 normal, 1 inverted, 2 grayscale, 3 inverted grayscale, 4 night (inverted
     * and dimmed). It is a colour filter on the page's layer, which is a hardware one when the
     * hardware rendering setting is on.
     */
    public void applyPreset(int mode) {
        ColorMatrix matrix = new ColorMatrix();
        if (mode == 2 || mode == 3) {
            matrix.setSaturation(0);
        }
        if (mode == 1 || mode == 3 || mode == 4) {
            matrix.postConcat(new ColorMatrix(NEGATIVE));
        }
        if (mode == 4) {
            ColorMatrix dim = new ColorMatrix();
            dim.setScale(0.75f, 0.75f, 0.75f, 1);
            matrix.postConcat(dim);
        }
        layerPaint.setColorFilter(mode == 0 ? null : new ColorMatrixColorFilter(matrix));
        contentView.setLayerType(AppPreferences.isHardwareRendering() ? View.LAYER_TYPE_HARDWARE
                : mode == 0 ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_SOFTWARE, layerPaint);
    }

    /**
     * Desktop mode: a desktop user agent and a wide viewport. The page is loaded again.
     */
    public void setDesktopMode(boolean desktopMode) {
        this.desktopMode = desktopMode;
        applySettings();
        contentView.reload();
    }

    /**
     * Whether the tab is in desktop mode (the overflow menu's checkbox).
     */
    public boolean isDesktopMode() {
        return desktopMode;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public boolean isOpenedImmediately() {
        return background;
    }

    /**
     * The url the tab was opened with; null or empty for a new tab or window.
     */
    public String getTabId() {
        return tabId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTabIndex(int index) {
        setIndex(index);
    }

    public void setPosition(int index) {
        setIndex(index);
    }

    /**
     * Marks the tab as the current one, at the given index.
     */
    public void setSelectedIndex(int index) {
        setIndex(index);
        foreground = true;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isCurrentTab() {
        return foreground;
    }

    /**
     * Marks a tab opened for another app; closing it leaves the browser.
     */
    public void setFromExternalApp() {
        fromExternalApp = true;
    }

    public boolean isFromExternalApp() {
        return fromExternalApp;
    }

    /**
     * Never null: a tab with no page yet gives "".
     */
    public String getUrl() {
        String url = contentView.getUrl();
        return url != null ? url : "";
    }

    public boolean isHistoryPage() {
        return getUrl().startsWith("file://") && getUrl().contains("history.html");
    }

    public String getPreviousUrl() {
        return previousUrl;
    }

    public String getPreviousTitle() {
        return previousTitle;
    }

    /**
     * Never null nor empty: the untitled text until a page gives a title.
     */
    public String getTitle() {
        return title;
    }

    public String getTabTitle() {
        return getTitle();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The page's icon, or the activity's default one until the page gives one.
     */
    public Bitmap getFavicon() {
        return favicon;
    }

    public void setFavicon(Bitmap favicon) {
        this.favicon = favicon;
    }

    @Override
    public Runnable getIconTask() {
        return new IconNameTask(this, getUrl());
    }

    public boolean hasIconFile() {
        return iconFileName != null;
    }

    /**
     * The bookmark icon file's name, set once the favicon has arrived.
     */
    public String getIconFileName() {
        return iconFileName;
    }

    /**
     * Waits for the favicon: the callback gets it with the icon file name once that is known.
     */
    public void saveIcon(ThumbnailCallback callback) {
        iconCallback = callback;
    }

    public void setSnapshot(Bitmap snapshot) {
        this.snapshot = snapshot;
    }

    public void setSnapshot(BitmapDrawable snapshot) {
        this.snapshot = snapshot != null ? snapshot.getBitmap() : null;
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public Drawable getSnapshotDrawable() {
        return snapshot != null ? new BitmapDrawable(activity.getResources(), snapshot) : null;
    }

    public int getProgress() {
        return contentView.getProgress();
    }

    public boolean isLoading() {
        return getProgress() < 100;
    }

    public void loadUrl(String url) {
        contentView.loadUrl(url);
    }

    public void reload() {
        contentView.reload();
    }

    public void stopLoading() {
        contentView.stopLoading();
    }

    /**
     * False, doing nothing, when there is no page to go back to.
     */
    public boolean goBack() {
        if (!contentView.canGoBack()) {
            return false;
        }
        contentView.goBack();
        return true;
    }

    public boolean canGoBack() {
        return contentView.canGoBack();
    }

    public void goForward() {
        contentView.goForward();
    }

    public void find(String text) {
        contentView.findAllAsync(text);
    }

    public void findNext() {
        contentView.findNext(true);
    }

    public void findPrevious() {
        contentView.findNext(false);
    }

    public void copyText(String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public void requestFocus() {
        contentView.requestFocus();
    }

    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    public boolean isShown() {
        return contentView.isShown();
    }

    /**
     * A tab that runs in the background keeps running when it is not shown.
     */
    public void onPause() {
        if (!runInBackground) {
            contentView.onPause();
        }
    }

    public void onResume() {
        contentView.onResume();
    }

    public void pauseTimers() {
        contentView.pauseTimers();
    }

    public void resumeTimers() {
        contentView.resumeTimers();
    }

    public void clearCache() {
        contentView.clearCache(true);
    }

    public void destroy() {
        contentView.stopLoading();
        contentView.destroy();
        contentView = null;
    }

    public void setInterceptVideos(boolean intercept) {
        interceptVideos = intercept;
    }

    public boolean isInterceptingVideos() {
        return interceptVideos;
    }

    /**
     * Intercept URLs: the page's links open in other apps.
     */
    public void setInterceptUrls(boolean intercept) {
        interceptUrls = intercept;
    }

    public boolean isInterceptingUrls() {
        return interceptUrls;
    }

    /**
     * Run in background: see onPause.
     */
    public void setRunInBackground(boolean run) {
        runInBackground = run;
    }

    public boolean isRunningInBackground() {
        return runInBackground;
    }
}
