package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (see {@link SpeechRecognizer}): one piece of a dictation result, as JSON.
 */
public class RecognizerResult {
    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
