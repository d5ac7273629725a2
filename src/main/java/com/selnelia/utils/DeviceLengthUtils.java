package com.selnelia.utils;

import android.content.Context;

public class DeviceLengthUtils {

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
