package com.garsavik.sdk.a.uc;

import static org.junit.Assert.assertEquals;

import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.manager.aligenie.AligenieOsUcManager;
import com.garsavik.sdk.a.uc.manager.blh.BlhUcManager;
import com.garsavik.sdk.a.uc.manager.dueros.DuerOsUcManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BUcSdkTest {

    @Test
    public void preInitPicksTheManagerOfTheEnvType() {
        assertEquals(BlhUcManager.class, managerFor("blh"));
        assertEquals(AligenieOsUcManager.class, managerFor("aligenie_os"));
        assertEquals(DuerOsUcManager.class, managerFor("duer_os"));
    }

    private static Class<?> managerFor(String envType) {
        BUcSdk.removeManager();
        BUcSdk.preInit(RuntimeEnvironment.getApplication(), new BUcInitConfig.Builder(envType).build(), (user, map) -> { });
        return BUcSdk.getManager().getClass();
    }
}
