// Stand-in for the SingSound evaluation SDK's audio error callback (com.xs.impl.AudioErrorCallback).
package com.xs.impl;

public interface AudioErrorCallback {
    void onAudioError(int errorInfo);
}
