/*
 * Live preview while the text-size slider moves. Only TextSizeConfirmListener stores or saves a
 * value.
 */
package com.garralia.Speed.activity;

import android.widget.SeekBar;

final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ReadingActivity activity;

	TextSizeSeekListener(ReadingActivity reader) {
		activity = reader;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// User drags and programmatic changes alike resize the text.
		activity.bodyText.setTextSize(ReadingActivity.toTextSize(progress));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
