package com.miletor.meteringdevice.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens a file of the phone with the app that shows its type.
 */
public class AndroidFileUtil {

    /** The intent that views the file, or null when there is no such file. */
    public static Intent openFile(String filePath) {
        File file = new File(filePath);
        // False for directories as well as missing paths, so both give null.
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        // "Report.PDF" gives "pdf", "a.tar.gz" gives "gz", and a name without a dot gives "".
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return intent;
    }
}
