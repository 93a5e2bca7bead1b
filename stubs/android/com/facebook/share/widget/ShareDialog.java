/* Stand-in for the Facebook SDK, with no network: the share dialog can always show, and records what it was given. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

    private final List<ShareLinkContent> shared = new ArrayList<>();

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        shared.add(content);
    }

    public List<ShareLinkContent> getShared() {
        return shared;
    }
}
