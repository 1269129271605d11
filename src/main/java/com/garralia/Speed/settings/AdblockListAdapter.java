/*
 * A RecyclerView adapter for the adblock entries. Its constructor attaches it to the activity's
 * list with a linear layout manager, fetches the history database, and wires the add button. The
 * urls list stays null until showAdblockList loads it, so the list shows zero rows until then.
 * Each bound row records its position and is tagged on its menu button, so one shared
 * UrlItemClickListener can find the row it was clicked from.
 */
package com.garralia.Speed.settings;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garralia.Speed.R;
import com.garralia.Speed.history.HistoryDatabase;

import java.util.List;

final class AdblockListAdapter extends RecyclerView.Adapter {
    final AdvancedSettingsActivity activity;
    final Activity context;
    private final int itemLayout;
    private final UrlItemClickListener clickListener;
    /**
     * This is the raw list of entry strings. The add, edit and delete listeners change it directly
     * and then notify the adapter themselves.
     */
    List urls;
    private final LinearLayoutManager layoutManager;
    HistoryDatabase historyDb;
    /**
     * The popup is filled in by UrlItemClickListener's constructor, which runs during this
     * adapter's constructor.
     */
    PopupWindow popup;

    // Constructor
    public AdblockListAdapter(AdvancedSettingsActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.itemLayout = R.layout.url_item;
        // This must run before any row can be clicked, because this constructor is what creates
        // popup.
        this.clickListener = new UrlItemClickListener(this);
        // The list view is looked up in the activity's layout and stored back on the activity, so
        // the content view must already be set.
        activity.adblockList = (RecyclerView) activity.findViewById(R.id.adblock_list);
        activity.adblockList.setHasFixedSize(true);
        activity.adblockList.setAdapter(this);
        this.layoutManager = new LinearLayoutManager(this.context);
        activity.adblockList.setLayoutManager(this.layoutManager);
        this.historyDb = HistoryDatabase.getInstance(this.context);
        // addUrlButton is read here, so the activity must assign it before creating this adapter.
        activity.addUrlButton.setOnClickListener(new AddUrlClickListener(this, activity));
    }

    // Function
    @Override
    public final int getItemCount() {
        return this.urls != null ? this.urls.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.context.getLayoutInflater().inflate(this.itemLayout, parent, false);
        return new UrlViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UrlViewHolder itemHolder = (UrlViewHolder) viewHolder;
        // The position is stored on the holder so the popup's edit listeners can use it, and
        // UrlItemClickListener refreshes it at click time.
        itemHolder.position = position;
        itemHolder.urlView.setText((CharSequence) this.urls.get(position));
        // Every row shares one click listener and tells it which row was hit through this tag.
        itemHolder.menuView.setTag(itemHolder);
        itemHolder.menuView.setOnClickListener(this.clickListener);
    }

    // To show adblock settings screen
    public final void showAdblockList() {
        this.activity.titleText.setText("Adblock Settings");
        this.activity.mainScroll.setVisibility(View.GONE);
        this.activity.adblockList.setVisibility(View.VISIBLE);
        this.activity.onlyCustomAdblockRow.setVisibility(View.VISIBLE);
        this.activity.addUrlButton.setVisibility(View.VISIBLE);
        this.activity.helpButton.setVisibility(View.VISIBLE);
        // The list is loaded only once. Later calls keep the in-memory list, including adds, edits
        // and deletes made since.
        if (this.urls == null) {
            this.urls = HistoryDatabase.loadAdBlockList();
        }
    }

}
