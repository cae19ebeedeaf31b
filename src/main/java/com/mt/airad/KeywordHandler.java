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
		String keyword = (String) msg.obj;
		multiAD.keyword = keyword;
		MultiAD.applyKeyword(multiAD, keyword);
	}

}
