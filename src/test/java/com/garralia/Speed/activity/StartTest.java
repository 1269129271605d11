/*
 * Starts the browser once per layout mode through Browser.start and checks the result with one
 * shared helper. The helper expects exactly one normal tab, that tab as the current one, and its
 * Robolectric WebView shadow reporting the intent URL as the last load. The tests differ only in
 * the mode number they pass: 0, 1, 2, 3 and 5.
 */
package com.garralia.Speed.activity;

import static org.junit.Assert.assertEquals;

import com.garralia.Speed.view.XWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.Shadows;

/** The launcher opens the URL of its VIEW intent in the first tab, in each layout mode setupUi builds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void opensIntentUrl(int layoutMode) {
        MainActivity browser = Browser.start(layoutMode, "https://example.com/page");
        assertEquals(1, browser.normalTabs.size());
        XWebView tab = (XWebView) browser.normalTabs.get(0);
        assertEquals(tab, browser.currentWebView);
        // The shadow records the URL of the most recent loadUrl call, so the test sees what the
        // tab was asked to open without any page being fetched.
        ShadowWebView web = Shadows.shadowOf(tab.getWebView());
        assertEquals("https://example.com/page", web.getLastLoadedUrl());
    }

    @Test
    public void sideDrawers() {
        opensIntentUrl(0);
    }

    @Test
    public void bottomDrawer() {
        opensIntentUrl(1);
    }

    @Test
    public void cardSwitcher() {
        opensIntentUrl(2);
    }

    @Test
    public void tabletStrips() {
        opensIntentUrl(3);
    }

    @Test
    public void cardPreview() {
        opensIntentUrl(5);
    }
}
