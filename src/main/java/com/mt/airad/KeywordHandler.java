package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class KeywordHandler extends Handler {
	private MultiAD ct;

	KeywordHandler(MultiAD ct) {
		this.ct = ct;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The keyword is stored on ct before applyKeyword runs.
		String str = (String) msg.obj; // get keyword
		ct.keyword = str;
		MultiAD.applyKeyword(ct, str);
	}

}
