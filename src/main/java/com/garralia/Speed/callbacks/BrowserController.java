/*
 * Declares what the browser screen offers its helpers: the activity, current web view, listeners
 * and update handler, tab and URL actions, progress, full-screen and custom-view control,
 * file-chooser callbacks and screen capture.
 */
package com.garralia.Speed.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.garralia.Speed.view.XWebView;

public interface BrowserController {


    Activity getActivity();

    WebViewListener getWebViewListener();

    XWebView getCurrentWebView();

    void updateUi();

    void clearSession();


    DelayedUpdateHandler getUpdateHandler();

    void setPageProgress(int newProgress);

    void showTabMenu(int tabPosition, boolean preference, int newTab);

    void dispatchMessage(Message message);

    void showCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

    /**
     * Takes the single-Uri form of a file-chooser result; setUploadCallback below takes the
     * Uri-array form.
     */
    void setFileCallback(ValueCallback<Uri> uri);

    void addWebView(XWebView xWebView);

    void loadUrl(String url);

    void openUrlWithTitle(String url, String title);

    void openUrl(String url, boolean preference);

    void setUploadCallback(ValueCallback<Uri[]> uploadMessage);

    void shareUrl(String url);

    void toggleFullscreen();

    void hideCustomView();

    void showBookmarks();

    Bitmap captureScreen();

    View getCustomView();
}
