package com.miletor.meteringdevice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView without the font's extra top and bottom space, so a name lines up with its picture.
 */
public class MyTextViewNoSpace extends TextView {

    public MyTextViewNoSpace(Context context) {
        super(context);
        setIncludeFontPadding(false);
    }

    public MyTextViewNoSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
