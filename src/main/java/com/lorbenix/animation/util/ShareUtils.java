/*
 * A lazily made singleton whose context is set by initShare. Every showShareBoard form ends in the
 * four-argument one, which joins content, picture URL and link into EXTRA_TEXT and opens a chooser
 * titled with the title. initShare must run first; otherwise the first use of mContext throws
 * NullPointerException.
 */
package com.lorbenix.animation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorbenix.animation.R;

/**
 * Offers content to other apps through the platform share sheet (an ACTION_SEND chooser).
 * initShare gives it the context to start the sheet from.
 */
public class ShareUtils {

    private static ShareUtils mShareUtils;

    private Context mContext;

    public static ShareUtils getShareUtils() {
        if (mShareUtils == null) {
            mShareUtils = new ShareUtils();
        }
        return mShareUtils;
    }

    public void initShare(Context context) {
        mContext = context;
    }

    /**
     * The video screen shares the app itself.
     */
    public void showShareBoard(String type) {
        // type is not read; the app name serves as both the subject and the text.
        String name = mContext.getString(R.string.app_name);
        showShareBoard(null, name, null, name);
    }

    /**
     * A topic: its title, picture and description.
     */
    public void showShareBoard(String type, String ji, String picurl, String title, String desc) {
        // type and ji are not read, and the link is null, so only desc and picurl reach the text.
        showShareBoard(null, title, picurl, desc);
    }

    public void showShareBoard(String url, String title, String picurl, String content) {
        StringBuilder text = new StringBuilder();
        // Null or empty parts are skipped and the rest are joined by newlines; for example content
        // "Hi", picurl null and url "u" give "Hi\nu".
        for (String part : new String[]{content, picurl, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(mContext instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(chooser);
    }
}
