/*
 * Checks that a connectivity broadcast reaches observers registered with the observer manager.
 * Annotated methods on the observer are called with the current network type. A method without a
 * netType receives every change, while one marked for WIFI receives only WIFI.
 */
package com.garsavik.sdk.a.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.garsavik.sdk.a.http.status.api.NetworkType;
import com.garsavik.sdk.a.http.status.api.annotation.ConnectType;
import com.garsavik.sdk.a.http.status.core.ObserverManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BNetworkReceiverTest {

    /**
     * Must be public and static so the manager can find and call its annotated methods.
     */
    public static class Observer {
        final List<NetworkType> all = new ArrayList<>();
        final List<NetworkType> wifi = new ArrayList<>();

        @ConnectType
        public void onAny(NetworkType type) {
            all.add(type);
        }

        @ConnectType(netType = NetworkType.WIFI)
        public void onWifi(NetworkType type) {
            wifi.add(type);
        }
    }

    @Test
    public void connectivityChangePostsTheNetworkTypeToObservers() {
        // the Application registered the receiver as it started
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Observer observer = new Observer();
        ObserverManager.getInstance().register(observer);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The receiver reads the active network only when this broadcast arrives, and the main
        // looper idle then delivers it.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();

        // With no active network, the next broadcast reports DISABLE, which onAny receives and
        // onWifi does not.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // The manager is a singleton, so the observer is removed so that later broadcasts in the
        // same process do not reach it.
        ObserverManager.getInstance().unregister(observer);

        // Two broadcasts give WIFI then DISABLE in order, and only the first passes the WIFI
        // filter.
        assertEquals(List.of(NetworkType.WIFI, NetworkType.DISABLE), observer.all);
        assertEquals(List.of(NetworkType.WIFI), observer.wifi);
    }
}
