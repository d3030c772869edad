// Stand-in for the DuerOS member SDK's floating member entry view.
package com.baidu.duer.membersdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public class FloatingView extends FrameLayout {
    public FloatingView(Context context) {
        super(context);
    }
}
