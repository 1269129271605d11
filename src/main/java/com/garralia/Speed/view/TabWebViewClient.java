package com.garralia.Speed.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.config.AppConfig;
import com.garralia.Speed.update.AdBlockList;
import com.garralia.Speed.update.DoodleLoadTask;
import com.garralia.Speed.utils.IntentUtils;

import java.io.ByteArrayInputStream;

/**
 * Page client of one tab. It reports page starts and ends, answers requests to blocked hosts with
 * an empty response, and hands links on to other apps: every link while the tab intercepts URLs,
 * video links while it (or the global setting) intercepts videos.
 */
final class TabWebViewClient extends WebViewClient {
    final XWebView tab;
    final BrowserActivity activity;

    TabWebViewClient(XWebView tab, BrowserActivity activity) {
        this.tab = tab;
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A reload keeps the page before it as the previous one.
        if (!url.equals(tab.pageUrl)) {
            tab.previousUrl = tab.pageUrl;
            tab.previousTitle = tab.getTitle();
            tab.pageUrl = url;
        }
        // The chrome client takes one page's progress, favicon and finish; each page gets a new one,
        // and starts with no icon file and the default icon until its own arrives.
        tab.iconFileName = null;
        tab.setFavicon(activity.getDefaultThumbnail());
        view.setWebChromeClient(new TabChromeClient(tab, activity, tab));
        activity.getWebViewListener().onPageStarted(tab);
        if (tab.isForeground()) {
            activity.openUrl(url, false);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The bar shows what the URL display mode asks for, and the history page gets its overview.
        if (tab.isForeground()) {
            activity.openUrl(url, true);
            activity.toggleFullscreen();
        }
        // The start page shows the stored doodle.
        if (url.equals(AppConfig.getStartUrl()) && AppConfig.getDoodleUrl() != null) {
            tab.loadUrl(DoodleLoadTask.script(AppConfig.getDoodleUrl()));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (tab.isInterceptingUrls()) {
            activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
            return true;
        }
        return tab.isInterceptingVideos() ? IntentUtils.interceptVideo(activity, url) : IntentUtils.interceptVideo(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (AdBlockList.isBlocked(url)) {
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return null;
    }
}
