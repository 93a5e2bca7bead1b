/*
 * A plain button subclass, inflated from layouts through the two-argument XML constructor.
 */
package com.smart.customViews;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button of the app's layouts.
 */
public class SmartButton extends AppCompatButton {

    public SmartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
