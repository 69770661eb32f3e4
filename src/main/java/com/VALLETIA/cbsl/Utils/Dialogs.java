/*
 * Builds and shows a platform AlertDialog in one static call that keeps no state. The buttons
 * carry no listeners, so the caller gets no callback telling which one was pressed.
 */
package com.VALLETIA.cbsl.Utils;

import android.app.AlertDialog;
import android.content.Context;

public class Dialogs {

    /**
     * An alert with this message and title; each button shown closes it.
     */
    public static void showDialog(String message, String title, Context context, boolean cancelable,
                                  boolean showNegative, String positiveText, String negativeText, boolean showPositive) {
        // The context must be able to host a window, such as an Activity, for show to succeed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (showPositive) {
            builder.setPositiveButton(positiveText, null);
        }
        if (showNegative) {
            builder.setNegativeButton(negativeText, null);
        }
        builder.show();
    }
}
