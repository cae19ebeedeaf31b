/*
 * Forwards each message's what code and String obj to MultiAD.dispatchMessage for the stored
 * MultiAD.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	private MultiAD multiAD;

	MessageHandler(MultiAD multiAD) {
		this.multiAD = multiAD;
	}

	@Override
	public final void handleMessage(Message msg) {
		MultiAD.dispatchMessage(multiAD, msg.what, (String) msg.obj);
	}

}
