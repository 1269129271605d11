/*
 * When webviewFrame attaches and at least one tab exists, resumes every normal tab except the last
 * and stacks them in backgroundFrame, then adds a fresh WebView loading the start URL whose chrome
 * client reports to WebViewCaptureCallback. It unregisters itself there so this runs once, and
 * schedules TabRemoveRunnable 300 ms later.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.config.AppConfig;
import com.garralia.Speed.view.CaptureChromeClient;
import com.garralia.Speed.view.WebChromeHolder;
import com.garralia.Speed.view.XWebView;

// Attaches the background tabs and loads the home page off-screen so a snapshot of it can be taken
final class TabAttachListener implements View.OnAttachStateChangeListener {

    final CardSwitcherController owner;
    private WebChromeHolder captureCallback;

    private final ViewGroup.LayoutParams webViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

    TabAttachListener(CardSwitcherController owner) {
        this.captureCallback = new WebViewCaptureCallback(this);
        this.owner = owner;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // With no tabs nothing happens and the listener stays registered for the next attach.
        if (this.owner.tabs.size() > 0) {
            // Starts at size - 2, so the last tab is left out: with 3 tabs only indices 1 and 0
            // are added, with 1 tab none.
            for (int i = this.owner.tabs.size() - 2; i >= 0; i--) {
                ((XWebView) this.owner.tabs.get(i)).onResume();
                this.owner.backgroundFrame.addView(((XWebView) this.owner.tabs.get(i)).getWebView(), webViewParams);
            }

            WebView webView = new WebView(this.owner.activity);
            webView.setAnimationCacheEnabled(false);
            webView.setDrawingCacheEnabled(false);
            webView.setWillNotCacheDrawing(true);
            webView.loadUrl(AppConfig.getStartUrl());
            webView.setWebChromeClient(new CaptureChromeClient(webView, captureCallback));
            this.owner.backgroundFrame.addView(webView, webViewParams);
            this.owner.webviewFrame.removeOnAttachStateChangeListener(this);
            MainHandler.postDelayed(new TabRemoveRunnable(this), 300);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {

    }

}
