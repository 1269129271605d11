/*
 * Keeps every browser setting in one SharedPreferences object, which init assigns to the static
 * prefs field, and reads and writes it through static accessors. Each getter supplies its own
 * default for a key that was never written. Each setter goes through a put helper or remove on a
 * fresh editor with apply(). Some keys are shared by differently named pairs: setDrawerCards
 * writes the key isShortCardMode reads, and each setToggle method writes a key that a plain getter
 * reads. Menu orders and window bounds are stored as delimited strings and parsed back into int
 * arrays on every read.
 */
package com.garralia.Speed.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.util.Arrays;

/**
 * The app's settings, one SharedPreferences key each. The members are static, so they work both
 * on the class and on getInstance(); init must have run once before any of them reads or writes.
 */
public final class AppPreferences {

    /**
     * Holds no state of its own; it only gives callers an object through which to reach the static
     * members.
     */
    private static final AppPreferences instance = new AppPreferences();
    /**
     * Stays null until init runs, so any accessor used earlier throws a NullPointerException.
     */
    private static SharedPreferences prefs;

    private AppPreferences() {
    }

    /**
     * Binds the settings to the application's default preferences. Called once at start-up.
     */
    public static void init(Context context) {
        // Assigns the static field, so a second call only replaces it with the default preferences
        // of the same application.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    private static void putBoolean(String key, boolean value) {
        // apply() puts the value into the in-memory map at once, so a getter called right after
        // sees it, while the disk write happens in the background.
        prefs.edit().putBoolean(key, value).apply();
    }

    private static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // Layout: 0 side drawers, 1 bottom drawer, 2 card switcher, 3 tablet strip
    public static int getLayoutMode() {
        // A fresh install reads 0 here, the side-drawer layout in the list above.
        return prefs.getInt("layoutMode", 0);
    }

    public static void setLayoutMode(int mode) {
        putInt("layoutMode", mode);
    }

    public static boolean getAlternativeLayout() {
        return prefs.getBoolean("alternativeLayout", false);
    }

    public static boolean getTabsButtonGesture() {
        return prefs.getBoolean("tabsButtonGesture", false);
    }

    public static boolean getTabWindowMode() {
        return prefs.getBoolean("tabWindowMode", false);
    }

    public static boolean getNewTabOnLeft() {
        return prefs.getBoolean("newTabOnLeft", false);
    }

    public static boolean getCloseAppOnLastTab() {
        return prefs.getBoolean("closeAppOnLastTab", false);
    }

    public static void setCloseAppOnLastTab(boolean close) {
        putBoolean("closeAppOnLastTab", close);
    }

    public static boolean getHideStatusBar() {
        return prefs.getBoolean("hideStatusBar", false);
    }

    public static void setHideStatusBar(boolean hide) {
        putBoolean("hideStatusBar", hide);
    }

    public static boolean getFullScreen() {
        return prefs.getBoolean("fullScreen", false);
    }

    public static void setFullScreen(boolean fullScreen) {
        putBoolean("fullScreen", fullScreen);
    }

    public static boolean getAdjustResize() {
        return prefs.getBoolean("adjustResize", false);
    }

    public static void setAdjustResize(boolean resize) {
        putBoolean("adjustResize", resize);
    }

    public static boolean isDarkTheme() {
        return prefs.getBoolean("darkTheme", false);
    }

    public static void setDarkTheme(boolean dark) {
        putBoolean("darkTheme", dark);
    }

    // Theme mode 3 forces night mode whatever isNightMode says
    public static int getThemeMode() {
        return prefs.getInt("themeMode", 0);
    }

    public static boolean isNightMode() {
        return prefs.getBoolean("nightMode", false);
    }

    public static boolean isStackTabsTop() {
        return prefs.getBoolean("stackTabsTop", false);
    }

    public static void setStackTabsTop(boolean top) {
        putBoolean("stackTabsTop", top);
    }

    // The display screen's "cards in drawer" is the bottom drawer's short card mode
    public static boolean isDrawerCards() {
        return isShortCardMode();
    }

    public static void setDrawerCards(boolean cards) {
        // There is no separate key for drawer cards, so this setter also changes what
        // isShortCardMode returns.
        putBoolean("shortCardMode", cards);
    }

    public static boolean isWideViewPort() {
        return prefs.getBoolean("wideViewPort", false);
    }

    public static void setWideViewPort(boolean wide) {
        putBoolean("wideViewPort", wide);
    }

    public static boolean isOverView() {
        return prefs.getBoolean("overView", false);
    }

    public static void setOverView(boolean overView) {
        putBoolean("overView", overView);
    }

    public static boolean isTextReflow() {
        return prefs.getBoolean("textReflow", false);
    }

    public static void setTextReflow(boolean reflow) {
        putBoolean("textReflow", reflow);
    }

