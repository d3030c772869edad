/*
 * Receives each change of the dialog state, from idle through listening, thinking and speaking.
 */
package com.baidu.duer.botsdk;

/**
 * Dialog 状态回调
 */
public interface IDialogStateListener {

    void onDialogStateChanged(DialogState dialogState);

    enum DialogState {
        IDLE, LISTENING, THINKING, SPEAKING, TTS_INTERRUPT, TTS_START, TTS_FINISH
    }
}
