package com.garralia.Speed.update;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.view.XWebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a page's source over HTTP and shows it as text in the tab, with a progress bar that follows the reading.
 * The tab's detach pauses the bar and, if the tab is gone, cancels the load.
 */
public final class PageSourceTask {

    boolean attached;
    boolean finished;
    boolean canceled;
    boolean stopped;

    final Handler handler = MainHandler.getHandler();
    final Runnable checkRunnable = new WebViewCheckTask(this);
    final Runnable tickRunnable = new ProgressTicker(this);
    final Runnable progressRunnable = new ProgressUpdater(this);
    final View.OnAttachStateChangeListener attachListener = new AttachStateListener(this);

    // characters read, characters shown by the bar, characters per tenth of the page
    int target;
    int current;
    int step;
    int progress;

    final WeakReference activityRef;
    final WeakReference webViewRef;
    final String url;
    final StringBuilder source = new StringBuilder();
    private final String userAgent;
    private HttpURLConnection connection;

    /**
     * desktopMode is the tab's flag; the source is asked for with the tab's own user agent, which follows it.
     */
    public PageSourceTask(BrowserActivity activity, String url, boolean desktopMode) {
        XWebView webView = activity.getCurrentWebView();
        activityRef = new WeakReference(activity);
        webViewRef = new WeakReference(webView);
        this.url = url;
        userAgent = webView.getWebView().getSettings().getUserAgentString();
    }

    public final void start() {
        ((XWebView) webViewRef.get()).getWebView().addOnAttachStateChangeListener(attachListener);
        handler.post(tickRunnable);
        new Thread(new WebViewSourceTask(this)).start();
    }

    final void resume() {
        if (!finished) {
            handler.removeCallbacks(checkRunnable);
            handler.post(tickRunnable);
        }
    }

    final void cancel() {
        canceled = true;
    }

    /**
     * Reads the page into source as HTML-escaped text inside a pre element.
     */
    static void readSource(PageSourceTask loader) throws IOException {
        loader.connection = (HttpURLConnection) new URL(loader.url).openConnection();
        loader.connection.setRequestProperty("User-Agent", loader.userAgent);
        loader.step = loader.connection.getContentLength() > 0 ? loader.connection.getContentLength() / 10 + 1 : Integer.MAX_VALUE;
        BufferedReader reader = new BufferedReader(new InputStreamReader(loader.connection.getInputStream()));
        loader.source.append("<pre>");
        String line;
        while ((line = reader.readLine()) != null) {
            loader.source.append(TextUtils.htmlEncode(line)).append('\n');
            loader.target += line.length() + 1;
        }
        loader.source.append("</pre>");
        reader.close();
    }

    static void closeConnection(PageSourceTask loader) {
        loader.finished = true;
        loader.stopped = true;
        if (loader.connection != null) {
            loader.connection.disconnect();
        }
    }

    /**
     * After a detach: a canceled load has its connection closed, which ends the reading thread.
     */
    static void release(PageSourceTask loader) {
        if (loader.canceled) {
            closeConnection(loader);
        }
    }
}
