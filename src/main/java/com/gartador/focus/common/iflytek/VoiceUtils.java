/*
 * Converts speech to text with an iFlytek SpeechRecognizer, either through the SDK's
 * RecognizerDialog or by listening directly. The constructor initialises SpeechUtility, creates
 * both the recognizer and the dialog, and records which one `startVoice` will use and which
 * language to request. `startVoice` clears earlier results, applies the parameters and begins a
 * session. Both result callbacks feed `printResult`, which stores each segment under its sn, joins
 * all segments of the session in order, and hands the whole text to OnVoiceToTextListener. The
 * listener must be set before results arrive.
 */
package com.gartador.focus.common.iflytek;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceUtils {

    private static final String TAG = "VoiceUtils";
    /**
     * Shared with SpeechSynthesizerManager, which initialises SpeechUtility with the same value.
     */
    public static final String APP_ID = "YOUR_APP_ID";

    private Context mContext;
    //语音识别对象
    private SpeechRecognizer mIat;
    //语音识别听写UI
    private RecognizerDialog mIatDialog;
    //  语音听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    //引擎类型
    private String mEngineType = "cloud";
    //是否显示对话框
    private boolean mIsShowDialog = false;
    //语言区域
    private String mAccent;
    //监听器
    private OnVoiceToTextListener mOnVoiceToTextListener;

    //2.1.2 聆听语音，转化为文字的监听器
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @Override
        public void onError(SpeechError error) {
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
        }

        // Every result is forwarded, whether or not isLast is set, so the listener is called once
        // per segment; errors are ignored.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    //2.1.3 监听语音识别对话框的监听器
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // The dialog path feeds the same result handler, so both modes produce identical text
            // for the listener.
            printResult(results);
        }

        @Override
        public void onError(SpeechError error) {
        }
    };

    //2.1.1 初始化监听器
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // 0 means success; both the recognizer and the dialog report here, so a failure in
            // either shows the tip.
            if (code != 0) {
                ToastBuilder.build(mContext).show(R.string.voice_init_error_tip);
            }
        }
    };

    /**
     * @param context              上下文
     * @param isShowDialog         是否需要听写UI
     * @param preferenceLanguage   识别语言
     */
    public VoiceUtils(Context context, boolean isShowDialog, String preferenceLanguage) {
        // preferenceLanguage must be non-null, since setParam calls equals on it at every start.
        mContext = context;
        // 2.0 应用初始化
        SpeechUtility.createUtility(mContext, "appid=" + APP_ID);
        // 2.1 语音识别初始化
        // 2.1.1 创建SpeechRecognizer对象
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        // 2.1.2 初始化听写Dialog
        mIatDialog = new RecognizerDialog(mContext, mInitListener);
        mIsShowDialog = isShowDialog;
        mAccent = preferenceLanguage;
    }

    public void setOnVoiceToTextListener(OnVoiceToTextListener listener) {
        mOnVoiceToTextListener = listener;
    }

    public void startVoice() {
        // Each session starts with no text from the one before.
        mIatResults.clear();
        //设置引擎、语言
        setParam();
        // The choice was fixed in the constructor; the dialog runs its own session and delivers
        // results through mRecognizerDialogListener.
        if (mIsShowDialog) {
            //显示听写对话框
            mIatDialog.setListener(mRecognizerDialogListener);
            mIatDialog.show();
        } else {
            // 不显示听写对话框
            mIat.startListening(mRecognizerListener);
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置引擎类型
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式  
        mIat.setParameter("result_type", "json");

        // 设置语言
        if (mAccent.equals("en_us")) {
            // Only the exact value en_us selects English, and no accent is set for it.
            mIat.setParameter("language", "en_us");
        } else {
            // Every other value, including an empty one, is treated as a Chinese accent and passed
            // on unchanged.
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", mAccent);
        }

        // 设置语音前端点  
        mIat.setParameter("vad_bos", "4000");
        // 设置语音后端点  
        mIat.setParameter("vad_eos", "1000");
        // 设置标点符号  
        mIat.setParameter("asr_ptt", "0");
    }

    /**
     * Extracts the text from the raw JSON and separately reads the segment number sn from the same
     * string.
     */
    private void printResult(RecognizerResult results) {
        String text = VoiceJsonParserUtils.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            // optString gives an empty string when sn is absent. If parsing throws, sn stays null
            // and the segment is stored under the null key, which LinkedHashMap accepts.
            sn = new JSONObject(results.getResultString()).optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keying by sn makes a segment that arrives again with the same sn replace its earlier
        // text instead of being appended. Insertion order keeps the segments in arrival order.
        mIatResults.put(sn, text);

        // The map is cleared when a session starts, so the listener receives every segment of this
        // session joined together, not only the newest.
        StringBuffer resultBuffer = new StringBuffer();
        // For example, sn "1" with "hello" followed by sn "2" with " world" yields "hello" after
        // the first callback and "hello world" after the second.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        // Called for every segment with the full text so far, so the receiver should replace, not
        // append.
        mOnVoiceToTextListener.toText(resultBuffer.toString());
    }

    //语音转文本接口
    public interface OnVoiceToTextListener {
        /**
         * Receives the joined text of every segment of the current session.
         */
        void toText(String text);
    }
}
