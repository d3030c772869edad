/*
 * Checks the device id lookup and its fallback. After a fresh init, the id comes from the MSA
 * service and the listener hears it once. A reported MSA failure then switches the id to the
 * Android id, and when that is empty the listener gets a failure message instead.
 */
package com.garsavik.sdk.a.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.provider.Settings;

import com.garsavik.sdk.a.oaid.core.BIdManager;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BIdSdkTest {

    @Test
    public void idComesFromMsaAndFallsBackToTheAndroidId() throws Exception {
        // A fresh process: no manager from an earlier test's agreeInit.
        CourseTestSetup.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        BIdSdk.init(app, new BIdSdkListener() {
            @Override
            public void onFailed(String message) {
                heard.add("failed " + message);
            }

            @Override
            public void onOaidSuccess(int type, String oaid) {
                heard.add(oaid);
            }
        }, true);
        // Read right after init, which shows the MSA id is already available synchronously here.
        String msaId = BIdSdk.getOaid();
        assertFalse(msaId.isEmpty());
        assertEquals(List.of(msaId), heard);

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Reporting an MSA failure switches the id to ANDROID_ID, so both getOaid and the listener
        // now give a1b2c3d4.
        BIdManager.getInstance(app, null, true).msaFailed("1008612");

        assertEquals("a1b2c3d4", BIdSdk.getOaid());
        assertEquals(List.of(msaId, "a1b2c3d4"), heard);

        // neither service has an id: the listener hears so
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        BIdManager.getInstance(app, null, true).msaFailed("1008612");
        // With an empty Android id, onFailed is called, and the id heard earlier stays in the
        // list.
        assertEquals(List.of(msaId, "a1b2c3d4", "failed android id is empty"), heard);
    }
}
