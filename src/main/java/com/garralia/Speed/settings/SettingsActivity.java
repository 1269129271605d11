/*
 * Builds the main settings screen and routes each row to a dedicated listener object or to this
 * activity's onClick, which opens one dialog per option. Switches first show stored values through
 * reloadSettings, then get per-switch listeners that write each change back. Most dialogs store a
 * choice the moment it is tapped. The layout dialog also keeps the mode it opened with, so cancel
 * can put it back. The listener classes reach prefs, initialLayout and the switch fields directly,
 * so these stay package-private.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;

/**
 * The settings hub: rows that open the display, advanced, privacy and about screens, and the main
 * options (layout, search engine, home page, URL bar, Flash and the browser switches).
 */
public class SettingsActivity extends ThemableSettingsActivity implements View.OnClickListener {

    // Labels of the search engines, by the index BrowserActivity.applySettings reads
    private static final String[] ENGINES = {"Custom URL", "Google", "Ask", "Bing", "Yahoo", "StartPage",
            "StartPage (mobile)", "DuckDuckGo", "DuckDuckGo Lite", "Baidu", "Yandex"};

    /**
     * Set to this activity in onCreate.
     */
    Context context;
    /**
     * Shared AppPreferences instance; the toggle listeners write through its setToggleS to
     * setToggleV, and LayoutCancelListener through setLayoutMode.
     */
    AppPreferences prefs;
    /**
     * Package-private so the listener classes can reach them; for example NewTabOnLeftRowListener
     * flips checkBoxB.
     */
    CompoundButton flashToggle, toggleS, toggleT, toggleU;
    CheckBox checkBoxA, checkBoxB;
    // Whether Flash was on when the settings were last read
    boolean flashChecked;
    // The layout mode when the layout dialog opened; its CANCEL stores it back
    int initialLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        // Must be set before any toggle listener can fire, since they all dereference
        // activity.prefs.
        prefs = AppPreferences.getInstance();

        // Navigation rows each get their own listener object.
        findViewById(R.id.rDisplay).setOnClickListener(new OpenDisplaySettingsListener(this));
        findViewById(R.id.rAdvanced).setOnClickListener(new OpenAdvancedSettingsListener(this));
        findViewById(R.id.rPrivacy).setOnClickListener(new OpenPrivacySettingsListener(this));
        findViewById(R.id.rAbout).setOnClickListener(new OpenAboutSettingsListener(this));
        // These five rows share onClick, which tells them apart by id.
        findViewById(R.id.rLayout).setOnClickListener(this);
        findViewById(R.id.rSearchEngine).setOnClickListener(this);
        findViewById(R.id.rHomepage).setOnClickListener(this);
        findViewById(R.id.rUrlMode).setOnClickListener(this);
        findViewById(R.id.rFlash).setOnClickListener(this);
        // Tapping the B row flips checkBoxB, whose change listener then stores the value through
        // setToggleV.
        findViewById(R.id.rCheckBoxA).setOnClickListener(new AlternativeLayoutRowListener(this));
        findViewById(R.id.rCheckBoxB).setOnClickListener(new NewTabOnLeftRowListener(this));
        findViewById(R.id.rReload).setOnClickListener(new ReloadSettingsListener(this));

        // All six views must be found before reloadSettings, which calls setChecked on each.
        flashToggle = (CompoundButton) findViewById(R.id.flashToggle);
        checkBoxA = (CheckBox) findViewById(R.id.checkBoxA);
        toggleS = (CompoundButton) findViewById(R.id.toggleS);
        toggleT = (CompoundButton) findViewById(R.id.toggleT);
        toggleU = (CompoundButton) findViewById(R.id.toggleU);
        checkBoxB = (CheckBox) findViewById(R.id.checkBoxB);

