package com.talberen.mcpecenter.modmaker.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time of the last upload, for the upload cooldown.
 */
public class SharedPreference {
    private static final String PREFS_NAME = "MOD_MAKER_PREFS";
    private static final String KEY_TIME_UPLOAD = "time_upload";

    /**
     * Null when no upload was saved yet.
     */
    public Long getTimeUpload(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // contains is checked first because getLong always needs a default. A stored 0 is then
        // still told apart from "never uploaded".
        return prefs.contains(KEY_TIME_UPLOAD) ? prefs.getLong(KEY_TIME_UPLOAD, 0) : null;
    }

    public void saveTimeUpload(Activity activity, long time) {
        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_TIME_UPLOAD, time)
                .apply();
    }
}
