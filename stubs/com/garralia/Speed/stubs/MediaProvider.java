// Stand-in for the phone's media provider, used by the tests (not part of the app).
package com.garralia.Speed.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's media provider, for tests: it scans the file a camera is to write, as a phone does for
 * apps below API 30, and answers a content URI of its own for each file scanned.
 */
public class MediaProvider extends ContentProvider {
    public static String scanned;
    private final List<String> files = new ArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        scanned = arg;
        files.add(arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
