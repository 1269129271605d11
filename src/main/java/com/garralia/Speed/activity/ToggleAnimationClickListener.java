package com.garralia.Speed.activity;

import android.view.View;

/**
 * Starts zoomIn and then zoomOut on holder.zoomTarget, then shows the holder's popup.
 */
final class ToggleAnimationClickListener implements View.OnClickListener {
    final BookmarkPanel holder;

    ToggleAnimationClickListener(BookmarkPanel holder) {
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {
        holder.zoomTarget.startAnimation(holder.zoomIn);
        holder.zoomTarget.startAnimation(holder.zoomOut);
        holder.showPopup();
    }

}
