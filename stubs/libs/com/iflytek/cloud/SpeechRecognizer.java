package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's dictation (com.iflytek.cloud), which no registry serves. A speech cloud
 * service is not rebuilt, and this host has no microphone: startListening calls onBeginOfSpeech, and when the
 * front end-point time ("vad_bos", milliseconds) passes without speech, onError with NO_SPEECH, as the real service
 * does when nobody speaks.
 */
public class SpeechRecognizer extends SpeechEngine {
    public static final int NO_SPEECH = 10118;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.init(listener);
        return recognizer;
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
