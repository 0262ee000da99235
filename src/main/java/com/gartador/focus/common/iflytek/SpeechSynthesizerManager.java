/*
 * Wraps an iFlytek SpeechSynthesizer for cloud text-to-speech. The constructor initialises
 * SpeechUtility with the app id, creates the synthesizer, and shows a toast if initialisation
 * reports a non-zero code. `startSpeaking` chooses a voice by whether the text contains Chinese,
 * resets and reapplies every parameter, then starts synthesis with the stored listener. Non-zero
 * start codes become toasts. The other public methods forward straight to the synthesizer.
 */
package com.gartador.focus.common.iflytek;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.gartador.core.utils.ResourceManager;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.R;

public class SpeechSynthesizerManager {
    private Context mContext;
    // 语音合成对象
    private SpeechSynthesizer mTts;
    // 默认语音合成发音人
    private String voicer = "xiaoyan";

    private SynthesizerListener mTtsListener;

    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // 0 means initialisation succeeded; any other code is shown in the toast text.
            if (code != 0) {
                ToastBuilder.build(mContext).show(ResourceManager.singleton().getString(R.string.speech_init_error, code));
            }
        }
    };

    private SpeechSynthesizerManager(Context context) {
        mContext = context;
        // 应用程序初始化
        SpeechUtility.createUtility(mContext, "appid=" + VoiceUtils.APP_ID);
        // 语音合成对象初始化
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
    }

    /**
     * Each call builds a fresh synthesizer; nothing is cached or shared between instances.
     */
    public static SpeechSynthesizerManager newInstance(Context context) {
        return new SpeechSynthesizerManager(context);
    }

    /**
     * The listener is passed at each startSpeaking call, so a change applies only to later starts.
     */
    public void setSynthesizerListener(SynthesizerListener listener) {
        mTtsListener = listener;
    }

    /**
     * 开始朗读
     *
     * @param text 要朗读的文本
     */
    public void startSpeaking(String text) {
        // 根据朗读是否包含中文设置发音人
        voicer = StringUtils.containChinese(text) ? "xiaoyan" : "catherine";
        // 设置参数
        setParam();
        // 开始合成
        int code = mTts.startSpeaking(text, mTtsListener);
        // 0 means synthesis started; no callbacks follow a failed start.
        if (code != 0) {
            // 21001：合成组件未安装
            if (code == 21001) {
                //未安装则提示
                ToastBuilder.build(mContext).show(R.string.speech_synthesizer_not_install);
            } else {
                // Any other failure code is formatted into the message so it is visible to the
                // user.
                ToastBuilder.build(mContext).show(ResourceManager.singleton().getString(R.string.speech_synthesis_error, code));
            }
        }
    }

    /**
     * 停止朗读
     */
    public void stopSpeaking() {
        mTts.stopSpeaking();
    }

    /**
     * 暂停朗读
     */
    public void pauseSpeaking() {
        mTts.pauseSpeaking();
    }

    /**
     * 继续朗读
     */
    public void resumeSpeaking() {
        mTts.resumeSpeaking();
    }

    /**
     * 是否正在朗读
     */
    public boolean isSpeaking() {
        return mTts.isSpeaking();
    }

    /**
     * 销毁
     */
    public void destroy() {
        // After this the synthesizer is released and this manager has no way to recreate it.
        mTts.destroy();
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        mTts.setParameter("engine_type", "cloud");
        // 设置在线合成发音人  
        mTts.setParameter("voice_name", voicer);
        // 设置合成语速  
        mTts.setParameter("speed", "50");
        // 设置合成音调  
        mTts.setParameter("pitch", "50");
        // 设置合成音量  
        mTts.setParameter("volume", "50");
        // 设置播放器音频流类型  
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
        // 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限  
        mTts.setParameter("audio_format", "wav");
        // Every synthesis writes to the same file, replacing the audio of the previous one.
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }
}
