package com.garralia.Speed.tabs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.garralia.Speed.R;
import com.garralia.Speed.callbacks.BackgroundTasks;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.history.SuggestionItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Address-bar suggestions: the history matches of the typed text, followed by the cached
 * suggestions (lines of the *.sgg files in the cache directory) that contain it. The cached ones
 * load on a background thread, one load at a time.
 */
public final class SessionListAdapter extends BaseAdapter implements Filterable {

    final Activity activity;
    private final AutoCompleteTextView urlInput;
    private final LayoutInflater inflater;
    private final File cacheDir;

    HistoryDatabase database;

    final boolean darkTheme;
    /**
     * True while cached suggestion files exist, so the filter also loads cached suggestions.
     */
    boolean showHeaders;
    /**
     * True while a cached-suggestion load is running.
     */
    boolean searching;

    List searchResults = new ArrayList();
    List loadedItems = new ArrayList();
    List sessionItems = new ArrayList();

    final Runnable publishRunnable = new RefreshTask(this);
    final View.OnClickListener selectClickListener;

    public SessionListAdapter(Activity activity, AutoCompleteTextView urlInput, boolean lightTheme) {
        this.activity = activity;
        this.urlInput = urlInput;
        this.inflater = activity.getLayoutInflater();
        this.cacheDir = activity.getCacheDir();
        this.darkTheme = !lightTheme;
        this.database = HistoryDatabase.getInstance(activity);
        // The arrow of a row puts its text into the address bar for editing.
        this.selectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionListAdapter.this.urlInput.setText((String) view.getTag());
                SessionListAdapter.this.urlInput.setSelection(SessionListAdapter.this.urlInput.length());
            }
        };
        refreshPreferences();
    }

    /**
     * Re-checks whether any cached suggestion file exists; called whenever settings are applied.
     */
    public final void refreshPreferences() {
        File[] files = cacheDir.listFiles(new SggFileFilter(this, (byte) 0));
        showHeaders = files != null && files.length > 0;
    }

    /**
     * Starts loading the cached suggestions for the lowercased query; LoadPageTask publishes them.
     */
    static void applyFilter(SessionListAdapter adapter, String query) {
        adapter.searching = true;
        BackgroundTasks.execute(new LoadPageTask(adapter, query));
    }

    static void onRefreshDone(SessionListAdapter adapter) {
        adapter.searching = false;
    }

    /**
     * Runs off the UI thread. At most five cached lines that contain the query.
     */
    final List loadSession(String query) {
        List list = new ArrayList();
        File[] files = cacheDir.listFiles(new SggFileFilter(this, (byte) 0));
        if (files == null) {
            return list;
        }
        for (File file : files) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                try {
                    String line;
                    while ((line = reader.readLine()) != null && list.size() < 5) {
                        if (line.toLowerCase().contains(query)) {
                            list.add(new SuggestionItem(line));
                        }
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException ignored) {
            }
        }
        return list;
    }

    /**
     * History matches first, then cached suggestions.
     */
    final List buildSessionItems() {
        List list = new ArrayList(searchResults);
        list.addAll(loadedItems);
        return list;
    }

    @Override
    public final int getCount() {
        return sessionItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return sessionItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * The query of a row is its URL, or its text when it has none (a cached suggestion).
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SessionItemHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.suggestion_item, parent, false);
            holder = new SessionItemHolder(this, view);
        } else {
            holder = (SessionItemHolder) view.getTag();
        }

        SuggestionItem item = (SuggestionItem) sessionItems.get(position);
        String url = item.getUrl();
        String query = url == null || url.isEmpty() ? item.getTitle() : url;
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTag(query);
        holder.urlView.setText(url);
        holder.selectView.setTag(query);
        return view;
    }

    @Override
    public final Filter getFilter() {
        return new SessionListFilter(this);
    }
}
