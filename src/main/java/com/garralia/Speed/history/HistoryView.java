package com.garralia.Speed.history;

import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.callbacks.BackgroundTasks;
import com.garralia.Speed.callbacks.BrowserController;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.view.XWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The history page: a list laid over the tab that shows history.html. Rows load 100 at a time;
 * the trailing null of a full page loads the next 100 once it is shown. After the page has been
 * detached for 150 ms its rows are released, and they load again on the next attach.
 */
public final class HistoryView {

    private static final String PAGE = "history.html";

    final BrowserActivity activity;
    final BrowserController controller;
    private final LayoutInflater inflater;
    final Handler handler = MainHandler.getHandler();
    final Runnable pollTask = new HistoryPollTask(this);
    final HistoryLoadTask worker = new HistoryLoadTask(this);
    final HistoryRowAdapter refresher = new HistoryRowAdapter(this);
    final HistoryClickListener clearListener = new HistoryClickListener(this, (byte) 0);
    final List displayed = new ArrayList();
    /**
     * The page loaded last by HistoryLoadTask, copied into displayed by uiUpdate.
     */
    List items;
    final Runnable uiUpdate = new Runnable() {
        @Override
        public void run() {
            displayed.clear();
            displayed.addAll(items);
            refresher.notifyDataSetChanged();
        }
    };
    volatile boolean loading;
    boolean detached = true;
    volatile int pendingIndex = -1;
    /**
     * History rows shown before the next page; each full page adds 100.
     */
    int nextOffset;
    XWebView tab;
    private RelativeLayout view;

    public HistoryView(BrowserActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.controller = activity;
        this.inflater = inflater;
    }

    /**
     * The page lives in filesDir; it is copied there from the assets the first time.
     */
    public static String getHistoryPageUrl(BrowserActivity activity) {
        File page = new File(activity.getFilesDir(), PAGE);
        if (!page.exists()) {
            try {
                InputStream in = activity.getAssets().open(PAGE);
                OutputStream out = new FileOutputStream(page);
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            } catch (IOException ignored) {
            }
        }
        return "file://" + page.getPath();
    }

    /**
     * Builds the page once and returns it.
     */
    public final RelativeLayout createView() {
        if (view == null) {
            view = (RelativeLayout) inflater.inflate(R.layout.history_view, null);
            ListView list = (ListView) view.findViewById(R.id.history_list);
            list.setAdapter(refresher);
            list.setOnItemClickListener(refresher);
            list.setOnItemLongClickListener(refresher);
            view.addOnAttachStateChangeListener(new HistoryAttachListener(this));
        }
        return view;
    }

    /**
     * Builds the page if needed and loads the first rows for the given tab.
     */
    public final RelativeLayout createView(XWebView webView) {
        createView();
        loadHistory(webView);
        return view;
    }

    /**
     * Drops the shown rows; called before the history table is cleared.
     */
    public final void clear() {
        handler.post(new HistoryRefreshTask(this));
    }

    final void loadHistory(XWebView webView) {
        tab = webView;
        BackgroundTasks.execute(worker);
    }

    /**
     * Runs on the loading thread after the first page: the next page starts after its 100 rows.
     */
    static void finishLoad(HistoryView owner) {
        owner.nextOffset = 100;
    }

    /**
     * Loads the page after the rows shown and puts it in place of the trailing null. The next
     * page is headed "Continued - " and the day of the last header shown.
     */
    final void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        String day = null;
        for (int i = displayed.size() - 1; day == null && i > 0; i--) {
            SuggestionItem item = (SuggestionItem) displayed.get(i);
            if (item != null && item.isHeader()) {
                day = item.getTitle().replace("Continued - ", "");
            }
        }
        final String folderName = day;
        final int offset = nextOffset;
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                final List page = HistoryDatabase.loadHistoryPage(offset, folderName);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayed.remove(displayed.size() - 1);
                        displayed.addAll(page.subList(1, page.size()));
                        pendingIndex = page.size() > 101 ? displayed.size() - 1 : -1;
                        nextOffset += 100;
                        loading = false;
                        refresher.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Leaves the history page for url in the tab it was shown in.
     */
    final void open(String url) {
        controller.showBookmarks();
        tab.loadUrl(url);
    }
}
