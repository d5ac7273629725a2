/*
 * Forwards each message posted by its HttpRequestTask to the task's current listener on the
 * handler's thread, holding the task's lock; messages that arrive while no listener is set are
 * dropped.
 */
package com.calroren.logging;

import android.os.Handler;
import android.os.Message;

final class ResponseHandler extends Handler {
    private HttpRequestTask owner;

    ResponseHandler(HttpRequestTask task) {
        owner = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        synchronized (owner.lock) {
            if (owner.listener != null) {
                switch (msg.what) {
                    case 0: // complete
                        owner.listener.onResult(owner, msg.arg1, msg.obj);
                        break;
                }
            }
        }
    }
}
