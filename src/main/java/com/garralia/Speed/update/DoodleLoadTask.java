/*
 * Shows a doodle on the start page by running a loadDoodle call in the current tab, with the
 * address escaped so it can sit inside a JavaScript string literal.
 */
package com.garralia.Speed.update;

import com.garralia.Speed.activity.BrowserActivity;

public final class DoodleLoadTask implements Runnable {

    final String doodleUrl;

    DoodleLoadTask(String doodleUrl) {
        super();
        this.doodleUrl = doodleUrl;
    }

    @Override
    public void run() {
        // Only a page whose address starts with file gets the call, so the script is not run in
        // remote pages.
        if (((BrowserActivity) UpdateChecker.activityRef.get()).getCurrentWebView().getUrl().startsWith("file")) {
            ((BrowserActivity) UpdateChecker.activityRef.get()).getCurrentWebView().loadUrl(script(doodleUrl));
        }
    }

    /**
     * The start page's call that shows the doodle.
     */
    public static String script(String doodleUrl) {
        return "javascript:" + "loadDoodle(\"" + escapeJsString(doodleUrl) + "\");";
    }

    private static String escapeJsString(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e || c == '"' || c == '\'' || c == '\\'
                    || c == '<' || c == '>' || c == '&' || c == '%') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

}
