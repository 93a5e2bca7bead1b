/* Stand-in for the Facebook SDK (not served to this build): nothing to initialise, no network. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
