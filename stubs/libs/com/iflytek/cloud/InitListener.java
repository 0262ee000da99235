package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (see {@link SpeechSynthesizer}): told when an engine is ready (code 0).
 */
public interface InitListener {
    void onInit(int code);
}
