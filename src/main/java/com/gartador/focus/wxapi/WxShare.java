/*
 * Builds one WeChat message request and sends it to a chat or to Moments. A caller gets an
 * instance from newInstance, calls one of the set methods to fill the request, then calls
 * shareToFriend or shareToMoments, which set the scene and send. Every set method replaces the
 * message and transaction on the same request, so if several are called the last one with valid
 * input wins; a set call with empty input leaves the request as it was. When createWxApi returns
 * null, both send methods do nothing, and the toast from createWxApi is the only feedback.
 */
package com.gartador.focus.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.gartador.core.utils.ImageUtils;
import com.gartador.core.utils.ResourceManager;
import com.gartador.core.utils.StringUtils;
import com.gartador.focus.R;

/**
 * 分享到微信好友或朋友圈<br>
 * 消息类型：文字，图片，网址
 */

public class WxShare {
    private IWXAPI mApi;
    /**
     * One request is shared by all the setters and both send methods; it has package visibility,
     * unlike mApi.
     */
    SendMessageToWX.Req mReq = new SendMessageToWX.Req();

    private WxShare(Context context) {
        mApi = WxApiUtils.createWxApi(context);
    }

    public static WxShare newInstance(Context context) {
        return new WxShare(context);
    }

    /**
     * 设置分享网址
     *
     * @param title       标题
     * @param description 描述
     * @param url         网址
     * @return 分享
     */
    public WxShare setWebPageMessage(String title, String description, String url) {
        if (!StringUtils.isNullOrEmpty(url)) {
            // The share logo is decoded from resources again on each call and used as the page
            // thumbnail.
            Bitmap thumb = BitmapFactory.decodeResource(ResourceManager.singleton().getResources(), R.drawable.logo_share);
            WXWebpageObject objWebPage = new WXWebpageObject();
            objWebPage.webpageUrl = url;
            WXMediaMessage mediaMessage = new WXMediaMessage(objWebPage);
            mediaMessage.title = title;
            mediaMessage.description = description;
            mediaMessage.setThumbImage(thumb);
            // The transaction is the current time in milliseconds as a string, so each set call
            // stamps a fresh value.
            mReq.transaction = String.valueOf(System.currentTimeMillis());
            mReq.message = mediaMessage;
        }
        return this;
    }

    /**
     * 设置分享文字
     *
     * @param title 标题
     * @param text  文字
     * @return 分享
     */
    public WxShare setTextMessage(String title, String text) {
        // Only the title is checked. text may still be null or empty and is used as both the body
        // and the description.
        if (!StringUtils.isNullOrEmpty(title)) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            msg.title = title;
            msg.description = text;
            msg.setThumbImage(BitmapFactory.decodeResource(ResourceManager.singleton().getResources(), R.drawable.logo_share));
            mReq.transaction = String.valueOf(System.currentTimeMillis());
            mReq.message = msg;
        }
        return this;
    }

    /**
     * 设置分享图片
     *
     * @param image 图片
     * @return 分享
     */
    public WxShare setImageMessage(Bitmap image) {
        if (image != null) {
            WXImageObject imageObject = new WXImageObject(image);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            // 缩略图
            int logoSize = (int) ResourceManager.singleton().getDimension(R.dimen.logo_size);
            // The thumbnail is a logoSize-by-logoSize square scaled from the image. The passed
            // bitmap is recycled right after, so callers must not draw or reuse it.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(image, logoSize, logoSize, true);
            image.recycle();
            msg.thumbData = ImageUtils.bitmapToBytes(thumbBmp);
            mReq.transaction = String.valueOf(System.currentTimeMillis());
            mReq.message = msg;
        }
        return this;
    }

    /**
     * 分享给微信好友
     */
    public void shareToFriend() {
        // The scene is set at send time, so one filled request can be sent to a friend and then to
        // Moments with two calls.
        if (mApi != null) {
            mReq.scene = SendMessageToWX.Req.WXSceneSession;
            mApi.sendReq(mReq);
        }
    }

    /**
     * 分享到朋友圈
     */
    public void shareToMoments() {
        if (mApi != null) {
            mReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            mApi.sendReq(mReq);
        }
    }
}
