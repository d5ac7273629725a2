// Stand-in for the Millennial Media SDK's entry point (ad service, not rebuilt).
package com.millennialmedia;

import android.app.Activity;

public final class MMSDK {
	public static void initialize(Activity activity) {
	}
}
