/*
 * A WebView that loads the rich-text editor page from the app assets and drives it by calling
 * functions on the page's RE object. Each setter stores its value in a field and sends it to the
 * page. Before the page is ready, each script is posted to run 100 ms later, and once loading
 * finishes, reload sends every stored value again. The page calls back through the JavaScript
 * interface named FocusInterface: content and title edits update the stored fields, while focus,
 * checkbox and click events go to a JsEventInterface listener. Text-selection action modes are
 * wrapped before the parent view starts them.
 */
package com.gartador.focus.widget.richtexteditor;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gartador.core.net.NetworkUtils;
import com.gartador.core.utils.AndroidAssetUtils;
import com.gartador.core.utils.DateUtils;
import com.gartador.core.utils.SoftInputUtils;
import com.gartador.core.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class RichTextEditor extends WebView {
    private static final String TAG = RichTextEditor.class.getSimpleName();

    public interface OnCheckListener {
        void onCheck();
    }

    /**
     * Listener for events from the editor page; the calls arrive on the WebView's JavaScript
     * bridge thread, not necessarily the main thread.
     */
    public interface JsEventInterface {
        void onEditorFocus();

        void onEditorBlur();

        void onToDoListCheck();

        void onNoteTagClick();
        void onNoteMoreClick();
        void onNotebookClick();
    }

    private static final String SETUP_HTML = "focus-richtext/index.html";
    /**
     * Volatile because onTitleChanged writes it from the JavaScript bridge thread while UI code
     * reads it through getTitle.
     */
    private volatile String mTitle;
    private String mNotebookName;
    private Date mRemindingTime;
    private int mTagCount;
    /**
     * Holds the last contents set from Java or reported by onValueChanged; volatile for the same
     * reason as the title.
     */
    private volatile String mContents;

    private JsEventInterface mJsEventInterface;
    /**
     * Stays false until the page-finished callback sets it; until then execJs posts each script
     * instead of running it.
     */
    private boolean mIsReady = false;
    private boolean mIsEditable = false;

    public RichTextEditor(Context context) {
        this(context, null);
        initView();
    }

    public RichTextEditor(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.webViewStyle);
        initView();
    }

    public RichTextEditor(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
        applyAttributes(context, attributeSet);
    }

    public void scrollToBottom() {
        // Scrolls down by the full scaled content height, measured from the current offset.
        this.scrollBy(0,(int)(this.getContentHeight()*this.getScale()));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Negative vertical offsets are clamped to 0, so the page never scrolls above its top.
        if(y < 0)
            y = 0;
        super.scrollTo(x, y);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ViewParent parent = this.getParent();
        if (parent == null) {
            return null;
        } else {
            // The callback is wrapped with this editor before the parent starts the action mode;
            // with no parent, null is returned and no mode starts.
            SelectActionModeCallbackWrap wrap = new SelectActionModeCallbackWrap(callback, this);
            return parent.startActionModeForChild(this, wrap);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ViewParent parent = this.getParent();
        if (parent == null) {
            return null;
        } else {
            // Parents without the three-argument startActionModeForChild throw
            // AbstractMethodError, and the typeless wrapper and overload are used instead.
            try {
                FloatingWebActionModeCallbackWrap wrap = new FloatingWebActionModeCallbackWrap(callback, this);
                return parent.startActionModeForChild(this, wrap, type);
            } catch (AbstractMethodError e) {
                SelectActionModeCallbackWrap wrap = new SelectActionModeCallbackWrap(callback, this);
                return parent.startActionModeForChild(this, wrap);
            }
        }
    }

    private void initView(){
        setVerticalScrollBarEnabled(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings ws = getSettings();
        // JavaScript must stay on, because every editor command and the FocusInterface bridge
        // depend on it; file access from the page is turned off.
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportZoom(true);//支持缩放
        ws.setBuiltInZoomControls(false);//禁用内置缩放装置
        ws.setDisplayZoomControls(false);//不显示缩放按钮(WebView自带的缩放工具栏
        ws.setAllowFileAccess(false);
        ws.setMediaPlaybackRequiresUserGesture(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setDefaultFontSize(16);
        ws.setDefaultFixedFontSize(16);
        ws.setTextZoom(110);
        ws.setNeedInitialFocus(true);
        ws.setSupportMultipleWindows(false);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        String ua="Mozilla/5.0 (Linux; Android 5.1.1; SM-N9005 Build/LMY48W) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/39.0.0.0 Mobile Safari/537.36 Qiyu/1.0.0.1";
        ws.setUserAgentString(ua);// 设置UserAgent

        ws.setDomStorageEnabled(true);//开启本地DOM存储
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The cache mode is chosen once, from the connection state when the view is built;
        // offline, cached resources are used even when stale.
        if (NetworkUtils.singleton().isConnected()) {
            //根据cache-control决定是否从网络上取数据
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网，则从本地获取，即离线加载
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        setInitialScale(100);
        setWebChromeClient(new WebChromeClient());
        // Exposes this object's @JavascriptInterface methods to the page as window.FocusInterface.
        addJavascriptInterface(RichTextEditor.this, "FocusInterface");
        // Loading starts here, so setters called before the page finishes take the delayed path of
        // execJs.
        loadUrl(AndroidAssetUtils.getFullPath(SETUP_HTML));
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        int[] attrs = {android.R.attr.gravity};
        TypedArray ta = context.obtainStyledAttributes(attributeSet, attrs);
        // A value of -1 means no gravity attribute was given; it, and any value not listed below,
        // leaves the page alignment unchanged.
        int gravity = ta.getInt(0, -1);

        // Values are matched exactly: CENTER, which is both centre flags, sets middle and centre,
        // while TOP|LEFT matches no case. These scripts run before the page is ready, so they take
        // the delayed path.
        switch (gravity) {
            case Gravity.TOP:
                execJs("RE.setVerticalAlign(\"top\")");
                break;
            case Gravity.BOTTOM:
                execJs("RE.setVerticalAlign(\"bottom\")");
                break;
            case Gravity.CENTER_VERTICAL:
                execJs("RE.setVerticalAlign(\"middle\")");
                break;
            case Gravity.CENTER_HORIZONTAL:
                execJs("RE.setTextAlign(\"center\")");
                break;
            case Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL:
                execJs("RE.setVerticalAlign(\"middle\")");
                execJs("RE.setTextAlign(\"center\")");
                break;
            case Gravity.LEFT:
                execJs("RE.setTextAlign(\"left\")");
                break;
            case Gravity.RIGHT:
                execJs("RE.setTextAlign(\"right\")");
                break;
        }
        ta.recycle();
    }

    public void setPageReady(boolean pageReady) {
        mIsReady = pageReady;
    }

    @Override
    public void reload() {
        // Instead of fetching the page again, this sends the stored fields to the current page;
        // the page-finished callback uses it to fill a freshly loaded page.
        setTitle(mTitle);
        setNotebookName(mNotebookName);
        setRemindingTime(mRemindingTime);
        setTagCount(mTagCount);
        setHtml(mContents);
        setEditable(mIsEditable);
    }

    public void setHtml(String contents) {
        if (contents == null) {
            contents = "";
        }
        try {
            // Newlines become <br> and the result is form-encoded, so "a b\n" reaches the page as
            // "a+b%3Cbr%3E". The field keeps the raw text with its newlines.
            execJs("RE.setValue('" + URLEncoder.encode(contents.replace("\n","<br>"), "UTF-8") + "');");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        mContents = contents;
    }

    public String getHtml() {
        return mContents;
    }

    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        mTitle = title;
        // escapeJs stops quotes and line breaks from ending the single-quoted script string;
        // "it's" is sent as it\'s.
        execJs("RE.setTitle('" + escapeJs(title) + "');");
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setNotebookName(String notebookName) {
        if (notebookName == null) {
            notebookName = "";
        }
        mNotebookName = notebookName;
        execJs("RE.setNotebookName('" + escapeJs(notebookName) + "');");
    }

    public void setTagCount(int tagCount) {
        mTagCount = tagCount;
        // The count is sent as a quoted string, so 3 becomes '3'.
        execJs("RE.setTagCount('" + tagCount + "');");
    }

    public void setRemindingTime(Date remindingTime) {
        mRemindingTime = remindingTime;
        // A null reminder sends an empty string; otherwise the text holds month, day and time with
        // no year.
        String remindingTimeString = remindingTime != null ? DateUtils.toString(remindingTime, "MM月dd日HH:mm") : "";
        execJs("RE.setRemindingTime('" + remindingTimeString + "');");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Besides setting the view's own padding, the values go to the page as CSS lengths, so 16
        // becomes '16px'.
        execJs("RE.setPadding('"+left+"px', '"+top+"px', '"+right+"px', '"+bottom+"px');");
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // Start and end map directly to left and right.
        setPadding(start, top, end, bottom);
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setPlaceholder(String placeholder) {
        execJs("RE.setPlaceholder('" + escapeJs(placeholder) + "');");
    }

    public void setEditable(boolean isEditable) {
        mIsEditable = isEditable;
        execJs("RE.setEditable(" + (isEditable? "true" : "false") + ")");
        if (isEditable) {
            SoftInputUtils.hideInput(this, false);
        }
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public void setJsEventInterface(JsEventInterface jsEventInterface) {
        mJsEventInterface = jsEventInterface;
    }

    public void undo() {
        execJs("RE.undo();");
    }

    public void redo() {
        execJs("RE.redo();");
    }

    public void setBold() {
        execJs("RE.setBold();");
    }

    public void setItalic() {
        execJs("RE.setItalic();");
    }

    public void setSubscript() {
        execJs("RE.setSubscript();");
    }

    public void setSuperscript() {
        execJs("RE.setSuperscript();");
    }

    public void setStrikeThrough() {
        execJs("RE.setStrikethrouth();");
    }

    public void setUnderline() {
        execJs("RE.setUnderline();");
    }

    public void setTextColor( int color) {
        setTextColor(convertHexColorString(color));
    }

    public void setTextColor(String color) {
        execJs("RE.setTextColor('" + color + "');");
    }

    public void setMark() {
        execJs("RE.setMark();");
    }

    public void setFontSize(int fontSize) {
        // Out-of-range sizes are only logged; the value is still sent to the page.
        if (fontSize > 7 || fontSize < 1) {
            Log.e("RichEditor", "Font size should have a value between 1-7");
        }
        execJs("RE.setFontSize('" + fontSize + "');");
    }

    public void removeFormat() {
        execJs("RE.removeFormat();");
    }

    public void setHeading(int heading) {
        execJs("RE.setHeading('" + heading + "');");
    }

    public void setIndent() {
        execJs("RE.setIndent();");
    }

    public void setOutdent() {
        execJs("RE.setOutdent();");
    }

    public void setAlignLeft() {
        execJs("RE.setJustifyLeft();");
    }

    public void setAlignCenter() {
        execJs("RE.setJustifyCenter();");
    }

    public void setAlignRight() {
        execJs("RE.setJustifyRight();");
    }

    public void setBlockquote() {
        execJs("RE.setBlockquote();");
    }

    public void setBullets() {
        execJs("RE.setBullets();");
    }

    public void setNumbers() {
        execJs("RE.setNumbers();");
    }

    public void insertPicutre(String url, String alt) {
        execJs("RE.insertPicutre('" + escapeJs(url) + "', '" + escapeJs(alt) + "');");
    }

    public void insertTemplate(String html) {
        if (StringUtils.isNullOrEmpty(html)) {
            return;
        }
        try {
            // Uses the same newline conversion and form encoding as setHtml; empty input sends
            // nothing, and the inserted markup is not stored here.
            execJs("RE.insertTemplate('" + URLEncoder.encode(html.replace("\n","<br>"), "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void paste(String html) {
        if (StringUtils.isNullOrEmpty(html)) {
            return;
        }
        try {
            execJs("RE.paste('" + URLEncoder.encode(html.replace("\n","<br>"), "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void insertLink(String href, String title) {
        insertTemplate(String.format("<a href=\"%s\">%s</a>", href, title));
    }

    public void insertTodoList() {
        execJs("RE.setToDoList();");
    }

    public void insertHorizontalRule() {
        execJs("RE.insertHorizontalRule();");
    }

    public void focusEditor() {
        // Native focus is requested first so the WebView can take keyboard input when the page
        // places the caret.
        requestFocus();
        execJs("RE.focus();");
    }

    public void focusStart() {
        requestFocus();
        execJs("RE.focusStart();");
    }

    public void focusEnd() {
        requestFocus();
        execJs("RE.focusEnd();");
    }

    public void clearFocusEditor() {
        execJs("RE.blurFocus();");
    }

    @JavascriptInterface
    public void onEditorFocus() {
        if (mJsEventInterface != null) {
            mJsEventInterface.onEditorFocus();
        }
    }

    @JavascriptInterface
    public void onEditorBlur() {
        if (mJsEventInterface != null) {
            mJsEventInterface.onEditorBlur();
        }
    }

    @JavascriptInterface
    public void onValueChanged(String value) {
        // The page reports each content change here, so getHtml returns the current content
        // without asking the page.
        mContents = value;
    }

    @JavascriptInterface
    public void onTitleChanged(String title) {
        // Keeps getTitle in step with edits made to the title inside the page.
        mTitle = title;
    }

    @JavascriptInterface
    public void onCheck() {
        if (null != mJsEventInterface) {
            mJsEventInterface.onToDoListCheck();
        }
    }

    @JavascriptInterface
    public void onNotebookClick() {
        // Notebook taps are ignored while the note is read-only.
        if (!mIsEditable) {
            return;
        }
        if (mJsEventInterface != null) {
            mJsEventInterface.onNotebookClick();
        }
    }

    @JavascriptInterface
    public void onNoteTagClick() {
        if (mJsEventInterface != null) {
            mJsEventInterface.onNoteTagClick();
        }
    }

    @JavascriptInterface
    public void onNoteMoreClick() {
        if (mJsEventInterface != null) {
            mJsEventInterface.onNoteMoreClick();
        }
    }

    private String convertHexColorString(int color) {
        // The alpha byte is masked off, so 0x80336699 becomes "#336699".
        return String.format("#%06X",(0xFFFFFF & color));
    }

    // 转义后放入单引号包围的js字符串，null仍输出"null"
    private static String escapeJs(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    protected void execJs(final String trigger) {
        // Before the page is ready, each script is posted once to run 100 ms later, and it then
        // runs whether or not the page has finished.
        if (mIsReady) {
            loadJs(trigger);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadJs(trigger);
                }
            }, 100);
        }
    }

    private void loadJs(String script) {
        // With a null result callback, any value the script returns is dropped.
        evaluateJavascript("javascript:" + script, null);
    }
}
