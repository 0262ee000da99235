/*
 * Connects the rich-text editor's WebView to the rest of the app by handling page loading, link
 * navigation and image requests. When the editor page finishes loading, it marks the editor ready
 * and has the editor push its stored note state into the page. Tapped web links open either the
 * note editor or an in-app browser, and non-web schemes go to the system as a view intent. Image
 * requests under the notes host are answered from a cached file when one exists; otherwise a
 * download is started and the WebView loads the image itself.
 */
package com.gartador.focus.widget.richtexteditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartador.core.utils.FileUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.focus.ui.note.NoteEditActivity;
import com.gartador.focus.ui.web.WebActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 这个类是自定义的WebViewClient，与HTML页面的一些交互在这个类
 */
public class EditorWebViewClient extends WebViewClient {
    private static final String TAG = EditorWebViewClient.class.getSimpleName();

    /**
     * Editor whose readiness flag, state replay and context this client uses.
     */
    private RichTextEditor mEditor;

    public EditorWebViewClient(RichTextEditor editor) {
        mEditor = editor;
    }

    // 这个方法在页面加载完毕之后调用
    @Override
    public void onPageFinished(WebView view, String url) {
        // The flag is set first so that the setters called by reload run their scripts at once
        // instead of being posted with a delay.
        mEditor.setPageReady(true);
        // RichTextEditor.reload sends the stored title, notebook, reminder, tag count, contents
        // and editable state again, so values set before the page existed reach the new page.
        mEditor.reload();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view != null) {
            // Since "https" also starts with "http", this branch catches every scheme except http
            // and https, such as mailto or tel.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With the component and selector cleared, the system picks the target from
                    // the action, the browsable category and the data alone.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // The cast assumes an Activity context; a ClassCastException, like a missing
                    // handler, lands in the catch and is only logged.
                    Activity context = (Activity) view.getContext();
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                // True is returned even on failure, so the WebView never tries to load a non-web
                // scheme itself.
                return true;
            }
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            // A hit-test type above zero means a touched element started the navigation, since 0
            // is the unknown type; other loads get default handling.
            if (hitTestResult != null && hitTestResult.getType() > 0) { //点击时触发
                Activity context = (Activity) view.getContext();
                // For a URL ending "?from=focusNote&id=42", noteId is "42" and the note editor
                // starts with request code 11.
                if(url.contains("from=focusNote")) {
                    Uri uri = Uri.parse(url);
                    String noteId = uri.getQueryParameter("id");
                    NoteEditActivity.startActivityForResult(context, 11, noteId);
                }else {
                    WebActivity.startActivity(context, url);
                }
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 同上个方法
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (view != null) {
            // The request's URL is passed to the string overload, so both API paths follow the
            // same rules.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Only the notes host is served locally; a null response falls back to normal loading.
        if(url.startsWith("https://notes.example/")){
           WebResourceResponse response = getWebResourceResponse(url);
           if(response != null) {
               return response;
           }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * view是网页的容器
     * url是请求地址，适配5.0以下
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // From Lollipop onward the request overload handles interception, so this check limits the
        // string overload to older platforms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { //老版本进行预加载
            if (url.startsWith("https://notes.example/")) {
                WebResourceResponse response = getWebResourceResponse(url);
                if(response != null) {
                    return response;
                }
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Maps an image URL to a cached file and wraps it as a response, or returns null so the
     * WebView loads the URL normally.
     */
    private WebResourceResponse getWebResourceResponse(String url){
        if (StringUtils.isNullOrEmpty(url)) {
            return null;
        }
        String mimeType;
        // The lowercased name drives both the MIME type and the cache path, so "Photo.PNG" gives
        // "image/png" and the cache name "photo.png".
        String filename = FileUtils.getFileName(url).toLowerCase();
        if (filename.endsWith(".png")) {
            mimeType = "image/png";
        } else if (filename.endsWith(".gif")) {
            mimeType = "image/gif";
        } else if (filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".jpe")) {
            mimeType = "image/jpeg";
        } else if (filename.endsWith(".ico")) {
            mimeType = "image/ico";
        } else if (filename.endsWith(".webp")) {
            mimeType = "image/webp";
        } else if (filename.endsWith(".bmp")) {
            mimeType = "image/bmp";
        } else {
            mimeType = "";
        }
        if (StringUtils.isNullOrEmpty(mimeType)) {
            return null;
        }
        WebResourceResponse response = null;
        try {
            String localFile = FileUtils.getNoteCachePath(filename);
            if (FileUtils.exists(localFile)) {
                response = new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(localFile));
            } else {
                // On a cache miss the download starts, but this call still returns null, so the
                // current request goes to the network.
                FileUtils.download(mEditor.getContext(), url, localFile);
            }
        } catch (FileNotFoundException e) {
            // A file that passes the exists check but cannot be opened is logged, and the request
            // falls back to the network.
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
        return response;
    }
}
