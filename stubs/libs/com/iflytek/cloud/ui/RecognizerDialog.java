package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Stand-in for the iFlytek speech SDK's dictation dialog (com.iflytek.cloud.ui), which no registry serves. A speech
 * cloud service is not rebuilt, and this host has no microphone: the dialog shows that it listens, and when nobody
 * has spoken after 5 seconds it reports SpeechRecognizer.NO_SPEECH to its listener and closes.
 */
public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, InitListener listener) {
        super(context);
        TextView view = new TextView(context);
        view.setText("…");
        view.setPadding(48, 48, 48, 48);
        setContentView(view);
        if (listener != null) {
            listener.onInit(0);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                    if (mListener != null) mListener.onError(new SpeechError(SpeechRecognizer.NO_SPEECH, "no speech"));
                }
            }
        }, 5000);
    }
}
