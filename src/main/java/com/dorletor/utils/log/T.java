/*
 * Shows long or short Toasts with ArtJsj.context, but only while the static isDebug flag is true
 * and the text is non-null.
 */
package com.dorletor.utils.log;

import android.widget.Toast;

import com.dorletor.ArtJsj;

/**
 * Toast管理
 */

public class T {
    private static boolean isDebug = true;


    public static void showL(String text) {
        if (!isDebug)
            return;
        if (text != null)
            Toast.makeText(ArtJsj.context, text, Toast.LENGTH_LONG).show();
    }

    public static void showS(String text) {
        if (!isDebug)
            return;
        if (text != null)
            Toast.makeText(ArtJsj.context, text, Toast.LENGTH_SHORT).show();
    }

}
