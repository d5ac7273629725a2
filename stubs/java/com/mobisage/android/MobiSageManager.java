// Stand-in for the MobiSage SDK's manager (ad service, not rebuilt).
package com.mobisage.android;

import android.content.Context;

public final class MobiSageManager {
	private static final MobiSageManager INSTANCE = new MobiSageManager();

	public static MobiSageManager getInstance() {
		return INSTANCE;
	}

	public void initMobiSageManager(Context context, String publisherId) {
	}
}
