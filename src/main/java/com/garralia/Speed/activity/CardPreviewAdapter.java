/*
 * Serves the preview pager's tab data straight from the controller's webViews list: count is its
 * size, and favicon, title and thumbnail come from the XWebView at the given position. Every
 * change callback is empty, so nothing is cached and each query reads the list as it stands at
 * that moment.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;

import com.garralia.Speed.tabs.TabDataSource;
import com.garralia.Speed.view.XWebView;

final class CardPreviewAdapter implements TabDataSource {

    final CardPreviewController controller;

    private CardPreviewAdapter(CardPreviewController controller) {
        this.controller = controller;
    }

    CardPreviewAdapter(CardPreviewController controller, byte b) {
        this(controller);
    }

    @Override
    public final int count() {
        return controller.webViews.size();
    }

    @Override
    public final Bitmap getFavicon(int position) {
        // The list is raw, so each element is cast; a position outside 0..count()-1 makes List.get
        // throw.
        return ((XWebView) controller.webViews.get(position)).getFavicon();
    }

    @Override
    public final String getTitle(int position) {
        return ((XWebView) controller.webViews.get(position)).getTitle();
    }

    @Override
    public final Bitmap getThumbnail(int position) {
        return ((XWebView) controller.webViews.get(position)).getSnapshot();
    }

    @Override
    public final void onDataChanged() {
    }

    @Override
    public final void onTabAdded(int position) {

    }

    @Override
    public final void onTabRemoved(int position) {
    }

    @Override
    public final void onTabChanged(int position1, int position2) {

    }

    @Override
    public final void onTabClosed(int position) {

    }

}
