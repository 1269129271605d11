/*
 * WebChromeClient for one browser tab that passes WebView events to the BrowserActivity and to the
 * tab's XWebView, held through a weak reference. Progress updates drive the activity's progress
 * bar and calls to historyManager.onPageFinished. Titles and icons update the tab and its menu
 * entry, and non-incognito titles go to the activity with the page URL. Custom views, new windows,
 * file choosers and video posters are all handled by the activity.
 */
package com.garralia.Speed.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.callbacks.BackgroundTasks;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.callbacks.WebViewListener;

import java.lang.ref.WeakReference;

public class TabChromeClient extends WebChromeClient {
    /**
     * Main-thread handler shared with PictureUpdateListener, which uses it to post and cancel
     * pictureUpdateTask.
     */
    Handler handler;
    /**
     * A ListenerDetachTask, created in the no-argument constructor.
     */
    Runnable pictureUpdateTask;

    private TabController controller;
    WebViewListener historyManager;
    /**
     * Weak, so this client does not keep the tab's view alive; each callback dereferences it
     * again.
     */
    WeakReference<XWebView> viewRef;

    private Bitmap defaultIcon;
    private BrowserActivity activity;
    private Bitmap favicon;

    private boolean isIncognito;
    /**
     * Set once progress reaches 100; PictureUpdateListener ignores pictures until then.
     */
    boolean pageFinished;
    /**
     * Progress last reported to historyManager, starting at 70, so progress of 70 or less is never
     * shown or reported.
     */
    private int lastProgress;

    /**
     * Leaves viewRef, activity, controller and historyManager null; only the three-argument
     * constructor sets them.
     */
    public TabChromeClient() {
        this.handler = MainHandler.getHandler();
        this.pictureUpdateTask = new ListenerDetachTask(this);
        this.lastProgress = 70;
    }

    public TabChromeClient(XWebView webView, Activity activity, TabController controller) {
        this();
        this.viewRef = new WeakReference<>(webView);
        this.activity = (BrowserActivity) activity;
        this.controller = controller;
        this.isIncognito = webView.isIncognito();
        this.defaultIcon = this.activity.getDefaultThumbnail();
        // favicon starts as the same object as defaultIcon; onReceivedIcon compares the two by
        // identity to detect the first icon.
        this.favicon = this.defaultIcon;
        this.historyManager = this.activity.getWebViewListener();
        String tabId = webView.getTabId();
        // The picture listener, and with it the delayed pictureUpdateTask, is installed only for a
        // web view whose tab id is non-null and non-empty.
        if (tabId != null && !tabId.isEmpty()) {
            webView.getWebView().setPictureListener(new PictureUpdateListener(this));
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning true tells WebView that the window request is being handled; the activity
        // receives resultMsg to complete it.
        this.activity.dispatchMessage(resultMsg);
        return true;
    }

    @Override
    public void onHideCustomView() {
        this.activity.hideCustomView();
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // Starting at 70: a progress of 75 updates only the progress bar; 85 is 15 ahead and, if
        // the content height is positive, reports to historyManager and becomes the new mark; 90
        // then updates only the bar; 100 sets pageFinished and reports again.
        if (progress > this.lastProgress) {
            if (progress == 100) {
                this.pageFinished = true;
            }
            if (progress - this.lastProgress > 10 && webView.getContentHeight() > 0) {
                this.historyManager.onPageFinished(this.viewRef.get());
                // lastProgress advances only when a report is sent, so smaller steps keep
                // comparing against the older value.
                this.lastProgress = progress;
            }
            // Only a web view that is currently shown updates the activity's progress bar.
            if (webView.isShown()) {
                this.activity.setPageProgress(progress);
            }
        }
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap favicon) {
        // Only the first icon is taken, because favicon equals defaultIcon only until it is
        // replaced.
        if (this.favicon == this.defaultIcon) {
            this.favicon = favicon;
            this.viewRef.get().setFavicon(favicon);
            this.activity.showTabMenu(this.viewRef.get().getIndex(), this.isIncognito, 3);
            // The controller's icon task runs through BackgroundTasks instead of on the calling
            // thread.
            BackgroundTasks.execute(this.controller.getIconTask());
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // An empty title becomes the untitled string for the tab, but the original title is still
        // the one passed to openUrlWithTitle below.
        if (!title.isEmpty()) {
            this.viewRef.get().setTitle(title);
        } else {
            this.viewRef.get().setTitle(this.activity.getString(R.string.untitled));
        }
        this.activity.showTabMenu(this.viewRef.get().getIndex(), this.isIncognito, 2);
        // Incognito tabs update their tab and menu but do not pass title and URL to
        // openUrlWithTitle.
        if (!this.isIncognito) {
            this.activity.openUrlWithTitle(title, webView.getUrl());
        }
    }

    @Override
    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        this.activity.showCustomView(view, callback);
        super.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity parent = this.activity.getActivity();
        parent.getRequestedOrientation();
        this.activity.showCustomView(view, callback);
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells WebView that the file chooser request is handled and that
        // filePathCallback will be answered.
        this.activity.setUploadCallback(filePathCallback);
        return true;
    }

    /**
     * What WebView calls for a file input before API 21.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.activity.setFileCallback(uploadMsg);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The poster shown before a video plays is whatever the activity's captureScreen returns.
        return this.activity.captureScreen();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return this.activity.getCustomView();
    }
}
