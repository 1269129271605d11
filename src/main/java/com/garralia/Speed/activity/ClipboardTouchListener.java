/*
 * Turns the url bar's right compound drawable into a button. A touch counts as a hit when its x
 * lies within the icon's intrinsic width left of the right padding; every event there is consumed,
 * but only ACTION_UP acts. With the field focused the icon pastes or copies depending on which
 * icon object is current, and without focus it reloads or stops the page.
 */
package com.garralia.Speed.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.garralia.Speed.R;
import com.garralia.Speed.update.DisplayUtils;

// Handles touches on the url bar's right-hand icon: pastes into or copies from the url bar
public final class ClipboardTouchListener implements View.OnTouchListener {

    final UrlBarWatcherHolder browser;

    public ClipboardTouchListener(UrlBarWatcherHolder browser) {
        this.browser = browser;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; without one the touch goes
        // to the field as usual.
        final Drawable rightIcon = browser.activity.urlInput.getCompoundDrawables()[2];
        if (rightIcon == null) {
            return false;
        }

        // For example, width 1000, right padding 20 and a 60 px icon make any x above 920 a hit.
        if (event.getX() > browser.activity.urlInput.getWidth() - browser.activity.urlInput.getPaddingRight() -
                browser.activity.currentIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (browser.activity.urlInput.hasFocus()) {
                    ClipboardManager clipboard = (ClipboardManager)
                            browser.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Compared by identity with the activity's paste and copy icon objects.
                    if (browser.activity.currentIcon == browser.activity.pasteIcon) {
                        // Only plain-text clips are pasted, and only their first item, appended
                        // after the existing text.
                        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription()
                                .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            ClipData.Item text = clipboard.getPrimaryClip().getItemAt(0);
                            browser.activity.urlInput.append(text.getText().toString());
                        }
                    } else if (browser.activity.currentIcon == browser.activity.copyIcon) {
                        ClipData edittextcopy = ClipData.newPlainText("label", browser.activity.urlInput.getText().toString());
                        clipboard.setPrimaryClip(edittextcopy);
                        DisplayUtils.showToast(browser.activity.context, browser.activity.context
                                .getResources().getString(R.string.message_text_copied));
                    }
                } else {
                    browser.activity.reloadOrStop();
                }
            }
            return true;
        }
        return false;
    }

}
