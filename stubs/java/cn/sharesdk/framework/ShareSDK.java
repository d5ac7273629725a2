// Stand-in for ShareSDK (sharing service, not rebuilt): nothing to set up for the stand-in share.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
