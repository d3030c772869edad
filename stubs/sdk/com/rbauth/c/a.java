// Stand-in for the DSL sign-in SDK's view of the device's personal center (obfuscated
// com.rbauth.c.a). The personal-center app is not here: the signed-in user is read from the
// preferences file "rb_personal_center" (userId, token, mobile).
package com.rbauth.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.rbauth.d.b;

public class a {
    private final SharedPreferences preferences;

    private a(Context context) {
        preferences = context.getSharedPreferences("rb_personal_center", Context.MODE_PRIVATE);
    }

    public static a a(Context context) {
        return new a(context);
    }

    public b a() {
        return new b(preferences.getInt("userId", 0), preferences.getString("token", ""),
                preferences.getString("mobile", null));
    }
}
