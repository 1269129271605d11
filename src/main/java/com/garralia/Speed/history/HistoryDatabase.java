/*
 * Keeps browsing history, day separators, ad-block rules, a file index and one stored image URL in
 * a single SQLite database, opened through a process-wide singleton. getInstance must run first:
 * it opens the static handle that every static method, AdBlockInsertTask and FileDeleteTask write
 * through. History rows with type 1 are date headers, and updateDate inserts one when the calendar
 * day changes. The static lastId marks where the current day begins, so addHistoryEntry replaces
 * duplicates only from today. Writes from addAdBlockRule and deleteFilesAsync happen on other
 * threads.
 */
package com.garralia.Speed.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.garralia.Speed.callbacks.BackgroundTasks;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.update.UpdateChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class HistoryDatabase extends SQLiteOpenHelper {

    /**
     * Set by the constructor; getInstance builds a new instance when it is null or closed.
     */
    static SQLiteDatabase database;
    private static HistoryDatabase instance;
    /**
     * Date string, in the "EEEE d MMMM yyyy" pattern, of the day history was last recorded for;
     * updateDate compares today's string against it.
     */
    private static String lastDate = "";
    /**
     * The new day found by the constructor, kept for the first shouldCheckForUpdates.
     */
    private static boolean newDay;
    /**
     * Id of the current day's boundary header, kept as text; addHistoryEntry looks for duplicates
     * only above it, and "-1" means every row.
     */
    private static String lastId = "";
    /**
     * When set, the next close() does nothing except clear this flag.
     */
    private static boolean suppressClose = false;

    private HistoryDatabase(Context context) {

        // Database version 7; a smaller stored version makes SQLiteOpenHelper call onUpgrade.
        super(context.getApplicationContext(), "speedHistoryManager", null, 7);

        database = getWritableDatabase();
        // createTables always seeds one datesHistory row, so moveToFirst finds a row here.
        Cursor cursor = database.rawQuery("SELECT * FROM datesHistory ORDER BY rowid DESC", new String[0]);
        cursor.moveToFirst();
        // The newest row gives the date; the next one, if any, supplies lastId from its position.
        String date = cursor.getString(cursor.getColumnIndex("date"));
        if (cursor.moveToNext()) {
            lastId = cursor.getString(cursor.getColumnIndex("position"));
        }
        if (lastId == null || lastId.isEmpty())
            lastId = "-1";
        cursor.close();
        // lastDate is loaded from storage first, so updateDate rolls the day over when the app
        // starts on a later date; its result is kept in newDay.
        lastDate = date;
        newDay = updateDate();
    }


    public static HistoryDatabase getInstance(Context context) {
        // A new instance is built when none exists or the shared handle was closed, as close()
        // does; if the constructor throws, the old instance, or null, is returned.
        if (instance == null || (database == null || !database.isOpen())) {
            try {
                instance = new HistoryDatabase(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Builds one page of the history list. Index 0 is null, index 1 is a header, then comes one
     * item per row, newest first, with a trailing null only when the page is full.
     */
    public static List loadHistoryPage(int position, String folderName) {
        List list = new ArrayList();
        list.add(null);

        String condition = "SELECT * FROM history ORDER BY id DESC LIMIT 100";
        if (position > 0) {
            String subText = "select * from history order by id desc limit 100" + position;
            // The outer LIMIT position,100 skips the first position rows and returns up to the
            // next 100.
            condition = "select * from (" + subText + ") order by id desc limit " + position + ",100";
        }
        // The header shows today's date formatted in the default locale.
        String currentDate = (new SimpleDateFormat("EEEE d MMMM yyyy")).format(new Date());
        list.add(new SuggestionItem("Today - " + currentDate, (byte) 0));
        Cursor cursor = database.rawQuery(condition, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 4 is type; 1 marks a date header whose title column holds that date.
                if (cursor.getInt(4) == 1) {
                    list.add(new SuggestionItem(cursor.getString(2), (byte) 0));
                } else {
                    SuggestionItem suggestionItem = new SuggestionItem();
                    suggestionItem.setId(Integer.parseInt(cursor.getString(0)));
                    suggestionItem.setUrl(cursor.getString(1));
                    suggestionItem.setTitle(cursor.getString(2));
                    suggestionItem.setFavicon(cursor.getString(3));
                    list.add(suggestionItem);
                }
            } while (cursor.moveToNext());
        }
        // A full page of 100 rows gives size 102, so a null is appended; 99 rows give 101 and
        // none.
        if (list.size() > 101) {
            list.add(null);
        }
        if (position > 0) {
            // Later pages start with a "Continued" header; with folderName null the text reads
            // "Continued - null" unless the lookup below finds a date.
            list.set(1, new SuggestionItem("Continued - " + folderName, (byte) 0));
            if (folderName == null && cursor.moveToFirst()) {
                // A type-1 row with an id above the page's first row is a header above that entry;
                // its title, a date, replaces the header text.
                String query = "SELECT * FROM history WHERE type = 1 AND id > " + cursor.getString(0) + " LIMIT 1";
                Cursor dateCursor = database.rawQuery(query, new String[0]);
                if (dateCursor.moveToNext()) {
                    list.set(1, new SuggestionItem("Continued - " + dateCursor.getString(2), (byte) 0));
                }
            }
        }
        cursor.close();
        return list;
    }

    public static void suppressNextClose() {
        suppressClose = true;
    }

    /**
     * Removes every adblock row with this hash; AdBlockInsertTask stores a domain's
     * String.hashCode there.
     */
    public static void deleteAdBlockHash(int key) {
        database.delete("adblock", "hash = " + key, null);
    }

    /**
     * Creates history with its hash index and datesHistory, then seeds datesHistory with today's
     * date, the row the constructor and updateDate read.
     */
    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history(id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,title TEXT,favicon TEXT,type INTEGER,hash INTEGER)");
        db.execSQL("CREATE INDEX hash_index ON history (hash);");
        db.execSQL("CREATE TABLE datesHistory(id INTEGER,date TEXT,position INTEGER)");
        String currentDate = (new SimpleDateFormat("EEEE d MMMM yyyy")).format(new Date());
        ContentValues values = new ContentValues();
        values.put("date", currentDate);
        db.insert("datesHistory", null, values);
    }

    /**
     * The id text is placed directly into the WHERE clause, so it must be a numeric id string.
     */
    public static void deleteHistoryEntry(String id) {
        database.delete("history", "id = " + id, null);
    }

    /**
     * Writes all entries with one compiled INSERT inside a single transaction; if any bind or
     * execute throws, the transaction is never marked successful and endTransaction rolls the
     * batch back.
     */
    public static void insertFiles(List fileList) {
        SQLiteStatement statement = database.compileStatement("INSERT INTO filetable (name, parent, count, size, modified, path) VALUES (?, ?, ?, ?, ?, ?)");
        database.beginTransaction();
        try {
            for (Iterator iterator = fileList.iterator(); iterator.hasNext(); ) {
                FileEntry fileEntry = (FileEntry) iterator.next();
                statement.clearBindings();
                // bindString rejects null, so name, summary and path must all be set.
                statement.bindString(1, fileEntry.getName());
                statement.bindLong(2, fileEntry.getParentId());
                statement.bindLong(3, fileEntry.getFileCount());
                // The summary text goes into the size column and the byte size into modified;
                // loadFiles reads them back in that order.
                statement.bindString(4, fileEntry.getSummary());
                statement.bindLong(5, fileEntry.getSize());
                statement.bindString(6, fileEntry.getPath());
                statement.execute();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the rows for this parent id keyed by name, so a later row with the same name
     * replaces an earlier one. Each summary is rebuilt from count and the stored text: count 3
     * with "2 MB" stored gives "3 files  |  2 MB".
     */
    public static HashMap loadFiles(int parent) {
        HashMap hashMap = new HashMap();
        String query = "SELECT * FROM filetable WHERE parent = " + parent;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                hashMap.put(cursor.getString(0),
                        new FileEntry(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getLong(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hashMap;
    }

    public static List searchHistory(String searchQuery) {
        List list = new ArrayList();
        // Matches a title or url that contains the text, newest first; % and _ in the text act as
        // LIKE wildcards, and date header rows can match on their title.
        String query = "SELECT * FROM history WHERE title LIKE ? OR url LIKE ? ORDER BY id DESC LIMIT 5";
        String pattern = "%" + searchQuery + "%";
        Cursor cursor = database.rawQuery(query, new String[]{pattern, pattern});
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                SuggestionItem suggestionItem = new SuggestionItem();
                suggestionItem.setId(Integer.parseInt(cursor.getString(0)));
                suggestionItem.setUrl(cursor.getString(1));
                suggestionItem.setTitle(cursor.getString(2));
                suggestionItem.useHistoryIcon();
                list.add(suggestionItem);
            } while (cursor.moveToNext() && ++i < 5);
        }
        cursor.close();
        return list;
    }

    /**
     * Only history and datesHistory are rebuilt; adblock, filetable and doodleTable keep their
     * rows.
     */
    public static void resetDatabase() {
        database.execSQL("DROP TABLE IF EXISTS history");
        database.execSQL("DROP TABLE IF EXISTS datesHistory");
        createTables(database);
        // Ids start again from 1, so duplicates are looked for among every row again.
        lastId = "-1";
    }

    /**
     * Returns false when today's date string equals lastDate. Otherwise it returns true and
     * handles the change. If history is empty, or its newest row is already a header, it only
     * relabels the newest datesHistory row with today's date. Otherwise it closes the old day: it
     * stores the next id as that row's position and as lastId, adds a type-1 header titled with
     * the old date, and starts a new datesHistory row.
     */
    public static boolean updateDate() {
        boolean flag = true;
        String currentDate = (new SimpleDateFormat("EEEE d MMMM yyyy")).format(new Date());
        if (!currentDate.equals(lastDate)) {
            lastDate = currentDate;
            Cursor cursor = database.rawQuery("SELECT * FROM history ORDER BY id DESC ", new String[0]);
            if (cursor.getCount() == 0) {
                String query = "UPDATE datesHistory SET date = ? WHERE rowid = (SELECT MAX(rowid) FROM datesHistory)";
                database.execSQL(query, new String[]{currentDate});
            } else {
                cursor.moveToFirst();
                if (cursor.getInt(cursor.getColumnIndex("type")) == 1) {
                    String query = "UPDATE datesHistory SET date = ? WHERE rowid = (SELECT MAX(rowid) FROM datesHistory)";
                    database.execSQL(query, new String[]{currentDate});
                } else {
                    Cursor dateCursor = database.rawQuery("SELECT * FROM datesHistory ORDER BY rowid DESC LIMIT 1", new String[0]);
                    dateCursor.moveToFirst();
                    // This local shadows the static lastId, which is set through the class name
                    // below; with newest entry id 57, position and lastId become 58, so today's
                    // duplicates are looked for above 58.
                    int lastId = cursor.getInt(cursor.getColumnIndex("id"));
                    String query = "UPDATE datesHistory SET position = ? WHERE rowid = (SELECT MAX(rowid) FROM datesHistory)";
                    database.execSQL(query, new String[]{"" + (lastId + 1)});
                    HistoryDatabase.lastId = "" + (lastId + 1);
                    ContentValues values = new ContentValues();
                    // Column 1 of datesHistory is date, so the header carries the day being
                    // closed.
                    values.put("title", dateCursor.getString(1));
                    values.put("type", 1);
                    database.insert("history", null, values);
                    values = new ContentValues();
                    values.put("date", currentDate);
                    database.insert("datesHistory", null, values);
                    dateCursor.close();
                }
                cursor.close();
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * True once for each new day, the one the constructor found included.
     */
    public static boolean shouldCheckForUpdates() {
        boolean check = updateDate() || newDay;
        newDay = false;
        return check;
    }

    public static List loadAdBlockList() {
        Cursor cursor = database.rawQuery("SELECT * FROM adblock", null);
        List list = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is url, following the adblock(hash, url) column order.
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public static void updateDoodleUrl(String imgUrl) {
        // Updates every doodleTable row; onCreate inserts one such row.
        database.execSQL("UPDATE doodleTable SET url = ? ", new String[]{imgUrl});
    }

    public static void createFileIndex() {
        // Indexes filetable on parent, the column loadFiles filters on; IF NOT EXISTS lets this
        // run more than once.
        database.execSQL("CREATE INDEX IF NOT EXISTS file_hash_index ON filetable (parent);");
    }

    /**
     * Returns the url of the second row when one exists, else of the first; null when the table is
     * empty or the url was never set.
     */
    public static String loadDoodleUrl() {
        String url = null;
        Cursor cursor = database.rawQuery("SELECT * FROM doodleTable", null);
        if (cursor.moveToFirst()) {
            url = cursor.getString(0);
            if (cursor.moveToNext()) {
                url = cursor.getString(0);
            }
        }
        cursor.close();
        return url;
    }

    /**
     * Synchronized on the instance. Among rows newer than lastId it deletes the first whose hash
     * equals the title's hash, then inserts the new row, so a title appears once per day. The
     * listed exceptions are logged, not rethrown; a null title ends in the NullPointerException
     * branch.
     */
    public synchronized void addHistoryEntry(String title,String url) {
        try {

            String query = "SELECT * FROM history WHERE id > ? AND hash = " + title.hashCode();
            Cursor cursor = database.rawQuery(query, new String[]{lastId});
            if (cursor.moveToFirst()) {
                database.delete("history", "id =" + cursor.getInt(0), null);
            }
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("hash", title.hashCode());
            values.put("title", title);
            String iconPath = DisplayUtils.getDomainName(url);
            // The favicon column holds the domain's hash followed by ".png"; no image is written
            // here.
            iconPath = String.valueOf(iconPath.hashCode()) + ".png";
            values.put("favicon", iconPath);
            database.insertOrThrow("history", null, values);
        } catch (IllegalStateException e) {
            Log.e("Lightning", "IllegalStateException in updateHistory");
        } catch (NullPointerException e) {
            Log.e("Lightning", "NullPointerException in updateHistory");
        } catch (SQLiteException e) {
            Log.e("Lightning", "SQLiteException in updateHistory");
        }
    }

    public final void deleteFilesAsync(List pathList) {
        // Starts a separate thread for each call instead of using the BackgroundTasks pool.
        new Thread(new FileDeleteTask(this, pathList)).start();
    }

    /**
     * A null url is ignored; otherwise the insert runs on the BackgroundTasks pool.
     */
    public final void addAdBlockRule(String url) {
        if (url != null) {
            BackgroundTasks.execute(new AdBlockInsertTask(this, url));
        }
    }


    /**
     * With suppressClose set, this call only clears the flag; otherwise it closes the shared
     * handle and the helper, after which getInstance builds a new instance.
     */
    public synchronized void close() {
        if (suppressClose) {
            suppressClose = false;
        } else {
            if (database != null) {
                database.close();
            }
            super.close();
        }
    }

    /**
     * Runs when the database file is first created. It builds all five tables, seeds doodleTable
     * with one row whose url is null, then calls UpdateChecker.startDoodleFetch.
     */
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS adblock(hash INTEGER,url TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS filetable(name TEXT, parent INTEGER, count INTEGER, size INTEGER, modified INTEGER, path TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS doodleTable (url TEXT)");
        ContentValues values = new ContentValues();
        values.putNull("url");
        db.insert("doodleTable", null, values);
        UpdateChecker.startDoodleFetch();
    }

    /**
     * Drops only history and datesHistory; onCreate creates the other tables only if missing, so
     * their rows survive, though doodleTable gains another null-url row.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS datesHistory");
        onCreate(db);
    }
}
