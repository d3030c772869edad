// Stand-in for the DSL sign-in SDK's request handle (obfuscated com.rbauth.n.b).
package com.rbauth.n;

public interface b {
    void cancel();
}
