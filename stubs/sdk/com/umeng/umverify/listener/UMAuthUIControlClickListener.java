// Stand-in for UMeng one-key verify (see UMVerifyHelper): clicks on the carrier login page.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
