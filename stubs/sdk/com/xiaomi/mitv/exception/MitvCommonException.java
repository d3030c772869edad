// Stand-in for Xiaomi TV pay (see MitvClient): its error.
package com.xiaomi.mitv.exception;

public class MitvCommonException extends Exception {
}
