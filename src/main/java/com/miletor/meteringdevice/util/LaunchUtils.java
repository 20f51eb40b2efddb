package com.miletor.meteringdevice.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a download address (a new version of the app) in the phone's browser.
 */
public class LaunchUtils {

    public static void onLaunch(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Required when the context is not an Activity. Without it, startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException if no app can open the address.
        context.startActivity(intent);
    }
}
