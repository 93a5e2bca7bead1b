/*
 * Declares a callback that reports a clicked view and its position.
 */
package com.elveRa;

import android.view.View;

public interface RecyclerViewClickListener {

    public void onClick(View view, final int pos);
}
