/*
 * Shows the display settings screen: checkboxes seeded from AppPreferences, labels for text size
 * and rendering mode, and three editors that reorder and enable the entries of the overflow menu,
 * the link dialog and the image dialog. Each editor loads a saved order string into one of three
 * parallel id and label array pairs. It then points currentOrder, currentLabels and orderKey at
 * that pair and its preference key, and shows a single AlertDialog that is built once and reused
 * by all three. The inflated editor view, its OverflowEditor and the dialog are shared state. Row
 * taps go to one DisplayRowListener and checkbox changes to one DisplayCheckedListener.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.DisplayUtils;

public class DisplaySettingsActivity extends ThemableSettingsActivity {
    
    private AppPreferences displayPrefs;
    TextView renderText, textSizeText;
    /**
     * Labels filled in onCreate from the stored text size and rendering mode.
     */
    CheckBox hideStatusBarBox, resizeWindowBox, fullScreenBox, stackTabsTopBox, overViewBox, textReflowBox,
            wideViewPortBox, darkThemeBox, drawerCardsBox;
    /**
     * Created once by buildEditDialog; while it is null, the show methods inflate the editor view
     * and helper.
     */
    AlertDialog editDialog;
    /**
     * Aliases of one of the three order and label pairs below. They are the same array objects,
     * not copies, so writes through them change that pair.
     */
    int[][] currentOrder;
    String[] currentLabels;
    View editLinkView;
    OverflowEditor editorHelper;
    /**
     * Preference key of the pair being edited: menuorder, linkorder or imageorder.
     */
    String orderKey;
    Context context;
    // Edit menu rows: {item id, enabled}


    int[][] menuOrder = {
        {0, 1},
        {1, 1},
        {2, 1},
        {3, 1},
        {4, 1},
        {5, 1},
        {6, 1},
        {7, 1},
        {8, 0},
        {9, 0}};

    /**
     * Parallel to menuOrder by index; both arrays are overwritten in place when a saved menu order
     * is loaded.
     */
    String[] menuLabels = new String[] {
        "New Tab",
        "New Incognito Tab",
        "Bookmarks",
        "History",
        "Find In Page",
        "Desktop Mode",
        "Reader Mode",
        "Rendering Mode",
        "Share Link",
        "Check For Updates"};

    /**
     * Link dialog defaults in the same {id, enabled} form: seven entries, ids 560 to 566, with the
     * last two disabled.
     */
    int[][] linkOrder = new int[][] {
        {560, 1},
        {561, 1},
        {562, 1},
        {563, 1},
        {564, 1},
        {565, 0},
        {566, 0},};

    String[] linkLabels = new String[] {
        "Open in new tab",
        "Open in incognito tab",
        "Copy link address",
        "Open link",
        "Save link as",
        "Share link",
        "Copy link text"};

    /**
     * Image dialog defaults: ids 780 to 786, with the last two disabled.
     */
    int[][] imageOrder = new int[][] {
        {780, 1},
        {781, 1},
        {782, 1},
        {783, 1},
        {784, 1},
        {785, 0},
        {786, 0}};

    String[] imageLabels = new String[] {
        "Open link in new tab",
        "Open image in new tab",
        "Copy link address",
        "Download image",
        "Open image",
        "Save image as",
        "Share link"};

    /**
     * The editor view and OverflowEditor are inflated only while no dialog exists; once
     * buildEditDialog has run they are reused, and only the title and the data change.
     */
    static void showEditMenuDialog(DisplaySettingsActivity activity) {
        if (activity.editDialog == null) {
            activity.editLinkView = activity.getLayoutInflater().inflate(R.layout.edit_link_dialog, null);
            activity.editorHelper = new OverflowEditor(activity, activity.editLinkView);
        }
        ((TextView) activity.editLinkView.findViewById(R.id.edit_dialog_title)).setText("Edit Overflow Menu");
        // Saved order is "id:enabled:label" entries separated by commas
        String saved = AppPreferences.getOrder("menuorder");
        if (saved != null) {
            // Each saved entry overwrites the row at its index, e.g. "3:0:History" at index 2
            // becomes {3, 0} with the label History. Any enabled field other than exactly "1"
            // counts as disabled. The saved string may hold no more entries than the array (10
            // here), and each entry needs three colon-separated parts with a numeric id, or
            // parsing throws. Labels cannot contain commas or colons.
            String[] entries = saved.split(",");
            for (int i = 0; i < entries.length; i++) {
                String[] parts = entries[i].split(":");
                int enabled = parts[1].equals("1") ? 1 : 0;
                activity.menuOrder[i] = new int[]{Integer.parseInt(parts[0]), enabled};
                activity.menuLabels[i] = parts[2];
            }
        }
        activity.currentOrder = activity.menuOrder;
        activity.currentLabels = activity.menuLabels;
        // The helper is refreshed only after currentOrder and currentLabels point at the menu
        // pair, and the dialog is built after that.
        activity.editorHelper.refresh();
        activity.buildEditDialog();
        activity.editDialog.show();
        // The menu list is the longest, so its height is the screen height
        // minus 112dp rather than wrapping the content.
        activity.editDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(112));
        // Set after show(). Clicks are handled later on the same thread, so the key is in place
        // before any save, reset or cancel click is processed.
        activity.orderKey = "menuorder";
    }

    static void showEditLinkDialog(DisplaySettingsActivity activity) {
        if (activity.editDialog == null) {
            activity.editLinkView = activity.getLayoutInflater().inflate(R.layout.edit_link_dialog, null);
            activity.editorHelper = new OverflowEditor(activity, activity.editLinkView);
        }
        ((TextView) activity.editLinkView.findViewById(R.id.edit_dialog_title)).setText("Edit Link Dialog");
        // Same parsing as the menu editor, into linkOrder and linkLabels; a saved string may hold
        // at most seven entries.
        String saved = AppPreferences.getOrder("linkorder");
        if (saved != null) {
            String[] entries = saved.split(",");
            for (int i = 0; i < entries.length; i++) {
                String[] parts = entries[i].split(":");
                int enabled = parts[1].equals("1") ? 1 : 0;
                activity.linkOrder[i] = new int[]{Integer.parseInt(parts[0]), enabled};
                activity.linkLabels[i] = parts[2];
            }
        }
        activity.currentOrder = activity.linkOrder;
        activity.currentLabels = activity.linkLabels;
        activity.editorHelper.refresh();
        activity.buildEditDialog();
        activity.editDialog.show();
        // Full width, with the height wrapping the content.
        activity.editDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        activity.orderKey = "linkorder";
    }

    static void showEditImageDialog(DisplaySettingsActivity activity) {
        if (activity.editDialog == null) {
            activity.editLinkView = activity.getLayoutInflater().inflate(R.layout.edit_link_dialog, null);
            activity.editorHelper = new OverflowEditor(activity, activity.editLinkView);
        }
        ((TextView) activity.editLinkView.findViewById(R.id.edit_dialog_title)).setText("Edit Image Dialog");
        // Same parsing again, into imageOrder and imageLabels, also with at most seven entries.
        String saved = AppPreferences.getOrder("imageorder");
        if (saved != null) {
            String[] entries = saved.split(",");
            for (int i = 0; i < entries.length; i++) {
                String[] parts = entries[i].split(":");
                int enabled = parts[1].equals("1") ? 1 : 0;
                activity.imageOrder[i] = new int[]{Integer.parseInt(parts[0]), enabled};
                activity.imageLabels[i] = parts[2];
            }
        }
        activity.currentOrder = activity.imageOrder;
        activity.currentLabels = activity.imageLabels;
        activity.editorHelper.refresh();
        activity.buildEditDialog();
        activity.editDialog.show();
        activity.editDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        activity.orderKey = "imageorder";
    }

    // Page text size
    static String getTextSizeLabel() {
        // Only exact matches count: 50, 75, 100, 150 and 200 map to labels, and any other stored
        // size, such as 120, keeps the default Normal.
        String val = "Normal";
        switch (AppPreferences.getTextSize()) {
            case 50:
                val = "Smallest";
                break;
            case 75:
                val = "Small";
                break;
            case 100:
                val = "Normal";
                break;
            case 150:
                val = "Large";
                break;
            case 200:
                val = "Largest";
                break;
        }
        return val;
    }

    // Builds the edit dialog on first use
    final void buildEditDialog() {
        // Runs its body only while editDialog is null, so the save, reset and cancel listeners and
        // the rearrange toast are set up once per activity. It needs editLinkView inflated and
        // context assigned first.
        if (editDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(editLinkView);
            editDialog = builder.create();
            editLinkView.findViewById(R.id.save).setOnClickListener(new EditSaveListener(this));
            editLinkView.findViewById(R.id.reset).setOnClickListener(new EditResetListener(this));
            editLinkView.findViewById(R.id.cancel).setOnClickListener(new EditCancelListener(this));
            DisplayUtils.showToast(context, "Long press to rearrange");
        }
    }

    static void showTextSizeDialog(DisplaySettingsActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.title_text_size));
        // Map the stored percentage to its position in the text size list
        int checked = AppPreferences.getTextSize();
        switch (checked) {
            case 50:
                checked = 4;
                break;
            case 75:
                checked = 3;
                break;
            case 100:
                checked = 2;
                break;
            case 150:
                checked = 1;
                break;
            case 200:
                checked = 0;
                break;
            default:
                break;
        }
        builder.setSingleChoiceItems(R.array.text_size, checked, new TextSizeChoiceListener(activity));
        builder.setNeutralButton(activity.getResources().getString(R.string.action_ok), new TextSizeOkListener(activity));
        builder.show();
    }

    /**
     * The stored rendering mode is used directly as the checked position, so modes 0 to 3 must
     * follow the order normal, inverted, grayscale, inverted grayscale.
     */
    static void showRenderingDialog(DisplaySettingsActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle(activity.getResources().getString(R.string.rendering_mode));
        builder.setSingleChoiceItems(new CharSequence[]{activity.context.getString(R.string.name_normal),
                activity.context.getString(R.string.name_inverted), activity.context.getString(R.string.name_grayscale),
                activity.context.getString(R.string.name_inverted_grayscale)}, AppPreferences.getRenderingMode(),
                new RenderingChoiceListener(activity));
        builder.setNeutralButton(activity.getResources().getString(R.string.action_ok), new RenderingOkListener(activity));
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.display_settings);
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        displayPrefs = AppPreferences.getInstance();
        context = this;
        // One instance of each listener is shared by every row and every checkbox.
        DisplayRowListener click = new DisplayRowListener(this);
        DisplayCheckedListener check = new DisplayCheckedListener(this);

        RelativeLayout rEditMenu = (RelativeLayout) findViewById(R.id.rEditMenu);
        RelativeLayout rEditLink = (RelativeLayout) findViewById(R.id.rEditLinkDialog);
        RelativeLayout rEditImage = (RelativeLayout) findViewById(R.id.rEditImageDialog);

        RelativeLayout rHideStatusBar = (RelativeLayout) findViewById(R.id.rHideStatusBar);
        // The resize-window row gets the shared click listener directly, without a local variable.
        findViewById(R.id.rResizeWindow).setOnClickListener(click);
        RelativeLayout rStackTabsTop = (RelativeLayout) findViewById(R.id.rStackTabsTop);
        RelativeLayout rDrawerCards = (RelativeLayout) findViewById(R.id.rDrawerCards);
        RelativeLayout rFullScreen = (RelativeLayout) findViewById(R.id.rFullScreen);
        RelativeLayout rWideViewPort = (RelativeLayout) findViewById(R.id.rWideViewPort);
        RelativeLayout rOverView = (RelativeLayout) findViewById(R.id.rOverView);
        RelativeLayout rTextReflow = (RelativeLayout) findViewById(R.id.rTextReflow);
        RelativeLayout rTextSize = (RelativeLayout) findViewById(R.id.rTextSize);
        RelativeLayout rRendering = (RelativeLayout) findViewById(R.id.layoutRendering);
        RelativeLayout rDarkTheme = (RelativeLayout) findViewById(R.id.rDarkTheme);


        rEditMenu.setOnClickListener(click);
        rEditLink.setOnClickListener(click);
        rEditImage.setOnClickListener(click);

        rHideStatusBar.setOnClickListener(click);
        rStackTabsTop.setOnClickListener(click);
        rDrawerCards.setOnClickListener(click);
        rFullScreen.setOnClickListener(click);
        rWideViewPort.setOnClickListener(click);
        rOverView.setOnClickListener(click);
        rTextReflow.setOnClickListener(click);
        rTextSize.setOnClickListener(click);
        rRendering.setOnClickListener(click);
        rDarkTheme.setOnClickListener(click);

        hideStatusBarBox = (CheckBox) findViewById(R.id.cbHideStatusBar);
        stackTabsTopBox = (CheckBox) findViewById(R.id.cbStackTabsTop);
        resizeWindowBox = (CheckBox) findViewById(R.id.cbResizeWindow);
        drawerCardsBox = (CheckBox) findViewById(R.id.cbDrawerCards);
        fullScreenBox = (CheckBox) findViewById(R.id.cbFullScreen);
        wideViewPortBox = (CheckBox) findViewById(R.id.cbWideViewPort);
        overViewBox = (CheckBox) findViewById(R.id.cbOverView);
        textReflowBox = (CheckBox) findViewById(R.id.cbTextReflow);
        darkThemeBox = (CheckBox) findViewById(R.id.cbDarkTheme);

        // Checkboxes are seeded before the change listener is attached, so restoring the saved
        // state does not fire it.
        hideStatusBarBox.setChecked(AppPreferences.getHideStatusBar());
        resizeWindowBox.setChecked(AppPreferences.getAdjustResize());
        stackTabsTopBox.setChecked(AppPreferences.isStackTabsTop());
        drawerCardsBox.setChecked(AppPreferences.isDrawerCards());
        fullScreenBox.setChecked(AppPreferences.getFullScreen());
        wideViewPortBox.setChecked(AppPreferences.isWideViewPort());
        overViewBox.setChecked(AppPreferences.isOverView());
        textReflowBox.setChecked(AppPreferences.isTextReflow());
        darkThemeBox.setChecked(AppPreferences.isDarkTheme());

        hideStatusBarBox.setOnCheckedChangeListener(check);
        resizeWindowBox.setOnCheckedChangeListener(check);
        stackTabsTopBox.setOnCheckedChangeListener(check);
        drawerCardsBox.setOnCheckedChangeListener(check);
        fullScreenBox.setOnCheckedChangeListener(check);
        wideViewPortBox.setOnCheckedChangeListener(check);
        overViewBox.setOnCheckedChangeListener(check);
        textReflowBox.setOnCheckedChangeListener(check);
        darkThemeBox.setOnCheckedChangeListener(check);


        renderText = (TextView) findViewById(R.id.renderText);
        textSizeText = (TextView) findViewById(R.id.textSize);
        textSizeText.setText(getTextSizeLabel());

        // Uses the same mode-to-label order as showRenderingDialog; a mode outside 0 to 3 leaves
        // the layout's own text in place.
        switch (AppPreferences.getRenderingMode()) {
            case 0:
                renderText.setText(context.getString(R.string.name_normal));
                break;
            case 1:
                renderText.setText(context.getString(R.string.name_inverted));
                break;
            case 2:
                renderText.setText(context.getString(R.string.name_grayscale));
                break;
            case 3:
                renderText.setText(context.getString(R.string.name_inverted_grayscale));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including up, closes the screen.
        finish();
        return true;
    }
}
