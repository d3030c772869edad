// Stand-in for the DSL sign-in SDK's response holder (obfuscated com.rbauth.n.l).
package com.rbauth.n;

public interface l<T> {
    T a();
}
