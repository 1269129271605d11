/*
 * Confirm button of the text-size dialog: stores the slider position as the reading text size and
 * persists it.
 */
package com.garralia.Speed.activity;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.garralia.Speed.preferences.AppPreferences;

final class TextSizeConfirmListener implements DialogInterface.OnClickListener {

	final ReadingActivity activity;

	final SeekBar bar;

	TextSizeConfirmListener(ReadingActivity reader, SeekBar seekBar) {
		activity = reader;
		bar = seekBar;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The slider position is kept raw; toTextSize converts it when applied, here and in
		// TextSizeSeekListener.
		activity.textSize = bar.getProgress();
		activity.bodyText.setTextSize(ReadingActivity.toTextSize(activity.textSize));
		bar.getProgress();
		AppPreferences.saveReadingTextSize(activity.textSize);
	}
}
