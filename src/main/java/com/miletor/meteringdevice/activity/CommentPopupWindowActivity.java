/*
 * Shows the activity_comment_popupwindow layout and nothing else; it reads no extras and sets no
 * listeners.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.os.Bundle;

import com.miletor.meteringdevice.R;

public class CommentPopupWindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_popupwindow);
    }
}
