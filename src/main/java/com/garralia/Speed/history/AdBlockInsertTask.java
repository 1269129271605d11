/*
 * Records a URL's domain as an ad-block rule. It adds the domain to the in-memory AdBlockList,
 * then inserts a row into the adblock table unless a row with the same hash already exists.
 * HistoryDatabase.addAdBlockRule queues it on the BackgroundTasks pool, and it writes through
 * HistoryDatabase's static database handle.
 */
package com.garralia.Speed.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garralia.Speed.update.AdBlockList;
import com.garralia.Speed.update.DisplayUtils;

final class AdBlockInsertTask implements Runnable {

    final HistoryDatabase owner;
    final String url;

    AdBlockInsertTask(HistoryDatabase owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String domain = DisplayUtils.getDomainName(url);
            AdBlockList.add(domain);
            // Rows are matched on the domain's String.hashCode, so two domains with equal hashes
            // count as one rule.
            String query = "SELECT * FROM adblock WHERE hash = " + domain.hashCode();
            final Cursor cursor = HistoryDatabase.database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                cursor.close();
            } else {
                cursor.close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("url", domain);
                contentValues.put("hash", domain.hashCode());
                HistoryDatabase.database.insertOrThrow("adblock", null, contentValues);
            }
        } catch (IllegalStateException e) {
            Log.e("Lightning", "IllegalStateException in updateHistory");
        } catch (NullPointerException e) {
            Log.e("Lightning", "NullPointerException in updateHistory");
        } catch (SQLiteException e) {
            Log.e("Lightning", "SQLiteException in updateHistory");
        }

    }
}
