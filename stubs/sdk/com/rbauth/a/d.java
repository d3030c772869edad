// Stand-in for the DSL sign-in SDK's tip helper (obfuscated com.rbauth.a.d): a toast.
package com.rbauth.a;

import android.app.Activity;
import android.widget.Toast;

public class d {
    public static void a(Activity activity, String text, int duration) {
        if (activity != null) {
            Toast.makeText(activity, text, duration).show();
        }
    }
}
