package com.garralia.Speed.activity;

import com.garralia.Speed.view.XWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: MainActivity opened with a VIEW intent for -Durl in layout mode
 * -Dmode (0 by default), printing what the browser then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity browser = Browser.start(Integer.getInteger("mode", 0),
                System.getProperty("url", "https://example.com/"));
        XWebView tab = browser.currentWebView;
        System.out.println("tabs: " + (browser.normalTabs.size() + browser.incognitoTabs.size()));
        System.out.println("url: " + tab.getUrl());
        System.out.println("address bar: " + browser.urlInput.getText());
        System.out.println("title: " + tab.getTitle());
    }
}
