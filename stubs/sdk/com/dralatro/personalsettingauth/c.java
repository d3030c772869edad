// Stand-in for the DSL sign-in SDK's fragment base (obfuscated "c"): a platform Fragment.
package com.dralatro.personalsettingauth;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;

public abstract class c extends Fragment {
    public boolean isFragmentDetach() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || isDetached() || isRemoving();
    }

    public Resources getRes() {
        return getResources();
    }
}
