/*
 * WebViewListener subclass that adds nothing but a reference to the owning BrowserActivity.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.WebViewListener;

final class BrowserBaseComponent extends WebViewListener {
    final BrowserActivity activity;

    BrowserBaseComponent(BrowserActivity activity) {
        this.activity = activity;
    }
}
