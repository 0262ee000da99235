package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves. A speech cloud service is not
 * rebuilt: this synthesizer makes no sound and writes no audio. It reads the text at a steady pace on the main
 * looper (CHARS_PER_STEP characters every STEP_MS) and calls its listener in the order the real service does:
 * onSpeakBegin, onBufferProgress, onSpeakProgress per step, onSpeakPaused / onSpeakResumed when paused and resumed,
 * and onCompleted(null) at the end. stopSpeaking ends the reading without a call. isSpeaking stays true while paused.
 */
public class SpeechSynthesizer extends SpeechEngine {
    public static final int CHARS_PER_STEP = 10;
    public static final long STEP_MS = 500;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };
    private SynthesizerListener mListener;
    private String mText;
    private int mPosition;
    private boolean mSpeaking;
    private boolean mPaused;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.init(listener);
        return synthesizer;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        mText = text == null ? "" : text;
        mListener = listener;
        mPosition = 0;
        mSpeaking = true;
        if (mListener != null) {
            mListener.onSpeakBegin();
            mListener.onBufferProgress(100, 0, mText.length(), null);
        }
        mHandler.postDelayed(mStep, STEP_MS);
        return 0;
    }

    public void pauseSpeaking() {
        if (mSpeaking && !mPaused) {
            mPaused = true;
            mHandler.removeCallbacks(mStep);
            if (mListener != null) mListener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (mSpeaking && mPaused) {
            mPaused = false;
            if (mListener != null) mListener.onSpeakResumed();
            mHandler.postDelayed(mStep, STEP_MS);
        }
    }

    public void stopSpeaking() {
        mHandler.removeCallbacks(mStep);
        mSpeaking = false;
        mPaused = false;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public boolean destroy() {
        stopSpeaking();
        mListener = null;
        return true;
    }

    private void step() {
        int begin = mPosition;
        mPosition = Math.min(mText.length(), mPosition + CHARS_PER_STEP);
        int percent = mText.isEmpty() ? 100 : mPosition * 100 / mText.length();
        if (mListener != null) mListener.onSpeakProgress(percent, begin, mPosition);
        if (mPosition < mText.length()) {
            mHandler.postDelayed(mStep, STEP_MS);
        } else {
            mSpeaking = false;
            if (mListener != null) mListener.onCompleted(null);
        }
    }
}
