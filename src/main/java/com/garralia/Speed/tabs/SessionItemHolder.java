/*
 * Holds one session row's title, url and select views, each looked up once by id. It tags the row
 * with itself so code holding the row view can reach the holder. It makes the title white under
 * the dark theme and attaches the adapter's select listener.
 */
package com.garralia.Speed.tabs;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralia.Speed.R;

final class SessionItemHolder  {

    final SessionListAdapter owner;

    TextView titleView;
    TextView urlView;
    ImageView selectView;

    public SessionItemHolder(SessionListAdapter listAdapter, View view) {
        this.owner = listAdapter;

        this.titleView = (TextView) view.findViewById(R.id.title);
        this.urlView = (TextView) view.findViewById(R.id.url);
        this.selectView = (ImageView) view.findViewById(R.id.select_text);

        if (listAdapter.darkTheme) {
            this.titleView.setTextColor(Color.WHITE);
        }

        view.setTag(this);

        this.selectView.setOnClickListener(listAdapter.selectClickListener);
    }
}
