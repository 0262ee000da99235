/*
 * Shows a bottom-anchored panel of play, pause, stop and cancel buttons that controls the reading
 * aloud of one text. The constructor creates a private SpeechSynthesizerManager and registers the
 * completion callback on it. `builder()` must run before `show()`, because it inflates the layout,
 * finds the buttons and creates `mDialog`. `show()` stores the text, starts speaking and displays
 * the panel. Play and pause swap visibility so that only one is shown, and closing the dialog in
 * any way stops and destroys the synthesizer.
 */
package com.gartador.focus.common.iflytek;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.gartador.focus.R;

public class SpeechControlDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    /**
     * Filled with the display size in builder(); only its width is used.
     */
    private Point mPoint = new Point();

    protected ImageButton btnPlay;
    protected ImageButton btnPause;
    protected ImageButton btnStop;
    protected ImageButton btnCancel;

    private SpeechSynthesizerManager mSpeechSynthesizerManager;
    /**
     * Kept so that play can speak the same text again from the start once speech is no longer
     * running.
     */
    private String mText;

    /**
     * Only onCompleted acts. It fires when speech ends, with or without an error, and puts the
     * buttons back to show play.
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            setPlayStatus(false);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };

    /**
     * The synthesizer is created here, so each dialog instance owns its own engine.
     */
    public SpeechControlDialog(Context context) {
        mContext = context;
        mSpeechSynthesizerManager = SpeechSynthesizerManager.newInstance(mContext);
        mSpeechSynthesizerManager.setSynthesizerListener(mTtsListener);
    }

    /**
     * Returns this so that calls can chain, e.g. new
     * SpeechControlDialog(context).builder().show(text).
     */
    public SpeechControlDialog builder() {
        // 获取对话框布局  
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_speech_control, null);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(mPoint);
        // Using the screen width as the minimum width makes the panel span the whole display.
        view.setMinimumWidth(mPoint.x);

        btnPlay = view.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);
        btnPause = view.findViewById(R.id.btn_pause);
        btnPause.setOnClickListener(this);
        btnStop = view.findViewById(R.id.btn_stop);
        btnStop.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        // Every way of closing, including cancel and back, passes here, so speech never keeps
        // running after the panel is gone.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSpeechSynthesizerManager.stopSpeaking();
                mSpeechSynthesizerManager.destroy();
            }
        });
        // 定义Dialog布局和参数  
        Window dialogWindow = mDialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the window to the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The height is fixed to the toolbar_height dimension instead of following the content.
        lp.height = (int) mContext.getResources().getDimension(R.dimen.toolbar_height);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Speech is requested before the dialog appears. If builder() was not called, mDialog is still
     * null at this point.
     */
    public void show(String text) {
        mText = text;
        mSpeechSynthesizerManager.startSpeaking(text);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                // Buttons switch before the engine call, so the pause button shows even if
                // starting fails.
                setPlayStatus(true);
                // If the engine still reports speaking, the session is resumed; otherwise, as
                // after stop or completion, the stored text starts again from the beginning.
                if (mSpeechSynthesizerManager.isSpeaking()) {
                    mSpeechSynthesizerManager.resumeSpeaking();
                } else {
                    mSpeechSynthesizerManager.startSpeaking(mText);
                }
                break;
            case R.id.btn_pause:
                setPlayStatus(false);
                mSpeechSynthesizerManager.pauseSpeaking();
                break;
            case R.id.btn_stop:
                setPlayStatus(false);
                mSpeechSynthesizerManager.stopSpeaking();
                break;
            // Cancel only dismisses; stopping and destroying happen in the dismiss listener.
            case R.id.btn_cancel:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * true hides play and shows pause; false does the reverse, so exactly one of the two is
     * visible.
     */
    private void setPlayStatus(boolean isPlaying) {
        if (isPlaying) {
            btnPlay.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);
        } else {
            btnPlay.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        }
    }
}
