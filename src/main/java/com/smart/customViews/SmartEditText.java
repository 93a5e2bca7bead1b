package com.smart.customViews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An edit text of the app's layouts.
 */
public class SmartEditText extends AppCompatEditText {

    public SmartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
