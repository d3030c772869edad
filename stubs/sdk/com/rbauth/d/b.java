// Stand-in for the DSL sign-in SDK's signed-in user record (obfuscated com.rbauth.d.b).
package com.rbauth.d;

public class b {
    /** User id (0: nobody signed in) and token. */
    public int a;
    public String f;
    private final String mobile;

    public b(int userId, String token, String mobile) {
        this.a = userId;
        this.f = token;
        this.mobile = mobile;
    }

    /** The user's bound phone number, or null. */
    public String a() {
        return mobile;
    }
}
