package com.garsavik.sdk.a.ucui.core.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Base of the user-center dialogs; each subclass inflates and sizes its own content.
 */
public class BUserBaseDialog extends Dialog {

    public BUserBaseDialog(@NonNull Context context) {
        super(context);
    }

    public BUserBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
