/*
 * Keeps a process-wide set of observer objects. On each post it scans every registered observer's
 * public methods by reflection and calls the matching ones on the posting thread.
 */
package com.garsavik.sdk.a.http.status.core;

import com.garsavik.sdk.a.http.status.api.NetworkType;
import com.garsavik.sdk.a.http.status.api.annotation.ConnectType;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each network type that BNetworkReceiver posts to the registered observers: every public
 * method annotated with {@link ConnectType} that takes a NetworkType, when its netType is AUTO or
 * the posted type.
 */
public class ObserverManager {

    private static final ObserverManager INSTANCE = new ObserverManager();

    /**
     * Used as a concurrent set: registering the same observer twice keeps one entry, and its
     * weakly consistent iteration lets register or unregister run during a post without failing.
     */
    private final Map<Object, Boolean> mObservers = new ConcurrentHashMap<>();

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    public void register(Object observer) {
        mObservers.put(observer, Boolean.TRUE);
    }

    public void unregister(Object observer) {
        mObservers.remove(observer);
    }

    public void post(NetworkType networkType) {
        for (Object observer : mObservers.keySet()) {
            // getMethods lists only public methods, inherited ones included, and the single
            // parameter must be exactly NetworkType.
            for (Method method : observer.getClass().getMethods()) {
                ConnectType connectType = method.getAnnotation(ConnectType.class);
                if (connectType == null || method.getParameterTypes().length != 1
                        || method.getParameterTypes()[0] != NetworkType.class) {
                    continue;
                }
                if (connectType.netType() == NetworkType.AUTO || connectType.netType() == networkType) {
                    try {
                        method.invoke(observer, networkType);
                    } catch (Exception e) {
                        // A failure inside any observer method ends post at once, so later methods
                        // and observers miss this type.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
