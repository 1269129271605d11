/*
 * Shows the advanced settings screen: checkboxes that mirror AppPreferences flags, plus a second
 * mode in which the main scroll view is hidden and the adblock list, with its add, help and
 * custom-only controls, is shown instead. onCreate seeds every checkbox from AppPreferences, then
 * routes row taps to one AdvancedSettingsClickListener and checkbox changes to one
 * AdvancedToggleListener. Back and the toolbar up arrow both leave the adblock-list mode first,
 * and only close the activity from the main mode. The two static dialog helpers are
 * package-private and take the activity as an argument.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;

import android.content.Context;

public class AdvancedSettingsActivity extends ThemableSettingsActivity {
    /**
     * These views and this state are package-private, so other classes in this package, such as
     * the listeners built with this activity, can reach them.
     */
    ScrollView mainScroll;
    RecyclerView adblockList;
    AdblockListAdapter adblockAdapter;
    /**
     * Set to this activity in onCreate and null before that, so the help dialog must not be shown
     * earlier.
     */
    Context context;
    TextView titleText;
    ImageView addUrlButton, helpButton;
    RelativeLayout onlyCustomAdblockRow;

    CheckBox openLinksBackgroundBox, restoreTabsBox, exitOnTabCloseBox, interceptVideoBox, hardwareRenderingBox,
            onlyCustomAdblockBox;

    private AppPreferences prefs;

    /**
     * Uses activity.context, which onCreate assigns, so it needs a created activity. The demo and
     * OK buttons get listeners built from the activity, and the OK listener also receives the
     * dialog.
     */
    static void showAdblockHelp(AdvancedSettingsActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        View view = activity.getLayoutInflater().inflate(R.layout.adblock_help, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.help_text))
                .setText("You can add custom urls to the adblock list by long clicking an image  or link to show the dialog menu, then long click the url text to show the option. You can also click the page info button from the main menu to add the current page url to the list. Blocked urls will show up in this list from which you can remove if you wish. The urls will be loaded in addition to the default adblock list. I do not plan to enable addition of bulk hosts since the adblocker uses a significant amount of memory by default, however there is no limit on the number of urls you can add. You will be able to keep the blocked urls during updates but will be deleted if you uninstall the app.");
        view.findViewById(R.id.adblock_demo).setOnClickListener(new AdblockDemoListener(activity));
        view.findViewById(R.id.ok).setOnClickListener(new DismissDialogListener(activity, dialog));
        dialog.show();
    }

    /**
     * Does nothing once AppPreferences reports the intercept message as hidden; otherwise the
     * hide-message toggle and the OK button get listeners, and the OK listener also receives the
     * toggle and the dialog.
     */
    static void showInterceptVideoDialog(AdvancedSettingsActivity activity) {
        if (AppPreferences.isShowInterceptMessage()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.intercept_video, null);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            CheckedTextView hideMessage = (CheckedTextView) view.findViewById(R.id.hide_message);
            hideMessage.setOnClickListener(new CheckedTextToggleListener(activity));
            view.findViewById(R.id.ok).setOnClickListener(new InterceptVideoOkListener(activity, hideMessage, dialog));
            dialog.show();
        }
    }

    /**
     * A GONE main scroll means the adblock-list mode is showing. In that case back restores the
     * main mode instead of leaving: it resets the title and hides the add and help icons, the list
     * and the custom-only row. onOptionsItemSelected repeats the same steps.
     */
    @Override
    public void onBackPressed() {
        if (mainScroll.getVisibility() == View.GONE) {
            addUrlButton.setVisibility(View.GONE);
            helpButton.setVisibility(View.GONE);
            titleText.setText("Advanced Settings");
            adblockList.setVisibility(View.GONE);
            mainScroll.setVisibility(View.VISIBLE);
            onlyCustomAdblockRow.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Built during field initialization, before onCreate runs, so the listener holds the activity
     * before any view field is assigned.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new AdvancedToggleListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_settings);
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        mainScroll = (ScrollView) findViewById(R.id.scrollView1);
        adblockList = (RecyclerView) findViewById(R.id.adblock_list);
        titleText = (TextView) findViewById(R.id.settings_title);
        addUrlButton = (ImageView) findViewById(R.id.add_url);
        helpButton = (ImageView) findViewById(R.id.help);

        adblockAdapter = new AdblockListAdapter(this);

        prefs = AppPreferences.getInstance();


        RelativeLayout openLinksRow = (RelativeLayout) findViewById(R.id.rOpenLinksBackground);
        RelativeLayout restoreTabsRow = (RelativeLayout) findViewById(R.id.rRestoreTabs);
        RelativeLayout exitOnTabCloseRow = (RelativeLayout) findViewById(R.id.rExitOnTabClose);
        RelativeLayout hardwareRenderingRow = (RelativeLayout) findViewById(R.id.rHardwareRendering);
        RelativeLayout interceptVideoRow = (RelativeLayout) findViewById(R.id.rInterceptVideo);
        RelativeLayout adblockListRow = (RelativeLayout) findViewById(R.id.rAdblockList);
        // Kept as a field, unlike the other rows, because the back and up handling hide it again.
        onlyCustomAdblockRow = (RelativeLayout) findViewById(R.id.rOnlyCustomAdblock);

        openLinksBackgroundBox = (CheckBox) findViewById(R.id.cbOpenLinksBackground);
        restoreTabsBox = (CheckBox) findViewById(R.id.cbRestoreTabs);
        exitOnTabCloseBox = (CheckBox) findViewById(R.id.cbExitOnTabClose);
        interceptVideoBox = (CheckBox) findViewById(R.id.cbInterceptVideo);
        hardwareRenderingBox = (CheckBox) findViewById(R.id.cbHardwareRendering);
        onlyCustomAdblockBox = (CheckBox) findViewById(R.id.cbOnlyCustomAdblock);

        // Checkboxes are seeded before their change listeners are attached below, so restoring the
        // saved state does not fire the listener and write the value back.
        openLinksBackgroundBox.setChecked(AppPreferences.isOpenLinksBackground());
        restoreTabsBox.setChecked(AppPreferences.getRestoreLostTabs());
        exitOnTabCloseBox.setChecked(AppPreferences.getCloseAppOnLastTab());
        interceptVideoBox.setChecked(AppPreferences.getInterceptVideos());
        hardwareRenderingBox.setChecked(AppPreferences.isHardwareRendering());
        onlyCustomAdblockBox.setChecked(AppPreferences.isOnlyCustomAdblock());

        // One click listener instance serves all seven rows and the help icon.
        AdvancedSettingsClickListener clickListener = new AdvancedSettingsClickListener(this, (byte) 0);
        openLinksRow.setOnClickListener(clickListener);
        restoreTabsRow.setOnClickListener(clickListener);
        exitOnTabCloseRow.setOnClickListener(clickListener);
        interceptVideoRow.setOnClickListener(clickListener);
        hardwareRenderingRow.setOnClickListener(clickListener);
        adblockListRow.setOnClickListener(clickListener);
        onlyCustomAdblockRow.setOnClickListener(clickListener);
        helpButton.setOnClickListener(clickListener);

        // The shared toggle listener, created at construction, is attached to all six checkboxes.
        restoreTabsBox.setOnCheckedChangeListener(checkedChangeListener);
        exitOnTabCloseBox.setOnCheckedChangeListener(checkedChangeListener);
        openLinksBackgroundBox.setOnCheckedChangeListener(checkedChangeListener);
        interceptVideoBox.setOnCheckedChangeListener(checkedChangeListener);
        hardwareRenderingBox.setOnCheckedChangeListener(checkedChangeListener);
        onlyCustomAdblockBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mirrors onBackPressed, except that from the main mode it finishes directly; returns true
        // for every item.
        if (mainScroll.getVisibility() == View.GONE) {
            addUrlButton.setVisibility(View.GONE);
            helpButton.setVisibility(View.GONE);
            titleText.setText("Advanced Settings");
            adblockList.setVisibility(View.GONE);
            mainScroll.setVisibility(View.VISIBLE);
            onlyCustomAdblockRow.setVisibility(View.GONE);
        } else {
            finish();
        }
        return true;
    }
}
