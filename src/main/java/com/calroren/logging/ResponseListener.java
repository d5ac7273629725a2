package com.calroren.logging;

interface ResponseListener {
    public void onResult(HttpRequestTask task, int statusCode, Object data);
}
