package com.selnelia.utils;

import android.content.Context;

public class NetworkUtils {

	public static boolean isNetworkConnected(Context context) {
		return DeviceUtils.getNetworkType(context) != null;
	}
}
