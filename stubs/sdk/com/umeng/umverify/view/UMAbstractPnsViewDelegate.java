// Stand-in for UMeng one-key verify (see UMVerifyHelper): the app's part of a custom login page.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
