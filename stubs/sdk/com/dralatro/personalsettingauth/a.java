// Stand-in for the DSL sign-in SDK's auth listener type (obfuscated "a"); callers only keep it.
package com.dralatro.personalsettingauth;

public interface a {
}
