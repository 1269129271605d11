package com.garralia.Speed.config;

import com.garralia.Speed.history.HistoryDatabase;

import java.io.File;

/**
 * The local start page under filesDir and the doodle it shows. load runs after reset on each settings apply.
 */
public final class AppConfig {

    private static String startUrl;
    private static String doodleUrl;
    private static File doodleFile;

    public static void reset() {
        startUrl = null;
        doodleUrl = null;
        doodleFile = null;
    }

    public static void load(File filesDir) {
        startUrl = "file://" + filesDir.getPath() + "/history.html";
        doodleUrl = HistoryDatabase.loadDoodleUrl();
    }

    public static String getStartUrl() {
        return startUrl;
    }

    public static String getDoodleUrl() {
        return doodleUrl;
    }

    public static void setDoodleUrl(String url) {
        doodleUrl = url;
    }

    /**
     * The cached doodle image; null when the doodle url changed.
     */
    public static void setDoodleFile(File file) {
        doodleFile = file;
    }
}
