/*
 * Looks for newer app builds and for the search page's current doodle. The dialog path loads
 * builds-folder pages for successive version numbers in a hidden WebView, where
 * VersionWebChromeClient advances on each title and UpdateDialogState drives the dialogs; the
 * background path sends HEAD requests for the same file names. fetchDoodle scrapes a doodle path
 * from the home page's first lines and stores it. State is shared through static fields: two
 * activity references, which a constructor call must set before fetchDoodle(true),
 * probeNewerVersions or DoodleWatchdog use them, and the latest connection, which DoodleWatchdog
 * can disconnect.
 */
package com.garralia.Speed.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.config.AppConfig;
import com.garralia.Speed.history.HistoryDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateChecker {

    /**
     * Weak references, so the static fields do not keep a closed activity reachable; a null get()
     * tells background work to stop.
     */
    static WeakReference<Activity> activityRef;
    static WeakReference<BrowserActivity> webActivityRef;

    /**
     * Holds whichever connection fetchDoodle or probeNewerVersions opened last, replaced on each
     * open, so DoodleWatchdog can disconnect the one in flight.
     */
    static HttpURLConnection connection = null;


    /**
     * Both references point at the same activity, and each new instance replaces them for every
     * static method.
     */
    public UpdateChecker(BrowserActivity activity) {
        webActivityRef = new WeakReference<>(activity);
        activityRef = new WeakReference<>((Activity) activity);
    }

    /**
     * The up-to-date dialog is built here but shown only by UpdateDialogState when no newer build
     * turns up.
     */
    public static void showUpdateCheckDialog(Activity webActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(webActivity);
        builder.setTitle("Your version is up to date");
        builder.setPositiveButton("OK", new DismissOkListener());
        builder.setCancelable(true);
        AlertDialog resultDialog = builder.create();

        ProgressDialog progressDialog = new ProgressDialog(webActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Checking for update...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);

        UpdateCallback callback = new UpdateDialogState(progressDialog, resultDialog);
        // checkVersionPage sets the stop callback before returning, so it is in place before the
        // CANCEL button that calls it exists.
        checkVersionPage(webActivity, callback);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new CancelClickListener(callback));
        progressDialog.show();
    }

    public static void checkVersionPage(Activity webActivity, final UpdateCallback callback) {

        // The parsed version is already one revision past the installed build, so the first page
        // requested is for the next build.
        int[] version = parseCurrentVersion();
        String versionString = formatVersion(version);

        // This WebView is not added to any layout here; it is used only to load pages and report
        // their titles.
        final WebView webView = new WebView(webActivity);

        webView.setWebChromeClient(new VersionWebChromeClient(version, callback, webActivity, webView));
        webView.loadUrl("https://github.com/example-dev/example-browser/blob/master/builds/" + versionString);
        callback.setStopCallback(new WebViewHolder(webView));

    }

    /**
     * Shows the download prompt labelled with the build file name; OK downloads baseUrl plus
     * fileName and cancel just closes the prompt. It builds views, so it must run on the UI
     * thread, which is why probeNewerVersions reaches it through UpdateDialogTask.
     */
    static void showUpdateDialog(final Activity webActivity, final String baseUrl, final String fileName) {
        LayoutInflater inflater = webActivity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.update_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(webActivity);
        builder.setView(dialogLayout);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        TextView et = (TextView) dialogLayout.findViewById(R.id.edit_name);
        et.setText("Speed Browser " + fileName);

        View ok = dialogLayout.findViewById(R.id.ok);
        ok.setOnClickListener(new DownloadClickListener(baseUrl, fileName, webActivity, dialog));

        View cancel = dialogLayout.findViewById(R.id.cancel);
        cancel.setOnClickListener(new DismissClickListener(dialog));

        dialog.show();

    }

    /**
     * Reads the first three lines of the search home page and takes the quoted string that
     * contains the doodle path. It saves that string in AppConfig and HistoryDatabase, and clears
     * both when no path is found. With runone true, it gives up once the activity reference is
     * cleared and, on success, pushes the doodle into the start page. It does blocking I/O, so
     * callers run it on a background thread.
     */
    public static void fetchDoodle(boolean runone) {

        try {
            if (runone && activityRef.get() == null)
                return;

            connection = (HttpURLConnection) new URL("https://www.google.com").openConnection();
            // One-second timeouts stop a slow network from holding the thread for long.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            connection.connect();
            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            // Checked again after the blocking connect, because the activity may have closed while
            // it waited.
            if (runone && activityRef.get() == null)
                return;

            StringBuilder text = new StringBuilder();
            // Only these three lines are searched; a doodle path further down counts as no doodle.
            text.append(reader.readLine());
            text.append(reader.readLine());
            text.append(reader.readLine());
            in.close();
            reader.close();

            int doodleStart = text.indexOf("/logos/doodles");
            if (doodleStart == -1) {
                AppConfig.setDoodleUrl(null);
                HistoryDatabase.updateDoodleUrl(null);
                return;
            }
            // Takes the text from just after the last quote before the match to the first quote
            // after it; for example, src="/logos/doodles/x.png" yields /logos/doodles/x.png.
            String url = text.substring(text.lastIndexOf("\"", doodleStart) + 1, text.indexOf("\"", doodleStart));
            // Relative paths get the home page origin prepended; addresses starting with http or
            // www are kept as found.
            if (!(url.startsWith("http") || url.startsWith("www")))
                url = "https://www.google.com" + url;
            AppConfig.setDoodleUrl(url);
            AppConfig.setDoodleFile((File) null);

            HistoryDatabase.updateDoodleUrl(url);

            // Posted to the UI thread because DoodleLoadTask drives the WebView, whose calls must
            // run there.
            if (!url.isEmpty() && runone && activityRef.get() != null) {
                ((BrowserActivity) activityRef.get()).runOnUiThread(new DoodleLoadTask(url));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void startDoodleFetch() {
        new Thread(new DoodleFetchRunnable()).start();
    }

    /**
     * Advances a major.minor.revision triple by one revision, carrying at 10; for example, {5,7,9}
     * becomes {5,8,0} and {5,9,9} becomes {6,0,0}.
     */
    static int[] nextVersion(int[] version) {
        int major = version[0];
        int minor = version[1];
        int revision = version[2];

        revision++;
        if (revision == 10) {
            minor++;
            revision = 0;
        }
        if (minor == 10) {
            major++;
            minor = 0;
        }

        return new int[]{major, minor, revision};
    }

    /**
     * Joins the numbers with dots and appends apk to form the build file name; for example,
     * {5,7,6} gives 5.7.6.apk.
     */
    static String formatVersion(int... version) {
        String result = "";
        for (int i : version)
            result += i + ".";
        result += "apk";
        return result;
    }

    /**
     * Reads the digits at fixed offsets from the end of the version string, so each part must be a
     * single digit. It then returns the next revision, using the same carry as nextVersion; 5.7.5
     * gives {5,7,6}.
     */
    private static int[] parseCurrentVersion() {
        String currentVersion = "5.7.5";
        int length = currentVersion.length();

        int major = Character.getNumericValue(currentVersion.charAt(length - 5));
        int minor = Character.getNumericValue(currentVersion.charAt(length - 3));
        int revision = Character.getNumericValue(currentVersion.charAt(length - 1));

        revision++;

        if (revision == 10) {
            minor++;
            revision = 0;
        }

        if (minor == 10) {
            major++;
            minor = 0;
        }
        return new int[]{major, minor, revision};
    }

    /**
     * Runs DoodleFetchTask on a new thread, because both of its network steps block.
     */
    public final void startDelayedCheck() {
        new Thread(new DoodleFetchTask(this)).start();
    }

    /**
     * Sends HEAD requests for up to ten successive build files, starting one revision past the
     * installed build. The first missing file ends the loop; if an earlier file existed, the last
     * one found is offered through UpdateDialogTask on the UI thread. If all ten exist, nothing is
     * shown, and any exception, a timeout included, ends the probe silently.
     */
    public final void probeNewerVersions() {

        try {

            int[] currentVersion = UpdateChecker.parseCurrentVersion();
            int[] previousVersion = null;

            final int TOTAL_VERSIONS_TO_CHECK = 10;

            int versions = 0;
            while (versions < TOTAL_VERSIONS_TO_CHECK) {

                // Stops as soon as the activity is gone, before another connection is opened.
                if (webActivityRef.get() == null)
                    return;

                String versionString = UpdateChecker.formatVersion(currentVersion);

                URL url = new URL("https://github.com/example-dev/example-browser/raw/master/builds/" + versionString);
                connection = (HttpURLConnection) url.openConnection();
                // A half-second timeout throws, which ends the whole probe rather than skipping
                // that version.
                connection.setConnectTimeout(500);
                connection.setReadTimeout(500);
                connection.setRequestMethod("HEAD");
                connection.connect();

                // Any status other than 200 counts as the build not existing.
                boolean exists = connection.getResponseCode() == 200;
                if (!exists) {
                    // previousVersion is still null when the very first candidate is missing,
                    // which means no newer build exists.
                    if (previousVersion != null
                            && webActivityRef.get() != null) {
                        ((Activity) webActivityRef.get()).runOnUiThread(new UpdateDialogTask(this, previousVersion));
                    }
                    break;
                }

                previousVersion = currentVersion;
                currentVersion = UpdateChecker.nextVersion(currentVersion);
                versions++;
            }

        } catch (Exception ignored) {
        }
    }

}
