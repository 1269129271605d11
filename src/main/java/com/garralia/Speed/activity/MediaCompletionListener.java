package com.garralia.Speed.activity;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    final BrowserActivity activity;

    private MediaCompletionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor its own
     * signature.
     */
    MediaCompletionListener(BrowserActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.hideCustomView();
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, so hideCustomView
        // also runs on failure.
        return false;
    }

}
