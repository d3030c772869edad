// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, served only from the closed JCenter): how a
// footer moves; the stand-in lays every footer over the bottom of the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
