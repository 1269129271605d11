/*
 * Routes overflow menu taps by view id to actions on BrowserActivity and its current tab. Each
 * case reads currentWebView at click time, so the actions always target whichever tab is current
 * then. Navigation, toggles, bookmarking, find, sharing and update checks all go through this
 * single switch. Some cases only start other activities or dialogs, such as settings, reading
 * mode, page info and the rendering menu.
 */
package com.garralia.Speed.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garralia.Speed.R;
import com.garralia.Speed.settings.SettingsActivity;
import com.garralia.Speed.update.UpdateChecker;
import com.garralia.Speed.utils.IntentUtils;

/**
 * One listener for every entry of the overflow menu. The menu closes first, then the entry acts
 * on the current tab.
 */
final class OverflowItemClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    OverflowItemClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.overflowPopup.dismiss();
        // Ids with no case fall to default and do nothing, although the popup has already been
        // dismissed.
        switch (v.getId()) {
            case R.id.page_info:
                BrowserActivity.showPageInfo(activity);
                break;
            case R.id.bookmark_page:
                // Bookmarking passes the current page and its favicon to the capture callback. The
                // bookmarks entry instead calls onCaptureStarted on the same callback.
                activity.captureCallback.onPageCaptured(activity.currentWebView,
                        activity.currentWebView.getFavicon());
                break;
            case R.id.action_forward:
                activity.currentWebView.goForward();
                break;
            case R.id.action_settings:
                // onResume applies the settings again when the user comes back.
                BrowserActivity.markSettingsChanged(activity);
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                break;
            case R.id.action_new_tab:
                // The two new-tab entries differ only in the last argument, which is true for the
                // incognito entry.
                activity.openTab(null, false, -1, false);
                break;
            case R.id.incognito_tab:
                activity.openTab(null, false, -1, true);
                break;
            case R.id.action_bookmarks:
                activity.captureCallback.onCaptureStarted();
                break;
            case R.id.action_history:
                activity.showOverview();
                break;
            case R.id.action_find:
                // The find bar is added only when it has no parent, because adding a view that
                // already has a parent throws IllegalStateException.
                if (activity.findInPageBar.getParent() == null) {
                    activity.mainLayout.addView(activity.findInPageBar);
                }
                // Focus moves to findQuery before the keyboard step, which needs the focused
                // field.
                activity.findQuery.requestFocus();
                BrowserActivity.postShowFindKeyboard(activity);
                break;
            case R.id.action_desktop_mode:
                // Each tap flips the current tab's desktop flag.
                activity.currentWebView.setDesktopMode(!activity.currentWebView.isDesktopMode());
                break;
            case R.id.action_reading_mode:
                // The reader gets the page through the intent's data.
                activity.startActivity(new Intent(activity, ReadingActivity.class)
                        .setData(Uri.parse(activity.currentWebView.getUrl())));
                break;
            case R.id.action_rendering_mode:
                BrowserActivity.showRenderingMenu(activity);
                break;
            case R.id.action_share:
                IntentUtils.shareUrl(activity, activity.currentWebView.getUrl());
                break;
            case R.id.action_update:
                UpdateChecker.showUpdateCheckDialog(activity);
                break;
            default:
                break;
        }
    }
}
