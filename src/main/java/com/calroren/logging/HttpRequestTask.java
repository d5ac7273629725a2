/*
 * Performs one HTTP request on its own thread and reports each stage through a Handler made with
 * the task, so listener callbacks run on the thread that built it. run() first posts status 101
 * with no data. It then posts either status 0 with the response body as a String or byte[], or
 * status -1 with the Integer 1.
 */
package com.calroren.logging;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class HttpRequestTask extends Thread {
    ResponseListener listener;
    Object lock = new Object();

    private String url;
    private String body = null;
    private int isBinary = 0; // 1 when the response is read as raw bytes

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the task
     * must be created on a thread that has one.
     */
    private Handler mHandler = new ResponseHandler(this);
    /**
     * run() never assigns this; it holds only what setResult stores.
     */
    private Object result = null;

    public HttpRequestTask(String url, String body) {
        this.url = url;
        this.body = body;
    }

    private static String readText(InputStream in) throws IOException {
        StringBuilder strBuf = new StringBuilder();
        // Lines are joined with no separator, so "a\nb" comes back as "ab".
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
        String str = reader.readLine();
        while (str != null) {
            strBuf.append(str);
            str = reader.readLine();
        }

        return strBuf.toString();
    }

    private void postMessage(int what, Object obj) {
        Message msg = new Message();
        // Always 0 because ResponseHandler dispatches only case 0; the real status travels in
        // arg1.
        msg.what = 0; // message type
        msg.arg1 = what;
        msg.arg2 = 0;
        msg.obj = obj;
        this.mHandler.sendMessage(msg);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        while (true) {
            int b = in.read();
            // read() returns -1 only at end of stream, so an empty body yields an empty array.
            if (b == -1) {
                break;
            }

            bos.write(b);
        }

        byte[] r = bos.toByteArray();
        bos.close();
        return r;
    }

    // the failure payload is always 1, whatever type is passed
    private void notifyFailure(int type) {
        postMessage(-1, Integer.valueOf(1));
    }

    public final Object getResult() {
        return result;
    }

    public final void setListener(ResponseListener listener) {
        // guarded by the same lock the handler holds while dispatching
        synchronized (this.lock) {
            this.listener = listener;
        }
    }

    public final void setResult(Object result) {
        this.result = result;
    }

    @Override
    public final void run() {
        String location = this.url;
        String requestBody = body;
        HttpURLConnection conn = null;
        try {
            // Sent before connecting, so the listener sees 101 with null data even when the
            // request then fails.
            postMessage(101, null);
            URL url = new URL(location);
            conn = (HttpURLConnection) url.openConnection();
            if (conn == null) {
                notifyFailure(1);
                return;
            }

            // Both timeouts are 25000 ms; a timeout throws an IOException and ends in the catch
            // below.
            conn.setConnectTimeout(25000);
            conn.setReadTimeout(25000);
            conn.setUseCaches(false);

            // Only a non-null body makes this a form-encoded POST; otherwise the connection keeps
            // its default GET.
            if (requestBody != null) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Length", "" + requestBody.length());
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.write(requestBody.getBytes());
                os.flush();
                os.close();
            }
            int responseCode = conn.getResponseCode();
            // Only 200 counts as success; any other code, including other 2xx codes, is reported
            // as failure.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                // A reply without a Content-Type is read as text.
                String contentType = conn.getHeaderField("Content-Type");
                // For example, "application/json; charset=utf-8" is read as text and "image/png"
                // as bytes.
                if (contentType == null || contentType.toLowerCase(Locale.getDefault()).contains("text") ||
                        contentType.toLowerCase(Locale.getDefault()).contains("json")) {
                    this.isBinary = 0;
                } else {
                    this.isBinary = 1;
                }

                InputStream is =
                        conn.getInputStream();

                postMessage(0,
                        1 == this.isBinary ? readBytes(is) : readText(is));
                is.close();
            } else {
                notifyFailure(1);
            }
            conn.disconnect();
        } catch (IOException ioe) {
            SdkConfig.checkRunMode(ioe.toString());
            if (conn != null) {
                conn.disconnect();
            }
            notifyFailure(1);
        }
    }

}
