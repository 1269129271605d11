/*
 * Restores defaultAction and animates the page-info panel down by offset over 200 ms while its
 * overlay fades out.
 */
package com.garralia.Speed.activity;

import android.view.View;

// slides the menu panel away and fades out the overlay
final class SlideAnimateListener implements View.OnClickListener
{
    final BrowserActivity activity;
    final int offset;
    SlideAnimateListener(final BrowserActivity activity, final int arg)
    {
        this.activity = activity;
        offset = arg;
    }
    
    @Override
    public final void onClick(final View v)
    {
        // animate off the display
        activity.currentAction = activity.defaultAction;
        activity.pageInfoView.animate().translationY(offset).setDuration(200).setInterpolator(activity.decelerator);
        // The fade starts 50 ms later and ends at 250 ms, after the panel's 200 ms slide, so its
        // end listener runs only once both animations are done.
        activity.pageInfoShadow.animate().alpha(0.0f).setDuration(200).setStartDelay(50).setInterpolator(activity.decelerator)
                .setListener(new SlideAnimatorEndListener(this));
    }
}
