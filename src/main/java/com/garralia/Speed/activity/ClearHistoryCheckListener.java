/*
 * Flips the tapped CheckedTextView and mirrors its new state into index 0 of the flags array it
 * was given, which ApplyOptionsListener reads to decide whether history is cleared.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.widget.CheckedTextView;

// toggles the first flag of the options dialog
final class ClearHistoryCheckListener implements View.OnClickListener
{
    final BrowserActivity activity;

    final int[] flags;
    ClearHistoryCheckListener(final BrowserActivity activity, final int[] initFlags)
    {
        this.activity = activity;

        flags = initFlags;
    }
    @Override
    public final void onClick(View v)
    {
        final CheckedTextView check = (CheckedTextView)v;
        check.setChecked(!check.isChecked());

        // The state is read after the flip, so a newly checked box stores 1 and a newly unchecked
        // one stores 0.
        if (check.isChecked())
            flags[0] = 1;

        else flags[0] = 0;
    }
}
