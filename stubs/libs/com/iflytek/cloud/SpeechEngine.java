package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the iFlytek speech SDK (see SpeechSynthesizer): what the recognizer and the synthesizer
 * share, their parameters and the main looper that their listeners are called on.
 */
abstract class SpeechEngine {
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final Map<String, String> mParams = new HashMap<>();

    /**
     * Tells the listener, on the main looper as the real service does, that the engine is ready.
     */
    void init(final InitListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
    }

    /**
     * The key "params" with a null value clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }
}
