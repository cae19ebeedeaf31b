package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class KeywordHandler extends Handler {
	private MultiAD multiAD;

	KeywordHandler(MultiAD multiAD) {
		this.multiAD = multiAD;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The keyword is stored on multiAD before applyKeyword runs.
		String str = (String) msg.obj; // get keyword
		multiAD.keyword = str;
		MultiAD.applyKeyword(multiAD, str);
	}

}
