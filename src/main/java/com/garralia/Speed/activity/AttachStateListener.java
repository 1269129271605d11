/*
 * Loads the controller's backgroundFrame with the normal tabs' web views and a new web view on the
 * start URL. This happens on the first attach of webviewFrame that finds at least one normal tab.
 * The listener then unregisters itself and queues ClearTabsRunnable, which empties backgroundFrame
 * again. The new view gets a CaptureChromeClient wired to a ScreenshotCapture built around this
 * listener.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garralia.Speed.config.AppConfig;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.view.CaptureChromeClient;
import com.garralia.Speed.view.WebChromeHolder;
import com.garralia.Speed.view.XWebView;

final class AttachStateListener implements View.OnAttachStateChangeListener {
    final TabDrawerController controller;
    private WebChromeHolder chromeHolder;
    private final ViewGroup.LayoutParams layoutParams;

    AttachStateListener(TabDrawerController controller) {
        this.controller = controller;
        this.chromeHolder = new ScreenshotCapture(this);
        this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        if (this.controller.normalTabs.size() > 0) {
            // Walks from the second-to-last tab down to index 0, resuming each tab and adding its
            // web view at full size. With a single tab the loop adds nothing.
            for (int i = this.controller.normalTabs.size() - 2; i >= 0; i--) {
                ((XWebView) this.controller.normalTabs.get(i)).onResume();
                this.controller.backgroundFrame.addView(((XWebView) this.controller.normalTabs.get(i)).getWebView(), this.layoutParams);
            }
            WebView webView = new WebView(this.controller.activity);
            webView.setAnimationCacheEnabled(false);
            webView.setDrawingCacheEnabled(false);
            webView.setWillNotCacheDrawing(true);
            webView.loadUrl(AppConfig.getStartUrl());
            webView.setWebChromeClient(new CaptureChromeClient(webView, this.chromeHolder));
            this.controller.backgroundFrame.addView(webView, this.layoutParams);
            // Removal happens only inside the size check, so with no normal tabs the listener
            // stays registered and runs again on the next attach.
            this.controller.webviewFrame.removeOnAttachStateChangeListener(this);
            MainHandler.post(new ClearTabsRunnable(this));
        }
    }
}
