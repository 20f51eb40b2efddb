/*
 * Lazily created singleton with one listener field. uploadFile copies that field at call time, so
 * setOnUploadProcessListener must be called first, and a later change affects only later uploads.
 * Each call builds the multipart body by hand: one text part per param entry, then the file part
 * in 8192-byte chunks, then the closing boundary. After that it reads the whole reply as UTF-8.
 * Callbacks run on the worker thread, so UI work inside them must be posted to the main thread.
 */
package com.miletor.meteringdevice.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传: posts one file as multipart/form-data on its own thread and reports to the listener
 * (from that thread): the size, the bytes sent so far, then the HTTP code and the reply text.
 */
public class UploadUtil {
    private static UploadUtil uploadUtil;
    private OnUploadProcessListener onUploadProcessListener;

    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.onUploadProcessListener = listener;
    }

    public void uploadFile(final String filePath, final String fileKey, final String requestURL, final Map<String, String> param) {
        final OnUploadProcessListener listener = onUploadProcessListener;
        new Thread() {
            @Override
            public void run() {
                File file = new File(filePath);
                // A random UUID serves as the boundary, so it is unlikely to appear inside the
                // file bytes or the parameter values.
                String boundary = UUID.randomUUID().toString();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(requestURL).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    if (param != null) {
                        for (Map.Entry<String, String> entry : param.entrySet()) {
                            // Each parameter becomes a part: the boundary line, a
                            // Content-Disposition header naming the field, a blank line, the
                            // value, then CRLF.
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                        }
                    }
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    listener.initUpload((int) file.length());
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    int sent = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        sent += n;
                        // Reports the running total, not the chunk size; a 20000-byte file reports
                        // 8192, 16384, then 20000.
                        listener.onUploadProcess(sent);
                    }
                    in.close();
                    // The leading CRLF ends the file data, and the "--" after the boundary marks
                    // the end of the whole body.
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.flush();
                    int code = connection.getResponseCode();
                    // Codes of 400 and above carry their body on the error stream, which can be
                    // null; the read loop checks for that.
                    InputStream reply = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    while (reply != null && (n = reply.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    listener.onUploadDone(code, body.toString("UTF-8"));
                } catch (IOException e) {
                    // Any I/O failure, including a connect or read timeout after 10 s, ends the
                    // upload with code -1 and the exception message ("null" when there is none).
                    listener.onUploadDone(-1, String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }
}
