package com.smart.framework;

import android.content.DialogInterface;

/**
 * The two answers of the confirm dialog that {@link SmartUtils#getConfirmDialog} shows.
 */
public interface AlertMagnatic {

    void PositiveMethod(DialogInterface dialog, int id);

    void NegativeMethod(DialogInterface dialog, int id);
}
