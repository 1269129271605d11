/*
 * Shows the about screen: the version name, a changelog dialog, an update check, and rows that
 * open the license screen or relaunch the main activity with a fixed URI. All four rows share one
 * click handler, onClick, which switches on the tapped view's id. The update check keeps its
 * callback in updateTask so that onPause can cancel a check that is still running. Taps on the
 * version row are counted across clicks, and the tenth tap opens the main activity instead of the
 * changelog.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.LicenseActivity;
import com.garralia.Speed.activity.MainActivity;
import com.garralia.Speed.update.CancelClickListener;
import com.garralia.Speed.update.DismissOkListener;
import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.update.UpdateCallback;
import com.garralia.Speed.update.UpdateChecker;
import com.garralia.Speed.update.UpdateDialogState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AboutSettingsActivity extends ThemableSettingsActivity implements View.OnClickListener {
    
    /**
     * Counts version-row taps and is reset to zero on the tenth, so taps 1 to 9 each show the
     * changelog and tap 10 opens the main activity.
     */
    private int versionTapCount;

    /**
     * Reads the changelog asset line by line and joins the lines with no separator, so line breaks
     * come only from HTML markup in the file once Html.fromHtml renders it. A read error jumps
     * past the dialog code, so nothing is shown, and the reader is closed in the finally block
     * whether or not reading succeeded.
     */
    private void showChangelog() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open("changelog.txt")));
            StringBuilder text = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.changelog_dialog, null);
            builder.setView(layout);
            // Declared final so the anonymous OK listener below can capture it and dismiss it.
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);

            ((TextView) layout.findViewById(R.id.help_text)).setText(Html.fromHtml(text.toString()));
            layout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            // Sized after show(): full width, and a height of the screen height minus 112dp as
            // converted by DisplayUtils.
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(112));
        } catch (IOException e) {} finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Callback of the most recent update check; it stays null until the update row is first
     * tapped, which is why onPause checks it.
     */
    UpdateCallback updateTask;
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSource:
                // Opens MainActivity explicitly with this URI as its data, then closes the about
                // screen.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("developer@mail.example"), this, MainActivity.class));
                finish();
                break;
            case R.id.layoutVersion:
                versionTapCount++;
                if (versionTapCount == 10) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://imgs.xkcd.com/comics/compiling.png"), this, MainActivity.class));
                    finish();
                    versionTapCount= 0;
                } else {
                    showChangelog();
                }
                break;
            case R.id.checkUpdate:
                // The up-to-date dialog is only created here, not shown; it and the spinner are
                // handed to UpdateDialogState, which becomes the callback for the check.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Your version is up to date");
                builder.setPositiveButton("OK", new DismissOkListener());
                builder.setCancelable(true);
                final AlertDialog upToDate = builder.create();
                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Checking for update...");
                dialog.setIndeterminate(true);
                dialog.setCanceledOnTouchOutside(false);
                updateTask = new UpdateDialogState(dialog, upToDate);
                // The check starts before the cancel button is attached and before the spinner is
                // shown; the cancel listener gets the same updateTask that onPause later cancels.
                UpdateChecker.checkVersionPage(this, updateTask);
                dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "CANCEL", new CancelClickListener(updateTask));
                dialog.show();
                break;
            case R.id.layoutLicense:
                startActivity(new Intent(this, LicenseActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_settings);
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String version;
        try {
            version = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0";
        }

        ((TextView) findViewById(R.id.versionCode)).setText(version);

        LinearLayout rLicense = (LinearLayout) findViewById(R.id.layoutLicense);
        LinearLayout rSourceCode = (LinearLayout) findViewById(R.id.layoutSource);
        LinearLayout rCheckUpdate = (LinearLayout) findViewById(R.id.checkUpdate);
        LinearLayout rVersion = (LinearLayout) findViewById(R.id.layoutVersion);

        rLicense.setOnClickListener(this);
        rSourceCode.setOnClickListener(this);
        rVersion.setOnClickListener(this);
        rCheckUpdate.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, closes the screen.
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels only a check that was started, and leaves updateTask set, so every later pause
        // cancels it again.
        if (updateTask != null) {
            updateTask.cancel();
        }
    }
}
