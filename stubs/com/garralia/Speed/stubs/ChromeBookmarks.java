// Stand-in for Chrome's bookmarks provider, used by the tests (not part of the app).
package com.garralia.Speed.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Chrome's bookmarks provider (content://com.android.chrome.browser/bookmarks), for tests: an in-memory
 * table with the columns title, url and bookmark, filled through insert. A query returns the projected columns of the
 * rows that match a selection of the form "column = value" (all rows without a selection).
 */
public final class ChromeBookmarks extends ContentProvider {

    public static final String AUTHORITY = "com.android.chrome.browser";
    private static final List<String> COLUMNS = Arrays.asList("title", "url", "bookmark");
    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new Object[] {values.getAsString("title"), values.getAsString("url"), values.getAsInteger("bookmark")});
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection == null ? COLUMNS.toArray(new String[0]) : projection;
        String[] term = selection == null ? null : selection.split("=");
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            if (term == null || String.valueOf(row[COLUMNS.indexOf(term[0].trim())]).equals(term[1].trim())) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row[COLUMNS.indexOf(columns[i])];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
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
