// Stand-in for the DSL sign-in SDK's user profile (obfuscated "f"), read from the "data" object of
// the personal-center server's answer.
package com.dralatro.personalsettingauth;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
    private final JSONObject data;

    private f(JSONObject data) {
        this.data = data;
    }

    public static f G(String json) throws JSONException {
        return new f(new JSONObject(json).getJSONObject("data"));
    }

    public String a() {
        return data.optString("avatar");
    }

    public String b() {
        return data.optString("day");
    }

    public String c() {
        return data.optString("month");
    }

    public String d() {
        return data.optString("year");
    }

    public String e() {
        return data.optString("gender");
    }

    public String f() {
        return data.optString("mobile");
    }

    public String g() {
        return data.optString("realname");
    }

    public String h() {
        return data.optString("uid");
    }
}
