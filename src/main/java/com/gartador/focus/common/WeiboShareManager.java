/*
 * Builds Weibo SDK messages for text, an image or a web page and passes them to a WeiboManager
 * created for the given activity. Each share method first returns silently on empty input. It then
 * checks that the Weibo client is installed and shows the weibo_no_client toast instead of sharing
 * if it is not. Text shares are decorated by formatText with the app's "shared from" string. Web
 * page shares carry the app logo as a thumbnail.
 */
package com.gartador.focus.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.gartador.core.utils.ImageUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.R;

/**
 * 微博分享
 */
public class WeiboShareManager {

    public static final int SHARE_CLIENT = 1;       // 分享走微博客户端
    public static final int SHARE_ALL_IN_ONE = 2;

    /**
     * Starts as SHARE_CLIENT and is not changed or read by the code here.
     */
    private int mShareType=SHARE_CLIENT;
    private WeiboManager weiboManager;
    private Activity mActivity;             // 当前Activity环境

    public WeiboShareManager(Activity activity){
        mActivity=activity;
        weiboManager=new WeiboManager(activity);
    }

    /**
     * 分享文本
     * @param title 标题
     * @param text 文本
     */
    public void shareText(String title, String text){
        // The empty-title check comes before the install check, so an empty title shows no toast.
        if (StringUtils.isNullOrEmpty(title)) {
            return;
        }
        if (!weiboManager.isAppInstalled()) {
            ToastBuilder.build(mActivity).show(R.string.weibo_no_client);
            return;
        }
        TextObject textObject = new TextObject();
        textObject.title = title;
        textObject.text = formatText(text);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboManager.share(weiboMessage);
    }

    /**
     * 分享图片
     * @param bitmap 图片
     */
    public void shareImage(Bitmap bitmap){
        if (bitmap==null) {
            return;
        }
        if (!weiboManager.isAppInstalled()) {
            ToastBuilder.build(mActivity).show(R.string.weibo_no_client);
            return;
        }
        ImageObject imageObject=new ImageObject();
        imageObject.setImageData(bitmap);
        WeiboMultiMessage weiboMessage=new WeiboMultiMessage();
        weiboMessage.imageObject=imageObject;
        weiboManager.share(weiboMessage);
    }

    /**
     * 分享网页
     * @param actionUrl 目标链接
     * @param title 网页标题
     * @param description 网页描述
     */
    public void shareWebPage(String actionUrl,String title,String description) {
        if (StringUtils.isNullOrEmpty(actionUrl)) {
            return;
        }
        if (weiboManager.isAppInstalled()) {
            WebpageObject mediaObject=new WebpageObject();
            // A random UUID gives each shared page a fresh identifier.
            mediaObject.identify=StringUtils.randomUUID();
            mediaObject.title=title;
            mediaObject.description=description;
            // The logo is decoded from resources on each call and converted to bytes, because the
            // page object takes its thumbnail as data.
            Bitmap thumb=BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.logo_share);
            mediaObject.thumbData=ImageUtils.bitmapToBytes(thumb);
            mediaObject.actionUrl=actionUrl;
            mediaObject.defaultText=mActivity.getString(R.string.weibo_share_from_app);

            WeiboMultiMessage weiboMessage=new WeiboMultiMessage();
            weiboMessage.mediaObject=mediaObject;
            // The text part is left out so that the page object alone makes up the message.
            weiboMessage.textObject=null;

            weiboManager.share(weiboMessage);
        } else {
            ToastBuilder.build(mActivity).show(R.string.weibo_no_client);
        }
    }

    /**
     * 格式化微博消息
     */
    private String formatText(String text){
        // Positional arguments put the text inside 【】 and the app's "shared from" string inside
        // full-width brackets; for example, "Done" becomes "【Done】（" + that string + "）".
        return String.format("【%1$s】（%2$s）",
                text,
                mActivity.getString(R.string.weibo_share_from_app));
    }
}
