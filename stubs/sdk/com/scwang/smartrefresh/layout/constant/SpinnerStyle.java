// Stand-in for SmartRefreshLayout 1.x's footer movement styles (com.scwang.smartrefresh.layout.constant.SpinnerStyle).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