    // Page text size in percent: 50, 75, 100, 150 or 200
    public static int getTextSize() {
        // 100 is the normal size, so pages are unscaled until the user picks another value.
        return prefs.getInt("textSize", 100);
    }

    public static void setTextSize(int size) {
        putInt("textSize", size);
    }

    // 0 normal, 1 inverted, 2 grayscale, 3 inverted grayscale, 4 night mode
    public static int getRenderingMode() {
        return prefs.getInt("renderingMode", 0);
    }

    public static void setRenderingMode(int mode) {
        putInt("renderingMode", mode);
    }

    // What the URL bar shows: 0 the address, 1 the title, 2 the domain
    public static int getUrlDisplayMode() {
        return prefs.getInt("urlDisplayMode", 0);
    }

    public static void setUrlDisplayMode(int mode) {
        putInt("urlDisplayMode", mode);
    }

    // 0 the custom search URL, 1 Google, then the engines listed in BrowserActivity.applySettings
    public static int getSearchEngine() {
        // The default 1 means a fresh install searches with Google; the searchUrl value below is
        // used only once the index is 0.
        return prefs.getInt("searchEngine", 1);
    }

    public static void setSearchEngine(int engine) {
        putInt("searchEngine", engine);
    }

    public static String getSearchUrl() {
        // This fallback is returned until setSearchUrl stores a value; clearing the key with
        // resetPreference brings it back.
        return prefs.getString("searchUrl", "https://www.google.com/search?client=lightning&ie=UTF-8&oe=UTF-8&q=");
    }

    public static void setSearchUrl(String url) {
        putString("searchUrl", url);
    }

    public static String getHomepage() {
        // Unset reads as the empty string rather than null, so callers can call string methods on
        // the result without a null check.
        return prefs.getString("homepage", "");
    }

    public static void setHomepage(String url) {
        putString("homepage", url);
    }

