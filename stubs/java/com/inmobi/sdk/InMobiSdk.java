// Stand-in for the InMobi SDK's entry point (ad service, not rebuilt).
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
	public static void init(Context context, String accountId) {
	}
}
