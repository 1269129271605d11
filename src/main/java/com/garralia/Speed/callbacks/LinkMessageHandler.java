package com.garralia.Speed.callbacks;

import android.os.Handler;
import android.os.Message;

import com.garralia.Speed.activity.BrowserActivity;

public final class LinkMessageHandler extends Handler {

    private BrowserActivity activity;

    public LinkMessageHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives the data requestFocusNodeHref put in the message, keeps the link's text (its title) for the
     * copy-text entry and opens the link or image menu for it.
     */
    @Override
    public final void handleMessage(Message msg) {
        activity.setLinkText(msg.getData().getString("title"));
        activity.shareUrl(msg.getData().getString("url"));
    }
}
