/*
 * A Handler subclass whose message handling only defers to the base Handler.
 */
package com.selnelia.njl.actv.handler;

import android.os.Handler;
import android.os.Message;

public class NewsHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
