package com.garralia.Speed.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * Intents to other apps: sharing a url, and handing videos to a player while "intercept all videos" is on.
 */
public final class IntentUtils {

    private static Context context;

    public static void startIntercepting(Context activity) {
        context = activity.getApplicationContext();
    }

    public static void stopIntercepting() {
        context = null;
    }

    /**
     * While intercepting, opens a video url in a player app instead of the page; true when it did.
     */
    public static boolean interceptVideo(String url) {
        return context != null && interceptVideo(context, url);
    }

    /**
     * For one tab that intercepts videos: opens a video url in a player app; true when it did.
     */
    public static boolean interceptVideo(Context context, String url) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        if (type == null || !type.startsWith("video/")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void shareUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
