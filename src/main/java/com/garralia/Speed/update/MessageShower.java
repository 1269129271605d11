/*
 * Runnable that shows its stored message as a toast through DisplayUtils, so a toast can be posted
 * to a handler or the UI thread.
 */
package com.garralia.Speed.update;

import android.content.Context;

final class MessageShower implements Runnable {

    private final Context context;

    private final String message;

    MessageShower(Context context, String message) {
        super();
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        DisplayUtils.showToast(context, message);
    }

}
