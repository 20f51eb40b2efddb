/*
 * Stand-in for the Easemob 2.x chat SDK (not served here): part of a small in-process chat
 * service, written from this app's callers. See README, "stubs/".
 */
package com.easemob.easeui.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;

public class EaseCommonUtils {

    /** The text a conversation list shows for a message. */
    public static String getMessageDigest(EMMessage message, Context context) {
        return message == null ? "" : message.getText();
    }
}
