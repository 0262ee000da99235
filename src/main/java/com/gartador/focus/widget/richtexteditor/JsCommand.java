/*
 * Static helpers for editor commands that need more than one page call: pasting clipboard text,
 * and selecting the whole editor body by running a script in the WebView.
 */
package com.gartador.focus.widget.richtexteditor;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.MyClipboardManager;
import com.gartador.focus.FocusApplication;

public class JsCommand {
    /**
     * Runs the script immediately, without the readiness check and delayed retry that
     * RichTextEditor.execJs applies.
     */
    private static void execJs(WebView webView, String trigger) {
        webView.evaluateJavascript("javascript:" + trigger, null);
    }

    private static void execJs(WebView webView, String trigger, ValueCallback<String> valueCallback) {
        webView.evaluateJavascript("javascript:" + trigger, valueCallback);
    }

    public static void paste(RichTextEditor editor) {
        // Only plain text is read, and an empty clipboard pastes nothing; RichTextEditor.paste
        // converts the newlines and encodes the text.
        MyClipboardManager clipboardManager = MyClipboardManager.newInstatnce(FocusApplication.getInstance());
        String text = clipboardManager.pasteText();
        if (!StringUtils.isNullOrEmpty(text)) {
            editor.paste(text);
        }
    }

    public static void selectAll(RichTextEditor editor) {
        // The thirteen placeholders take the thirteen lines, joined by spaces into one
        // self-invoking function; it selects the first element with class simditor-body, or uses
        // createTextRange where that exists.
        execJs(editor, String.format(" %s %s %s %s %s %s  %s %s %s %s %s %s %s ",
                "(function selectAll(){",
                "   if (document.body.createTextRange) { ",
                "       document.body.createTextRange().select();",
                "   }else if(window.getSelection) {    ",
                "       var selection = window.getSelection();  ",
                "       var range = document.createRange();",
                "       range.selectNode(document.getElementsByClassName('simditor-body').item(0));",
                "       selection.removeAllRanges(); ",
                "       selection.addRange(range);",
                "   }else{",
                "       alert('浏览器不支持全选功能');  ",
                "   }",
                "})();"));
    }
}
