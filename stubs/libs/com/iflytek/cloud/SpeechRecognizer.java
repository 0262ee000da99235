package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech SDK's dictation (com.iflytek.cloud), which no registry serves. A speech cloud
 * service is not rebuilt, and this host has no microphone: startListening calls onBeginOfSpeech, and when the
 * front end-point time ("vad_bos", milliseconds) passes without speech, onError with NO_SPEECH, as the real service
 * does when nobody speaks.
 */
public class SpeechRecognizer {
    public static final int NO_SPEECH = 10118;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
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

    public int startListening(final RecognizerListener listener) {
        listener.onBeginOfSpeech();
        String vadBos = mParams.get("vad_bos");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(NO_SPEECH, "no speech"));
            }
        }, vadBos == null ? 5000 : Long.parseLong(vadBos));
        return 0;
    }
}
