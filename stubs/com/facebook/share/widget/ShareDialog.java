/*
 * Stand-in for the Facebook Share SDK (ShareDialog), which needs the Facebook app or site. It accepts the content and shares nothing; the last content shown is kept
 * in lastShown.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static ShareContent lastShown;

    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    public ShareDialog(Activity activity) {
    }

    public void show(ShareContent content, Mode mode) {
        lastShown = content;
    }
}
