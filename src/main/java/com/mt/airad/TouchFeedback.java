/*
 * Sets a multiply filter on the touched view's background on press and clears it on release or
 * cancel.
 */
package com.mt.airad;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

/** Darkens a dialog button while it is pressed; the click itself goes on to the button. */
final class TouchFeedback implements View.OnTouchListener {
	private DownloadDialogs dialogs;

	TouchFeedback(DownloadDialogs dialogs) {
		this.dialogs = dialogs;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Multiplying by grey scales each colour channel by 170/255, to about two thirds.
			view.getBackground().setColorFilter(0xFFAAAAAA, PorterDuff.Mode.MULTIPLY);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			view.getBackground().clearColorFilter();
		}
		// The event is left unconsumed, so the view's own handling, and with it its
		// OnClickListener, still runs.
		return false;
	}
}
