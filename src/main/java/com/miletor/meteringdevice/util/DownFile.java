/*
 * Downloads one server file per start command on a worker thread, then returns to the main looper
 * to report the outcome. download streams the body into a temporary .part file and renames it onto
 * the final name. Only after that does it save a DownFileModel row for the file. The main-thread
 * step then posts EventDownCompleteModel or shows a failure toast, and in both cases stops the
 * service for that start id.
 */
package com.miletor.meteringdevice.util;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.miletor.meteringdevice.chat.domain.DownFileModel;
import com.miletor.meteringdevice.finals.StrValues;
import com.miletor.meteringdevice.modle.EventDownCompleteModel;
import com.miletor.meteringdevice.modle.File;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * 文件下载: downloads the "file" extra from the server to <external storage>/<mobile>51jiliang/
 * <filetruename>, records it as a downloaded file, and posts EventDownCompleteModel.
 */
public class DownFile extends Service {
    /**
     * Bound to the main looper so the result runnable runs Toast, the EventBus post and stopSelf
     * on the UI thread rather than the download thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final File file = (File) intent.getSerializableExtra("file");
        new Thread() {
            @Override
            public void run() {
                final boolean done = download(file);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            EventBus.getDefault().post(new EventDownCompleteModel());
                        } else {
                            Toast.makeText(DownFile.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                        // Stopping with this command's id keeps the service alive while a later
                        // start command is still running its own download.
                        stopSelf(startId);
                    }
                });
            }
        }.start();
        // Not sticky: if the system kills the service, it is not restarted, so an interrupted
        // download is not retried.
        return START_NOT_STICKY;
    }

    private boolean download(File file) {
        java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory() + "/" + file.getMobile() + "51jiliang");
        java.io.File target = new java.io.File(dir, file.getFiletruename());
        // The body goes here first, and the rename happens only after a complete copy, so target
        // never holds a half-written file.
        java.io.File part = new java.io.File(dir, file.getFiletruename() + ".part");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(StrValues.BASE_URL + "/upload/files/" + file.getFiletruename()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // A failed rename leaves the .part file on disk and reports failure without saving a
            // record.
            if (!part.renameTo(target)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        DownFileModel model = new DownFileModel();
        model.downfile = target.getPath();
        model.setFilename(file.getFilename());
        model.setFiletruename(file.getFiletruename());
        String name = file.getFilename() == null ? "" : file.getFilename();
        // The extension is the text after the last dot of the display name, so "plan.v2.pdf" gives
        // "pdf"; a name with no dot, or a null name, gives an empty type.
        model.setFiletype(name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        model.setFilesize(file.getFilesize());
        model.setFilesourcetype(file.getFilesourcetype());
        model.setCreatedate(file.getCreatedate());
        model.setTruename(file.getTruename());
        model.setUsername(file.getMobile());
        model.setProjectName(file.getProjectName());
        // Saved only after the file is in place, so each stored record points at a finished
        // download.
        model.save();
        return true;
    }
}
