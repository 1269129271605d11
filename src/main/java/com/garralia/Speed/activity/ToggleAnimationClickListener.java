package com.garralia.Speed.activity;

import android.view.View;

/**
 * Starts zoomIn and then zoomOut on holder.explorerIcon, then shows the holder's popup.
 */
final class ToggleAnimationClickListener implements View.OnClickListener {
    final BookmarkPanel holder;

    ToggleAnimationClickListener(BookmarkPanel holder) {
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {
        holder.explorerIcon.startAnimation(holder.zoomIn);
        holder.explorerIcon.startAnimation(holder.zoomOut);
        holder.showPopup();
    }

}