    public static String getDownloadDirectory() {
        // The default path is computed from Environment on every call, even when a directory has
        // been stored.
        return prefs.getString("downloadDirectory",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
    }

    /**
     * The order stored under key ("menuorder", "linkorder" or "imageorder") as "id:enabled:label"
     * entries separated by commas, or null when none is stored.
     */
    public static String getOrder(String key) {
        // A null default lets callers tell an order that was never saved, or was reset, apart from
        // any saved one.
        return prefs.getString(key, null);
    }

    public static void setOrder(String key, String order) {
        putString(key, order);
    }

    public static int[] getMenuOrder() {
        return getEnabledIds("menuorder");
    }

    public static int[] getLinkMenuOrder() {
        return getEnabledIds("linkorder");
    }

    public static int[] getImageMenuOrder() {
        return getEnabledIds("imageorder");
    }

    // The ids of the enabled entries of the order under key, in their order; null when none is stored
    private static int[] getEnabledIds(String key) {
        // Null is passed straight through, so callers fall back to their own default order when
        // nothing is stored.
        String saved = getOrder(key);
        if (saved == null) {
            return null;
        }
        String[] entries = saved.split(",");
        int[] ids = new int[entries.length];
        int count = 0;
        for (String entry : entries) {
            // Each entry needs at least one colon, or parts[1] throws
            // ArrayIndexOutOfBoundsException; text after the second colon is the label and is
            // ignored here.
            String[] parts = entry.split(":");
            // Only the exact string "1" counts as enabled, and any other flag drops the entry.
            if (parts[1].equals("1")) {
                // Example: "3:1:Back,5:0:Share,2:1:Forward" fills ids as {3, 2, 0} with count 2,
                // and the copy returns {3, 2}. An id that is not a number throws
                // NumberFormatException.
                ids[count++] = Integer.parseInt(parts[0]);
            }
        }
        return Arrays.copyOf(ids, count);
    }

    public static void resetPreference(String key) {
        // After removal every getter for this key returns its default again; for an order key
        // getOrder then returns null and the menu getters return null.
        prefs.edit().remove(key).apply();
    }

    public static boolean getClearHistoryPending() {
        return prefs.getBoolean("clearHistoryPending", false);
    }

    public static void setClearHistoryPending(boolean pending) {
        putBoolean("clearHistoryPending", pending);
    }

    public static boolean getClearCacheExit() {
        return prefs.getBoolean("clearCacheExit", false);
    }

    public static void setClearCacheExit(boolean clear) {
        putBoolean("clearCacheExit", clear);
    }

    public static boolean getClearHistoryExit() {
        return prefs.getBoolean("clearHistoryExit", false);
    }

    public static void setClearHistoryExit(boolean clear) {
        putBoolean("clearHistoryExit", clear);
    }

    public static boolean getClearCookiesExit() {
        return prefs.getBoolean("clearCookiesExit", false);
    }

    public static void setClearCookiesExit(boolean clear) {
        putBoolean("clearCookiesExit", clear);
    }

    public static boolean getRestoreLostTabs() {
        return prefs.getBoolean("restoreLostTabs", false);
    }

    public static void setRestoreLostTabs(boolean restore) {
        putBoolean("restoreLostTabs", restore);
    }

    // The open tabs' URLs joined by "|$|SEPARATOR|$|"
    public static String getSavedUrls() {
        // Reads as the empty string when no tabs were saved.
        return prefs.getString("savedUrls", "");
    }

    public static void setSavedUrls(String urls) {
        putString("savedUrls", urls);
    }

    // The URL of the last closed tab, for reopening
    public static String getPendingUrl() {
        // Unlike savedUrls, an unset value reads as null, not the empty string.
        return prefs.getString("pendingUrl", null);
    }

    public static void setPendingUrl(String url) {
        putString("pendingUrl", url);
    }

    public static boolean getInterceptVideos() {
        return prefs.getBoolean("interceptVideos", false);
    }

    public static void setInterceptVideos(boolean intercept) {
        putBoolean("interceptVideos", intercept);
    }

    public static boolean isShowInterceptMessage() {
        // This is the one flag in the class whose default is true, so the intercept message shows
        // until it is turned off.
        return prefs.getBoolean("showInterceptMessage", true);
    }

    public static void setShowInterceptMessage(boolean show) {
        putBoolean("showInterceptMessage", show);
    }

    public static boolean isOpenLinksBackground() {
        return prefs.getBoolean("openLinksBackground", false);
    }

    public static void setOpenLinksBackground(boolean background) {
        putBoolean("openLinksBackground", background);
    }

    public static boolean isHardwareRendering() {
        return prefs.getBoolean("hardwareRendering", false);
    }

    public static void setHardwareRendering(boolean hardware) {
        putBoolean("hardwareRendering", hardware);
    }

    public static boolean isOnlyCustomAdblock() {
        return prefs.getBoolean("onlyCustomAdblock", false);
    }

    public static void setOnlyCustomAdblock(boolean only) {
        putBoolean("onlyCustomAdblock", only);
    }

    public static boolean isHorizontalTabs() {
        return prefs.getBoolean("horizontalTabs", false);
    }

    public static void setHorizontalTabs(boolean horizontal) {
        putBoolean("horizontalTabs", horizontal);
    }

    public static boolean isShortCardMode() {
        return prefs.getBoolean("shortCardMode", false);
    }

    public static boolean isSwipeMenuEnabled() {
        return prefs.getBoolean("swipeMenuEnabled", false);
    }

    public static void setSwipeMenuEnabled(boolean enabled) {
        putBoolean("swipeMenuEnabled", enabled);
    }

    // The reader's text size as its seek bar position
    public static int getReadingTextSize() {
        // The stored value is a seek bar position, not a size in points; 8 is where a new install
        // starts.
        return prefs.getInt("readingTextSize", 8);
    }

    public static void saveReadingTextSize(int size) {
        putInt("readingTextSize", size);
    }

    // The floating window's {width, height, x, y}, stored as "w,h,x,y"
    public static void saveWindowBounds(int[] bounds) {
        // bounds must hold at least four elements; {400, 300, 10, 20} is stored as
        // "400,300,10,20".
        putString("windowBounds", bounds[0] + "," + bounds[1] + "," + bounds[2] + "," + bounds[3]);
    }

    // The saved floating-window bounds, or null before the first save
    public static int[] getWindowBounds() {
        // Null means no bounds were ever saved, and the caller then places the window itself.
        String saved = prefs.getString("windowBounds", null);
        if (saved == null) {
            return null;
        }
        String[] parts = saved.split(",");
        // Reads back the four fields in the order saveWindowBounds writes them; negative positions
        // such as "-5" parse as well.
        return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]), Integer.parseInt(parts[3])};
    }

    // Flash: 0 not asked, 1 declined, 2 confirmed
    public static int getFlashState() {
        // A fresh install reads 0, so the Flash question has not been asked yet.
        return prefs.getInt("flashState", 0);
    }

    public static void setFlashState(int state) {
        putInt("flashState", state);
    }

    public static boolean isFlashEnabled() {
        return prefs.getBoolean("flashEnabled", false);
    }

    public static void setFlashEnabled(boolean enabled) {
        putBoolean("flashEnabled", enabled);
    }

    public static void setFlashUsed(boolean used) {
        putBoolean("flashUsed", used);
    }

    // The settings hub's switches A, S, T, U and V: the five browser settings that nothing else writes
    // (alternative layout, tabs-button gestures, tab window mode, night mode, new tabs on the left).
    public static void setToggleA(boolean on) {
        putBoolean("alternativeLayout", on);
    }

    public static void setToggleS(boolean on) {
        putBoolean("tabsButtonGesture", on);
    }

    public static void setToggleT(boolean on) {
        putBoolean("tabWindowMode", on);
    }

    public static void setToggleU(boolean on) {
        putBoolean("nightMode", on);
    }

    public static void setToggleV(boolean on) {
        putBoolean("newTabOnLeft", on);
    }
}
