package com.garralia.Speed.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.activity.LicenseActivity;
import com.garralia.Speed.activity.MainActivity;
import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.utils.IntentUtils;
import com.garralia.Speed.view.WebViewFrame;
import com.garralia.Speed.view.XWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings screens, started as a user does, and what the browser makes of their settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String PAGE = "https://example.com/page";

    @Before
    public void bindPreferences() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<MainActivity> browser() {
        return browser(PAGE);
    }

    // The launcher with a VIEW intent, in the layout mode stored
    private static ActivityController<MainActivity> browser(String url) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url), context, MainActivity.class)).setup();
        idle();
        return controller;
    }

    private static <T extends Activity> T screen(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    // The hub, opened from the running browser's overflow menu
    private static SettingsActivity settings(BrowserActivity browser) {
        overflow(browser, R.id.action_settings);
        return started(browser, SettingsActivity.class);
    }

    // The screen the last tap started, checked for its class and built as Android would
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    // Taps a view of the last dialog
    private static void tapIn(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    // The ids of a view group's children, in order
    private static List<Integer> ids(View group) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            ids.add(((ViewGroup) group).getChildAt(i).getId());
        }
        return ids;
    }

    // The row at position of the order editor's list in the last dialog
    private static RecyclerView.ViewHolder row(int position) {
        return ((RecyclerView) dialog().findViewById(R.id.edit_list)).findViewHolderForAdapterPosition(position);
    }

    // Types into the last dialog's text field and presses OK
    private static void enter(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    // Picks an entry of the last single-choice dialog
    private static void choose(int index) {
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    // Opens the browser's overflow menu and taps the entry
    private static void overflow(BrowserActivity browser, int id) {
        browser.findViewById(R.id.overflow_icon).performClick();
        ((PopupWindow) field(browser, "overflowPopup")).getContentView().findViewById(id).performClick();
        idle();
    }

    // Types words into the URL bar and sends them; the URL the current tab then loads
    private static String search(BrowserActivity browser, String words) {
        TextView bar = (TextView) browser.findViewById(R.id.search);
        bar.setText(words);
        bar.onEditorAction(EditorInfo.IME_ACTION_GO);
        return shadowOf(browser.getCurrentWebView().getWebView()).getLastLoadedUrl();
    }

    private static WebSettings tabSettings(BrowserActivity browser, int index) {
        return ((XWebView) ((List) field(browser, "normalTabs")).get(index)).getWebView().getSettings();
    }

    /** The overflow's settings entry opens the hub; on return the browser and every tab apply the settings. */
    @Test
    public void openSettingsFromOverflowAndReapplyOnReturn() {
        ActivityController<MainActivity> controller = browser();
        MainActivity browser = controller.get();
        overflow(browser, R.id.action_new_tab);
        // A resume that did not come from the settings applies nothing
        AppPreferences.setWideViewPort(true);
        controller.pause().resume();
        assertFalse(tabSettings(browser, 0).getUseWideViewPort());

        SettingsActivity hub = settings(browser);
        tap(hub, R.id.rSearchEngine);
        choose(3);
        assertEquals(3, AppPreferences.getSearchEngine());
        hub.finish();
        controller.pause().resume();
        assertEquals("https://www.bing.com/search?q=kittens", search(browser, "kittens"));
        assertTrue(tabSettings(browser, 0).getUseWideViewPort());
        assertTrue(tabSettings(browser, 1).getUseWideViewPort());
    }

    /** The hub's rows open the Display, Advanced, Privacy and About screens. */
    @Test
    public void hubRowsOpenTheScreens() {
        SettingsActivity hub = screen(SettingsActivity.class);
        tap(hub, R.id.rDisplay);
        started(hub, DisplaySettingsActivity.class);
        tap(hub, R.id.rAdvanced);
        started(hub, AdvancedSettingsActivity.class);
        tap(hub, R.id.rPrivacy);
        started(hub, PrivacySettingsActivity.class);
        tap(hub, R.id.rAbout);
        started(hub, AboutSettingsActivity.class);
    }

    /** The layout dialog stores the mode the browser is next built in; CANCEL puts back the one it opened with. */
    @Test
    public void layoutModeIsUsedWhenTheBrowserIsNextBuilt() {
        ActivityController<MainActivity> controller = browser();
        MainActivity browser = controller.get();
        SettingsActivity hub = settings(browser);
        tap(hub, R.id.rLayout);
        assertTrue(((CompoundButton) dialog().findViewById(R.id.radioDrawers)).isChecked());
        tapIn(R.id.textBottom);
        assertEquals(1, AppPreferences.getLayoutMode());
        press(AlertDialog.BUTTON_POSITIVE);
        hub.finish();
        controller.pause().resume();
        assertFalse((Boolean) field(browser, "bottomMode"));
        assertTrue((Boolean) field(browser().get(), "bottomMode"));

        tap(hub, R.id.rLayout);
        tapIn(R.id.radioTablet);
        assertEquals(3, AppPreferences.getLayoutMode());
        tapIn(R.id.cancel);
        assertEquals(1, AppPreferences.getLayoutMode());
        assertFalse(dialog().isShowing());
    }

    /** Turning Flash on asks how it loads; YES and NO are stored, cancelling checks the player's package. */
    @Test
    public void flashOptionAndItsDialog() {
        SettingsActivity hub = screen(SettingsActivity.class);
        tap(hub, R.id.rFlash);
        assertTrue(hub.flashToggle.isChecked() && AppPreferences.isFlashEnabled());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, AppPreferences.getFlashState());
        tap(hub, R.id.rFlash);
        assertFalse(AppPreferences.isFlashEnabled());
        tap(hub, R.id.rFlash);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, AppPreferences.getFlashState());
        // Cancelled without the player: a warning, and Flash goes off whatever was answered before
        tap(hub, R.id.rFlash);
        tap(hub, R.id.rFlash);
        dialog().cancel();
        idle();
        assertEquals(hub.getString(R.string.dialog_adobe_not_installed), shadowOf(dialog()).getMessage().toString());
        assertFalse(AppPreferences.isFlashEnabled());
        assertEquals(0, AppPreferences.getFlashState());

        PackageInfo player = new PackageInfo();
        player.packageName = "com.adobe.flashplayer";
        player.applicationInfo = new ApplicationInfo();
        player.applicationInfo.packageName = player.packageName;
        shadowOf(hub.getPackageManager()).installPackage(player);
        // With the player, a first question cancelled turns only the switch off; an answered one stays on
        tap(hub, R.id.rFlash);
        dialog().cancel();
        idle();
        assertFalse(AppPreferences.isFlashEnabled());
        tap(hub, R.id.rFlash);
        press(AlertDialog.BUTTON_NEGATIVE);
        tap(hub, R.id.rFlash);
        tap(hub, R.id.rFlash);
        AlertDialog question = dialog();
        question.cancel();
        idle();
        assertEquals(question, dialog());
        assertTrue(AppPreferences.isFlashEnabled());
        assertEquals(1, AppPreferences.getFlashState());
    }

    /** The hub's switches are stored and "reload settings" shows them; the browser reads them (tabs-button
     * gesture, new windows, tab side on return; alternative layout and night mode when next built). */
    @Test
    public void hubSwitchesAreStoredAndRead() {
        ActivityController<MainActivity> controller = browser();
        MainActivity browser = controller.get();
        SettingsActivity hub = settings(browser);
        tap(hub, R.id.rCheckBoxA);
        hub.toggleS.performClick();
        hub.toggleT.performClick();
        hub.toggleU.performClick();
        tap(hub, R.id.rCheckBoxB);
        assertTrue(AppPreferences.getAlternativeLayout() && AppPreferences.getTabsButtonGesture()
                && AppPreferences.getTabWindowMode() && AppPreferences.isNightMode() && AppPreferences.getNewTabOnLeft());
        hub.checkBoxB.setOnCheckedChangeListener(null);
        hub.checkBoxB.setChecked(false);
        tap(hub, R.id.rReload);
        assertTrue(hub.checkBoxB.isChecked());
        hub.finish();
        controller.pause().resume();
        assertEquals(field(browser, "browserTouch"),
                shadowOf((View) field(browser, "currentTabsIcon")).getOnTouchListener());
        assertTrue((Boolean) field(browser, "tabWindowMode"));
        assertFalse(((LinearLayoutManager) browser.getNormalRecycler().getLayoutManager()).getReverseLayout());
        MainActivity next = browser().get();
        assertTrue(((View) field(next, "webViewFrame")).getParent() instanceof FrameLayout);
        assertTrue((Boolean) field(field(next, "captureCallback"), "nightMode"));
    }

    /** Search engine, custom search URL, home page and URL bar mode, as the browser uses them. */
    @Test
    public void searchHomePageAndUrlMode() {
        SettingsActivity hub = screen(SettingsActivity.class);
        tap(hub, R.id.rSearchEngine);
        choose(0);
        enter("https://search.example/?q=");
        tap(hub, R.id.rHomepage);
        enter("https://home.example/");
        tap(hub, R.id.rUrlMode);
        choose(2);
        assertEquals(0, AppPreferences.getSearchEngine());
        assertEquals(2, AppPreferences.getUrlDisplayMode());
        MainActivity browser = browser().get();
        assertEquals("https://search.example/?q=kittens", search(browser, "kittens"));
        browser.openUrl("https://www.example.com/page", true);
        assertEquals("example.com", ((TextView) browser.findViewById(R.id.search)).getText().toString());
        overflow(browser, R.id.action_new_tab);
        assertEquals("https://home.example/", shadowOf(browser.getCurrentWebView().getWebView()).getLastLoadedUrl());
        // A custom URL that is not http(s) falls back to Google
        tap(hub, R.id.rSearchEngine);
        choose(0);
        enter("search.example/?q=");
        assertEquals("https://www.google.com/search?client=lightning&ie=UTF-8&oe=UTF-8&q=kittens",
                search(browser().get(), "kittens"));
    }

    /** Display edits the overflow menu's order and entries; the browser rebuilds the menu on return. */
    @Test
    public void overflowMenuEditedAndRebuiltOnReturn() {
        ActivityController<MainActivity> controller = browser();
        MainActivity browser = controller.get();
        SettingsActivity hub = settings(browser);
        tap(hub, R.id.rDisplay);
        DisplaySettingsActivity display = started(hub, DisplaySettingsActivity.class);
        tap(display, R.id.rEditMenu);
        row(4).itemView.performClick();
        RecyclerView list = (RecyclerView) dialog().findViewById(R.id.edit_list);
        new OverflowEditor.MoveCallback(display.editorHelper).onMove(list, row(3), row(0));
        tapIn(R.id.save);
        assertArrayEquals(new int[] {3, 0, 1, 2, 5, 6, 7}, AppPreferences.getMenuOrder());
        display.finish();
        hub.finish();
        controller.pause().resume();
        assertEquals(Arrays.asList(R.id.menu_actions, R.id.action_history, R.id.action_new_tab, R.id.incognito_tab,
                R.id.action_bookmarks, R.id.action_desktop_mode, R.id.action_reading_mode, R.id.action_rendering_mode,
                R.id.action_settings), ids(((PopupWindow) field(browser, "overflowPopup")).getContentView()));
        // RESET drops the stored order
        tap(display, R.id.rEditMenu);
        tapIn(R.id.reset);
        assertNull(AppPreferences.getOrder("menuorder"));
    }

    /** The link and image dialog entries; a link dialog with every entry off falls back to the default. */
    @Test
    public void linkAndImageDialogEntries() {
        DisplaySettingsActivity display = screen(DisplaySettingsActivity.class);
        tap(display, R.id.rEditImageDialog);
        row(2).itemView.performClick();
        tapIn(R.id.save);
        tap(display, R.id.rEditLinkDialog);
        for (int i = 0; i < 5; i++) {
            row(i).itemView.performClick();
        }
        tapIn(R.id.save);
        assertArrayEquals(new int[] {780, 781, 783, 784}, AppPreferences.getImageMenuOrder());
        assertArrayEquals(new int[0], AppPreferences.getLinkMenuOrder());
        MainActivity browser = browser().get();
        assertEquals(Arrays.asList(R.id.url, R.id.blockUrl, R.id.newTabImageLink, R.id.newTabImage, R.id.downloadImage,
                R.id.openImage), ids(field(browser, "imageDialogContent")));
        assertEquals(Arrays.asList(R.id.url, R.id.blockUrl, R.id.newTab1, R.id.newTab2, R.id.copyLink, R.id.openLink,
                R.id.saveLink), ids(field(browser, "linkDialogContent")));
        assertNull(AppPreferences.getOrder("linkorder"));
    }

    /** The Display checkboxes are stored and the browser applies them. */
    @Test
    public void displayCheckboxes() {
        DisplaySettingsActivity display = screen(DisplaySettingsActivity.class);
        for (int row : new int[] {R.id.rHideStatusBar, R.id.rStackTabsTop, R.id.rDrawerCards, R.id.rFullScreen,
                R.id.rWideViewPort, R.id.rOverView, R.id.rTextReflow, R.id.rDarkTheme}) {
            tap(display, row);
        }
        // The resize row has no listener; its box is tapped itself
        display.resizeWindowBox.performClick();
        assertTrue(AppPreferences.getHideStatusBar() && AppPreferences.isStackTabsTop() && AppPreferences.isDrawerCards()
                && AppPreferences.getFullScreen() && AppPreferences.isWideViewPort() && AppPreferences.isOverView()
                && AppPreferences.isTextReflow() && AppPreferences.isDarkTheme() && AppPreferences.getAdjustResize());
        MainActivity browser = browser().get();
        WindowManager.LayoutParams window = browser.getWindow().getAttributes();
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                window.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        assertTrue(field(browser, "webViewFrame") instanceof WebViewFrame);
        WebSettings settings = tabSettings(browser, 0);
        assertTrue(settings.getUseWideViewPort() && settings.getLoadWithOverviewMode());
        assertEquals(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING, settings.getLayoutAlgorithm());
        assertFalse(browser.isLightTheme());
        AppPreferences.setLayoutMode(1);
        assertTrue((Boolean) field(field(browser().get(), "drawerController"), "shortCardMode"));
    }

    /** The page text size is stored, shown on its row and used as every tab's text zoom. */
    @Test
    public void pageTextSize() {
        DisplaySettingsActivity display = screen(DisplaySettingsActivity.class);
        tap(display, R.id.rTextSize);
        choose(1);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(150, AppPreferences.getTextSize());
        assertEquals("Large", display.textSizeText.getText().toString());
        assertEquals(150, tabSettings(browser().get(), 0).getTextZoom());
    }

    /** The default rendering mode is stored, named on its row and applied to the tabs. */
    @Test
    public void defaultRenderingMode() {
        DisplaySettingsActivity display = screen(DisplaySettingsActivity.class);
        tap(display, R.id.layoutRendering);
        choose(2);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(2, AppPreferences.getRenderingMode());
        assertEquals(display.getString(R.string.name_grayscale), display.renderText.getText().toString());
        assertEquals(View.LAYER_TYPE_SOFTWARE, browser().get().getCurrentWebView().getWebView().getLayerType());
    }

    /** The Advanced checkboxes are stored and read by the browser; the intercept message can be hidden. */
    @Test
    public void advancedCheckboxes() {
        AdvancedSettingsActivity advanced = screen(AdvancedSettingsActivity.class);
        for (int row : new int[] {R.id.rOpenLinksBackground, R.id.rRestoreTabs, R.id.rExitOnTabClose,
                R.id.rHardwareRendering, R.id.rInterceptVideo}) {
            tap(advanced, row);
        }
        assertTrue(AppPreferences.isOpenLinksBackground() && AppPreferences.getRestoreLostTabs()
                && AppPreferences.getCloseAppOnLastTab() && AppPreferences.isHardwareRendering()
                && AppPreferences.getInterceptVideos());
        // OK with the box unticked keeps the message, which comes again the next time
        AlertDialog first = dialog();
        tapIn(R.id.ok);
        assertFalse(first.isShowing());
        assertTrue(AppPreferences.isShowInterceptMessage());
        tap(advanced, R.id.rInterceptVideo);
        tap(advanced, R.id.rInterceptVideo);
        AlertDialog message = dialog();
        assertTrue(message != first && message.isShowing());
        tapIn(R.id.hide_message);
        tapIn(R.id.ok);
        assertFalse(message.isShowing());
        assertFalse(AppPreferences.isShowInterceptMessage());
        tap(advanced, R.id.rInterceptVideo);
        tap(advanced, R.id.rInterceptVideo);
        assertEquals(message, dialog());

        ActivityController<MainActivity> controller = browser();
        MainActivity browser = controller.get();
        assertTrue((Boolean) field(browser, "backgroundTabs"));
        assertTrue((Boolean) field(browser, "closeAppOnLast"));
        assertEquals(View.LAYER_TYPE_HARDWARE, browser.getCurrentWebView().getWebView().getLayerType());
        controller.pause();
        assertEquals(2, ((List) field(browser("https://example.com/other").get(), "normalTabs")).size());
    }

    /** Privacy stores what is cleared on exit; "clear history now" runs when the browser is back. */
    @Test
    public void privacySettings() {
        ActivityController<MainActivity> controller = browser();
        MainActivity browser = controller.get();
        HistoryDatabase.getInstance(browser).addHistoryEntry("Page", PAGE);
        SettingsActivity hub = settings(browser);
        tap(hub, R.id.rPrivacy);
        PrivacySettingsActivity privacy = started(hub, PrivacySettingsActivity.class);
        for (int row : new int[] {R.id.rClearCacheExit, R.id.rClearHistoryExit, R.id.rClearCookiesExit, R.id.rClearHistory}) {
            tap(privacy, row);
        }
        assertTrue(AppPreferences.getClearCacheExit() && AppPreferences.getClearHistoryExit()
                && AppPreferences.getClearCookiesExit() && AppPreferences.getClearHistoryPending());
        assertEquals(1, HistoryDatabase.searchHistory("example").size());
        controller.pause().resume();
        assertFalse(AppPreferences.getClearHistoryPending());
        assertEquals(0, HistoryDatabase.searchHistory("example").size());
        CookieManager.getInstance().setCookie(PAGE, "a=b");
        browser.exitBrowser();
        assertNull(CookieManager.getInstance().getCookie(PAGE));
    }

    /** About shows the version and the changelog, the tenth tap opens the comic, and the source and licence rows. */
    @Test
    public void aboutRows() {
        AboutSettingsActivity about = screen(AboutSettingsActivity.class);
        assertEquals("5.7.5", ((TextView) about.findViewById(R.id.versionCode)).getText().toString());
        tap(about, R.id.layoutLicense);
        started(about, LicenseActivity.class);
        for (int i = 0; i < 9; i++) {
            tap(about, R.id.layoutVersion);
        }
        assertTrue(((TextView) dialog().findViewById(R.id.help_text)).getText().toString().contains("1.0"));
        assertNull(shadowOf(about).getNextStartedActivity());
        tap(about, R.id.layoutVersion);
        assertEquals("http://imgs.xkcd.com/comics/compiling.png", shadowOf(about).getNextStartedActivity().getDataString());
        assertTrue(about.isFinishing());
        tap(about, R.id.layoutSource);
        Intent source = shadowOf(about).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), source.getComponent().getClassName());
        assertEquals("developer@mail.example", source.getDataString());
    }

    /** Intercepting all videos starts with the browser, which says so once, and stops when turned off. */
    @Test
    public void interceptAllVideos() {
        AdvancedSettingsActivity advanced = screen(AdvancedSettingsActivity.class);
        tap(advanced, R.id.rInterceptVideo);
        ActivityController<MainActivity> controller = browser();
        assertEquals("Intercept all videos enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(ReflectionHelpers.getStaticField(IntentUtils.class, "context") != null);
        overflow(controller.get(), R.id.action_settings);
        ShadowToast.reset();
        tap(advanced, R.id.rInterceptVideo);
        controller.pause().resume();
        assertNull(ReflectionHelpers.getStaticField(IntentUtils.class, "context"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
