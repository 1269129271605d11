/*
 * A dialog click listener with an empty onClick, so pressing its button triggers no action of its
 * own.
 */
package com.garralia.Speed.activity;

import android.content.DialogInterface;

//no-op
final class NoopDialogListener implements DialogInterface.OnClickListener
{
    final BrowserActivity activity;

    NoopDialogListener(final BrowserActivity arg)
    {
        activity = arg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
