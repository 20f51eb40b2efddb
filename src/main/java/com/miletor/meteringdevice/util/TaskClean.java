/*
 * AsyncTask that clears both ImageLoader caches off the UI thread, then shows a toast from
 * onPostExecute, which AsyncTask runs on the UI thread.
 */
package com.miletor.meteringdevice.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Empties the picture loader's memory and disk caches in the background, then says so.
 */
public class TaskClean extends AsyncTask<Void, Void, Void> {
    /**
     * Held only to host the completion toast.
     */
    private final Activity activity;

    public TaskClean(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
    }
}
