/*
 * Callback that receives a task, its status code (101, 0 or -1) and the matching payload.
 */
package com.calroren.logging;

public interface ResponseListener {
    public void onResult(HttpRequestTask task, int statusCode, Object data);
}
