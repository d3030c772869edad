// Stand-in for ImmersionBar (com.gyf.immersionbar; the served 3.2.2 needs AndroidX): which bars to
// hide.
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_HIDE_BAR
}
