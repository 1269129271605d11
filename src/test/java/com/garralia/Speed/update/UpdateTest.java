package com.garralia.Speed.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.MainActivity;
import com.garralia.Speed.config.AppConfig;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.settings.AboutSettingsActivity;
import com.garralia.Speed.stubs.FolderServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

/**
 * Update check (About, overflow, probe on resume), update download, doodle and image download. GitHub and
 * www.google.com are the stand-in stubs/FolderServer, one folder per host, routed to by a URLStreamHandlerFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Base of the raw release files; the check's pages are the same URL with "raw" replaced by
     * "blob", as aboutCheck and download compare.
     */
    private static final String RAW = "https://github.com/example-dev/example-browser/raw/master/builds/";
    private static final String DOODLE = "https://www.google.com/logos/doodles/2024/cat.gif";
    /**
     * One folder per host name sits under it, so a path such as github.com/... maps directly to
     * the URL that route rewrites.
     */
    private static File root;

    /**
     * Runs once per class because URL.setURLStreamHandlerFactory can be set only once per JVM; a
     * second call throws an Error.
     */
    @BeforeClass
    public static void route() throws IOException {
        root = Files.createTempDirectory("servers").toFile();
        final int port = new FolderServer(root).getPort();
        // This URL is built before the factory is installed, so it holds the JDK's https handler.
        // new URL(https, spec) below inherits that handler for a spec with the same protocol,
        // instead of coming back into this factory.
        final URL https = new URL("https://127.0.0.1/"); // keeps the JDK's https handler for the other hosts
        // Returning null for every protocol other than https leaves those protocols with the JDK
        // defaults.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                boolean routed = u.getHost().equals("github.com") || u.getHost().equals("www.google.com");
                return (routed ? new URL("http://127.0.0.1:" + port + "/" + u.getHost()
                        + (u.getFile().isEmpty() ? "/" : u.getFile())) : new URL(https, u.toString())).openConnection();
            }
        });
    }

    /** Puts text at path on the stand-in; null removes it. */
    private static void serve(String path, String text) throws IOException {
        File file = new File(root, path);
        // Creates the nested host and path folders on first use.
        file.getParentFile().mkdirs();
        // Deleting first makes null remove the file, and makes a new text replace the old one
        // instead of being appended to it.
        file.delete();
        if (text != null) {
            Files.write(file.toPath(), text.getBytes("UTF-8"));
        }
    }

    /** The release files on GitHub: the first count versions after 5.7.5, both as blob page and raw file. */
    private static void releases(int count) throws IOException {
        // Always rewrites all four versions, 5.7.6 to 5.7.9, so files left by an earlier test
        // never count. With count 2, 5.7.6 and 5.7.7 exist and 5.7.8 and 5.7.9 are removed.
        for (int revision = 6; revision < 10; revision++) {
            for (String kind : new String[]{"blob", "raw"}) {
                serve("github.com/example-dev/example-browser/" + kind + "/master/builds/5.7." + revision + ".apk",
                        revision < 6 + count ? "apk" : null);
            }
        }
    }

    private static ActivityController<MainActivity> browser(String url) {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.init(context);
        // Layout mode is set before the activity is built so that it takes effect on creation.
        AppPreferences.setLayoutMode(0);
        // A null url gives an intent without data, which opens the start page.
        Intent intent = new Intent(Intent.ACTION_VIEW, url == null ? null : Uri.parse(url), context,
                MainActivity.class);
        // setup runs create, start and resume, and idle then runs the main-looper work they
        // posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The next day's resume: the date gate opens, then the probe thread runs to its end. */
    private static void resumeNextDay(ActivityController<MainActivity> browser) throws InterruptedException {
        // Any value other than today's stored date makes the resume treat it as a new day.
        ReflectionHelpers.setStaticField(HistoryDatabase.class, "lastDate", "yesterday");
        browser.pause().resume();
        probed();
    }

    /** The probe thread a resume started runs to its end. */
    private static void probed() throws InterruptedException {
        // Unnamed Java threads get names starting with "Thread-". Each such thread is joined for
        // up to 3 s, then idle delivers the results they posted to the main thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                thread.join(3000);
            }
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hidden WebView the check walks the release pages with. */
    private static WebView hiddenWebView(Object updateCallback) {
        // The WebView is reached through the update callback's stopCallback field, read
        // reflectively.
        return ((WebViewHolder) ReflectionHelpers.getField(updateCallback, "stopCallback")).webView;
    }

    /** Plays the hidden WebView: each page it loads reports the title of the stand-in's answer, until it is stopped. */
    private static void browse(WebView hidden) throws IOException {
        ShadowWebView web = shadowOf(hidden);
        // The loop ends when the check clears the chrome client, which is what stopping it does.
        // Each turn answers the page loaded last.
        while (web.getWebChromeClient() != null) {
            URL page = new URL(web.getLastLoadedUrl());
            // openConnection goes through the factory from route, so github.com pages are answered
            // by the local server. A 200 answer reports the path as the title; any other code
            // reports "Page not found".
            boolean found = ((HttpURLConnection) page.openConnection()).getResponseCode() == 200;
            web.getWebChromeClient().onReceivedTitle(hidden, found ? page.getPath() : "Page not found");
        }
    }

    /** About's check row: the spinner, then the walk over the release pages. */
    private static AboutSettingsActivity aboutCheck() throws IOException {
        AboutSettingsActivity about = Robolectric.setupActivity(AboutSettingsActivity.class);
        about.findViewById(R.id.checkUpdate).performClick();
        WebView hidden = hiddenWebView(ReflectionHelpers.getField(about, "updateTask"));
        // The walk begins at the first version after 5.7.5, as its blob page.
        assertEquals(RAW.replace("raw", "blob") + "5.7.6.apk", shadowOf(hidden).getLastLoadedUrl());
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        browse(hidden);
        // Finishing the walk destroys the hidden WebView and then dismisses the spinner.
        assertTrue(shadowOf(hidden).wasDestroyCalled());
        assertFalse(spinner.isShowing());
        return about;
    }

    private static String offered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The offer dialog shows the file name in its edit_name field.
        return ((TextView) dialog.findViewById(R.id.edit_name)).getText().toString();
    }

    private static String shownTitle() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void aboutCheckOffersTheNewestRelease() throws Exception {
        // 5.7.6 and 5.7.7 exist, so 5.7.8 is the first page not found, and the last version found
        // is offered.
        releases(2);
        aboutCheck();
        assertEquals("Speed Browser 5.7.7.apk", offered());
    }

    @Test
    public void aboutCheckWithoutNewerReleaseSaysUpToDate() throws Exception {
        // With no release after 5.7.5, the first page already fails.
        releases(0);
        aboutCheck();
        assertEquals("Your version is up to date", shownTitle());
    }

    @Test
    public void cancelStopsTheCheck() {
        AboutSettingsActivity about = Robolectric.setupActivity(AboutSettingsActivity.class);
        about.findViewById(R.id.checkUpdate).performClick();
        WebView hidden = hiddenWebView(ReflectionHelpers.getField(about, "updateTask"));
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Pressing the spinner's Cancel button must destroy the WebView and clear its chrome
        // client, which also ends any browse loop.
        spinner.getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
        // Runs the dismiss and stop work that the click posted.
        idle();
        assertFalse(spinner.isShowing());
        assertTrue(shadowOf(hidden).wasDestroyCalled());
        assertNull(shadowOf(hidden).getWebChromeClient());
    }

    @Test
    public void overflowUpdateEntryChecks() throws Exception {
        releases(0);
        AppPreferences.init(RuntimeEnvironment.getApplication());
        // The menu order is stored before the activity starts, so the overflow popup is built from
        // it.
        AppPreferences.setOrder("menuorder", "0:1,9:1");
        MainActivity activity = browser(null).get();
        activity.findViewById(R.id.overflow_icon).performClick();
        shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.action_update).performClick();
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // The callback is reached through the Cancel button's message in the ProgressDialog's
        // alert controller. Its obj is the CancelClickListener that holds the callback.
        Message cancel = ReflectionHelpers.getField(ReflectionHelpers.getField(spinner, "mAlert"), "mButtonNegativeMessage");
        browse(hiddenWebView(((CancelClickListener) cancel.obj).callback));
        assertFalse(spinner.isShowing());
        assertEquals("Your version is up to date", shownTitle());
    }

    @Test
    public void resumeOnANewDayProbesAndOffersTheNewestRelease() throws Exception {
        releases(3);
        ActivityController<MainActivity> browser = browser(null);
        // A resume on the same day must open no dialog, so the latest dialog stays the one from
        // before.
        Dialog before = ShadowDialog.getLatestDialog();
        browser.pause().resume();
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        resumeNextDay(browser);
        // With three releases, the newest, 5.7.8, is offered.
        assertEquals("Speed Browser 5.7.8.apk", offered());
    }

    @Test
    public void startOnANewDayProbesOnceThatDay() throws Exception {
        releases(1);
        // This test's own database (the one a test before left open is closed first), last used on an earlier day.
        HistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        HistoryDatabase database = HistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Every stored date is set to an earlier day, so the first start counts as a new day and
        // probes.
        database.getWritableDatabase().execSQL("UPDATE datesHistory SET date = 'Monday 1 January 2024'");
        database.close();
        ActivityController<MainActivity> browser = browser(null);
        probed();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Speed Browser 5.7.6.apk", offered());
        // A second resume on the same day must not probe again, so the offer stays the latest
        // dialog.
        browser.pause().resume();
        probed();
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void probeWithoutNewerReleaseShowsNothing() throws Exception {
        releases(0);
        ActivityController<MainActivity> browser = browser(null);
        Dialog before = ShadowDialog.getLatestDialog();
        resumeNextDay(browser);
        // A probe that finds nothing opens no dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private static long download() throws Exception {
        // A single release, 5.7.6, lets the About check offer it.
        releases(1);
        aboutCheck();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing ok on the offer dialog closes it and queues exactly one DownloadManager
        // request.
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        DownloadManager.Request request = manager.getRequest(0);
        assertEquals(RAW + "5.7.6.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/5.7.6.apk"));
        // The value returned serves as the index of the only request in the shadow manager, which
        // complete passes to getRequest.
        return 0;
    }

    private static Intent complete(long id, int status) {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The status is set on the shadow request before the broadcast, so the receiver reads the
        // final state when it queries the manager.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(status);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast reaches its receiver only once the main looper is idled.
        idle();
        // Returns null when the receiver started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void downloadedUpdateOpensTheInstaller() throws Exception {
        Intent install = complete(download(), DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file", install.getData().getScheme());
    }

    @Test
    public void failedDownloadOpensNothing() throws Exception {
        assertNull(complete(download(), DownloadManager.STATUS_FAILED));
    }

    @Test
    public void doodleIsStoredAndShownOnTheFileStartPage() throws Exception {
        releases(0);
        serve("www.google.com/index.html", "<html>\n<meta content=\"/logos/doodles/2024/cat.gif\">\n</html>");
        ActivityController<MainActivity> browser = browser(null);
        // Clears any stored doodle, so the value checked below can only come from this probe.
        HistoryDatabase.updateDoodleUrl(null);
        WebView tab = browser.get().getCurrentWebView().getWebView();
        assertTrue(tab.getUrl().startsWith("file://"));
        resumeNextDay(browser);
        assertEquals(DOODLE, HistoryDatabase.loadDoodleUrl());
        assertEquals(DOODLE, ReflectionHelpers.getStaticField(AppConfig.class, "doodleUrl"));
        // The current tab receives the doodle through a loadDoodle JavaScript call.
        assertEquals("javascript:loadDoodle(\"" + DOODLE + "\");", shadowOf(tab).getLastLoadedUrl());
    }

    @Test
    public void storedDoodleIsShownWhenTheStartPageFinishesLoading() throws Exception {
        releases(0);
        serve("www.google.com/index.html", "<html>\n<meta content=\"/logos/doodles/2024/cat.gif\">\n</html>");
        // The first start fetches the doodle and stores it.
        resumeNextDay(browser(null));
        assertEquals(DOODLE, HistoryDatabase.loadDoodleUrl());
        // The next start: its start page loads and shows the stored doodle.
        WebView tab = browser(null).get().getCurrentWebView().getWebView();
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand.
        shadowOf(tab).getWebViewClient().onPageFinished(tab, tab.getUrl());
        assertEquals("javascript:loadDoodle(\"" + DOODLE + "\");", shadowOf(tab).getLastLoadedUrl());
    }

    @Test
    public void webPageGetsNoDoodleScriptAndNoDoodleClearsIt() throws Exception {
        releases(0);
        // Here the meta content is already an absolute URL and is stored unchanged.
        serve("www.google.com/index.html", "<html>\n<meta content=\"" + DOODLE + "\">\n</html>");
        ActivityController<MainActivity> browser = browser("https://example.com/page");
        HistoryDatabase.updateDoodleUrl(null);
        resumeNextDay(browser);
        assertEquals(DOODLE, HistoryDatabase.loadDoodleUrl());
        WebView tab = browser.get().getCurrentWebView().getWebView();
        // A web page does not receive the loadDoodle script; its last load stays the page itself.
        assertEquals("https://example.com/page", shadowOf(tab).getLastLoadedUrl());
        // A page without the meta tag clears the stored doodle on the next day's probe.
        serve("www.google.com/index.html", "<html>\n</html>");
        resumeNextDay(browser);
        assertNull(HistoryDatabase.loadDoodleUrl());
    }

    @Test
    public void imageDialogDownloadsTheImage() {
        MainActivity activity = browser("https://example.com/page").get();
        // The hit test result marks the view as being over an image, so shareUrl opens the image
        // dialog.
        shadowOf(activity.getCurrentWebView().getWebView()).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "https://example.com/img/cat.png"));
        activity.shareUrl(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.downloadImage).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(
                Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("https://example.com/img/cat.png", shadowOf(request).getUri().toString());
        // The destination file name is the last segment of the image URL.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/cat.png"));
    }
}
