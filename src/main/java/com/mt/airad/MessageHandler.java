package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	private MultiAD ct;

	MessageHandler(MultiAD ct) {
		this.ct = ct;
	}

	@Override
	public final void handleMessage(Message msg) {
		// what picks the message kind; obj must be a String or the cast throws.
		int iMsgType = msg.what; // 消息类型
		String str = (String) msg.obj; // 获取消息内容
		MultiAD.dispatchMessage(ct, iMsgType, str);
	}

}
