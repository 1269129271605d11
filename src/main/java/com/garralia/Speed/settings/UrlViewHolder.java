/*
 * Holds one row of the adblock URL list: the URL text view and menu icon looked up once at
 * creation, and the owning adapter. The constructor never sets position, so it starts at 0.
 */
package com.garralia.Speed.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralia.Speed.R;

public final class UrlViewHolder extends RecyclerView.ViewHolder {

    final TextView urlView;
    final ImageView menuView;
    final AdblockListAdapter adapter;
    int position;

    public UrlViewHolder(final AdblockListAdapter adapter, final View view) {
        super(view);

        this.adapter = adapter;

        urlView = (TextView) view.findViewById(R.id.url);
        menuView = (ImageView) view.findViewById(R.id.menu);
    }

}