        // The stored values are shown before the listeners are attached, so showing them does not
        // write them back.
        reloadSettings();
        flashToggle.setOnCheckedChangeListener(new FlashToggleListener(this));
        checkBoxA.setOnCheckedChangeListener(new AlternativeLayoutToggleListener(this));
        toggleS.setOnCheckedChangeListener(new TabsButtonGestureToggleListener(this));
        toggleT.setOnCheckedChangeListener(new TabWindowModeToggleListener(this));
        toggleU.setOnCheckedChangeListener(new NightModeToggleListener(this));
        checkBoxB.setOnCheckedChangeListener(new NewTabOnLeftToggleListener(this));
    }

    /**
     * Shows the stored settings on the switches and checkboxes.
     */
    final void reloadSettings() {
        // If this runs again after onCreate, each switch whose shown state differs fires its
        // listener, which writes the stored value back.
        flashChecked = AppPreferences.isFlashEnabled();
        flashToggle.setChecked(flashChecked);
        checkBoxA.setChecked(AppPreferences.getAlternativeLayout());
        toggleS.setChecked(AppPreferences.getTabsButtonGesture());
        toggleT.setChecked(AppPreferences.getTabWindowMode());
        toggleU.setChecked(AppPreferences.isNightMode());
        checkBoxB.setChecked(AppPreferences.getNewTabOnLeft());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rLayout:
                showLayoutDialog();
                break;
            case R.id.rSearchEngine:
                showSearchEngineDialog();
                break;
            case R.id.rHomepage:
                // Same dialog as the custom search URL; false makes OK store the home page
                // instead.
                showUrlDialog("Home page", AppPreferences.getHomepage(), false);
                break;
            case R.id.rUrlMode:
                showUrlModeDialog();
                break;
            case R.id.rFlash:
                // Turning Flash on asks how it should load; cancelling a first ask turns it off again.
                flashToggle.setChecked(!flashToggle.isChecked());
                // Turning the switch off shows no dialog.
                if (flashToggle.isChecked()) {
                    showFlashDialog();
                }
                break;
        }
    }

    private void showLayoutDialog() {
        // Captured before the dialog can change the stored mode, so LayoutCancelListener can store
        // it back.
        initialLayout = AppPreferences.getLayoutMode();
        View view = getLayoutInflater().inflate(R.layout.layout_mode_dialog, null);
        // Radio ids by mode number: 0 drawers, 1 bottom, 2 cards, 3 tablet.
        int[] radios = {R.id.radioDrawers, R.id.radioBottom, R.id.radioCards, R.id.radioTablet};
        RadioGroup group = (RadioGroup) view.findViewById(R.id.layoutGroup);
        // Example: mode 2 checks radioCards; a mode of 4 or more leaves no button checked.
        if (initialLayout < radios.length) {
            group.check(radios[initialLayout]);
        }
        // Attached after group.check, so the initial check does not reach this listener.
        group.setOnCheckedChangeListener(new RadioGroupListener(this));
        // The drawers, bottom and cards labels each get a listener holding their radio button.
        view.findViewById(R.id.textDrawers).setOnClickListener(
                new DrawersLabelClickListener(this, (RadioButton) view.findViewById(R.id.radioDrawers)));
        view.findViewById(R.id.textBottom).setOnClickListener(
                new BottomLabelClickListener(this, (RadioButton) view.findViewById(R.id.radioBottom)));
        view.findViewById(R.id.textCards).setOnClickListener(
                new CardsLabelClickListener(this, (RadioButton) view.findViewById(R.id.radioCards)));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Layout");
        builder.setView(view);
        builder.setPositiveButton("OK", new DialogDismissListener(this));
        AlertDialog dialog = builder.create();
        // Cancel is a view inside the layout, not a dialog button, so it is wired after create()
        // to get the dialog it closes.
        view.findViewById(R.id.cancel).setOnClickListener(new LayoutCancelListener(this, dialog));
        dialog.show();
    }

    private void showFlashDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Flash");
        builder.setMessage("Load Flash content automatically?");
        // Yes, no and a cancel by back or outside touch each go to a separate listener.
        builder.setPositiveButton("YES", new FlashConfirmListener(this));
        builder.setNegativeButton("NO", new FlashDeclineListener(this));
        builder.setOnCancelListener(new FlashCancelListener(this));
        builder.show();
    }

    private void showSearchEngineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Search engine");
        // The stored engine index marks the checked item and indexes ENGINES; a tap stores at
        // once, with no OK step.
        builder.setSingleChoiceItems(ENGINES, AppPreferences.getSearchEngine(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPreferences.setSearchEngine(which);
                // Closed first, so the custom URL dialog does not open on top of this one.
                dialog.dismiss();
                // Index 0 searches with a URL of the user's own
                if (which == 0) {
                    showUrlDialog("Custom search URL", AppPreferences.getSearchUrl(), true);
                }
            }
        });
        builder.show();
    }

    // Edits the custom search URL or the home page
    private void showUrlDialog(String title, String url, final boolean searchUrl) {
        // Final so the OK listener below can read the typed text.
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        // Prefilled with the current value, so OK without edits stores it unchanged.
        input.setText(url);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is stored as typed, an empty string included.
                if (searchUrl) {
                    AppPreferences.setSearchUrl(input.getText().toString());
                } else {
                    AppPreferences.setHomepage(input.getText().toString());
                }
            }
        });
        // Cancel writes nothing, so the stored URL stays as it was.
        builder.setNegativeButton("CANCEL", new DialogDismissListener(this));
        builder.show();
    }

    // What the URL bar shows: 0 the address, 1 the title, 2 the domain
    private void showUrlModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("URL bar shows");
        // The stored mode marks the checked item; a tap stores the new index and closes.
        builder.setSingleChoiceItems(new String[] {"Address", "Title", "Domain"}, AppPreferences.getUrlDisplayMode(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPreferences.setUrlDisplayMode(which);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only the up arrow, finishes the activity.
        finish();
        return true;
    }
}
