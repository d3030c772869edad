package com.garsavik.sdk.a.exp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpSDKTest {

    @Test
    public void sameRandomParamsForOneDevice() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(ExpRandomBean.toMapParams(ExpSDK.getInstance().getExpRandom(context)),
                ExpRandomBean.toMapParams(ExpSDK.getInstance().getExpRandom(context)));
    }
}
