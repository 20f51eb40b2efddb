/*
 * Sends one form-encoded POST to StrValues.BASE_URL plus path and reports the outcome to the
 * listener on the calling thread. The params map becomes a UTF-8 urlencoded body, the body is
 * written, and the status is read. A 200 response body is read in full as UTF-8 text and passed to
 * onRequestSuccess. Any other status, or an IOException at any step, goes to onRequestFail. The
 * connection is disconnected in the finally block on every path.
 */
package com.miletor.meteringdevice.interfaces;

import android.content.Context;

import com.miletor.meteringdevice.finals.StrValues;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POSTs to the paths under StrValues.BASE_URL. Blocking: the callers run it on their own
 * thread, and the listener is called on that thread.
 */
public class HttpUtils {

    public static void useHttpUrlConnectionPost(Context context, String path, Map<String, String> params,
            IResponseListener listener) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value drops the whole pair, so its key is not sent either.
                if (entry.getValue() == null) {
                    continue;
                }
                // The '&' goes only between pairs: {a=1, b=2} gives "a=1&b=2", in the map's
                // iteration order.
                if (body.length() > 0) {
                    body.append('&');
                }
                // Key and value are both encoded; URLEncoder turns a space into '+' and '&' into
                // "%26", so "a b&c" is sent as "a+b%26c".
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(StrValues.BASE_URL + path).openConnection();
            connection.setRequestMethod("POST");
            // Ten seconds for connecting and ten for each wait on a read; a timeout arrives as a
            // SocketTimeoutException, which is an IOException and so reaches onRequestFail.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Must be set before getOutputStream so the connection accepts a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Sends the request if it has not gone yet and blocks until the status line arrives.
            int code = connection.getResponseCode();
            // Only 200 counts as success; any other status, 201 or 204 included, is reported as a
            // failure carrying its code.
            if (code == HttpURLConnection.HTTP_OK) {
                listener.onRequestSuccess(read(connection.getInputStream()));
            } else {
                listener.onRequestFail("网络请求失败: " + code);
            }
        } catch (IOException e) {
            // getMessage can be null; String.valueOf turns that into the text "null", so the
            // listener never receives a null message.
            listener.onRequestFail(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then decodes everything at
     * once, so a multi-byte UTF-8 character split across two chunks still comes out whole.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
