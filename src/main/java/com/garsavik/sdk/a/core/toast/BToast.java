/*
 * Shows short or long toasts through the application context, so a toast does not hold the passed
 * activity.
 */
package com.garsavik.sdk.a.core.toast;

import android.content.Context;
import android.widget.Toast;

public class BToast {

    public static void makeTextShort(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void makeTextLong(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
