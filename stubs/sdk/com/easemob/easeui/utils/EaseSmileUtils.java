/*
 * Stand-in for the Easemob 2.x chat SDK (not served here): part of a small in-process chat
 * service, written from this app's callers. See README, "stubs/".
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    /** The text as a Spannable (this service sends no emoticons). */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Emoticon codes stay text; EaseUI's version swaps them for images.
        return new SpannableString(text);
    }
}
