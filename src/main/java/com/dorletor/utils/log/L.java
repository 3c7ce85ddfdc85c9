/*
 * Writes debug and error log lines only while the static isDebug flag is true, and drops null
 * text. An empty or null tag falls back to utilTag. The flag is shared by all callers, and the
 * instance setter changes it for every static call.
 */
package com.dorletor.utils.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log管理
 */

public class L {

    private static final String utilTag = "C H A N C E ";
    private static boolean isDebug = true;


    public static void d(String Tag, String text) {
        if (!isDebug)
            return;
        if (text == null)
            return;
        if (TextUtils.isEmpty(Tag))
            Log.d(utilTag, text);
        else
            Log.d(Tag, text);
    }

    public static void e(String Tag, String text) {
        if (!isDebug)
            return;
        if (TextUtils.isEmpty(Tag)) {
            if (text != null)
                Log.e(utilTag, text);
        } else {
            if (text != null)
                Log.e(Tag, text);
        }
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Although this is an instance method, it writes the static flag and so switches logging for
     * the whole process.
     */
    public void setDebug(boolean isDebug) {
        L.isDebug = isDebug;
    }

}
