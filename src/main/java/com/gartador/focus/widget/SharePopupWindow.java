/*
 * Shows a grid of share targets and passes text, a link or an image to the one tapped. Callers
 * choose the content with shareText or shareImage before the popup is shown; each call stores its
 * content and installs a new adapter with entries suited to it. onItemClick reads the tapped entry
 * from the row's view tag and builds a shortened text for link shares. It then calls the matching
 * WeChat, QQ, Weibo, speech or system share path and dismisses the popup.
 */
package com.gartador.focus.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.gartador.core.utils.ResourceManager;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.core.widget.popup.GridMenuPopupWindow;
import com.gartador.focus.R;
import com.gartador.focus.common.QQManager;
import com.gartador.focus.common.WeiboShareManager;
import com.gartador.focus.common.iflytek.SpeechControlDialog;
import com.gartador.focus.wxapi.WxShare;

public class SharePopupWindow extends GridMenuPopupWindow {

    private String mShareText = null;
    private String mTitle = null;
    private String mUrl = null;
    private Bitmap mImage = null;

    /**
     * Returns this so the call can be chained with show. Backslash-n pairs in the text become line
     * breaks, and a null text throws.
     */
    public SharePopupWindow shareText(String title, String text, String url) {
        mTitle = title;
        mShareText = text.replace("\\n", "\n");
        mUrl = url;
        SharePopupAdapter adapter = new SharePopupAdapter();
        adapter.initShareList(true);
        super.setAdapter(adapter);
        return this;
    }

    /**
     * Uses the four-entry list, so the QQ and speech targets are not offered for an image. Title,
     * text and URL set by an earlier shareText call are left unchanged.
     */
    public SharePopupWindow shareImage(Bitmap image) {
        mImage = image;
        SharePopupAdapter adapter = new SharePopupAdapter();
        adapter.initShareList(false);
        super.setAdapter(adapter);
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharePopupAdapter.ViewHolder viewHolder = (SharePopupAdapter.ViewHolder) view.getTag();

        // The shortened text stays empty unless both a URL and text are set. Text longer than 80
        // characters is cut to its first 80 plus "...", so 100 characters become 83; shorter text
        // is used as it is.
        String text = "";
        if (!StringUtils.isNullOrEmpty(mUrl) && !StringUtils.isNullOrEmpty(mShareText)) {
            if (mShareText.length() > 80)
                text = mShareText.substring(0, 80) + "...";
            else
                text = mShareText;
        }

        switch (viewHolder.mData.id) {
            case SharePopupAdapter.WECHART_ID:
                WxShare.newInstance(getActivity()).setTextMessage(mTitle, mShareText).
                        setWebPageMessage(mTitle, text, mUrl).setImageMessage(mImage).shareToFriend();
                break;
            case SharePopupAdapter.WECHART_MOMENT_ID:
                WxShare.newInstance(getActivity()).setTextMessage(mTitle, mShareText).
                        setWebPageMessage(mTitle, text, mUrl).setImageMessage(mImage).shareToMoments();
                break;
            case SharePopupAdapter.QQ_ID:
                if (!QQManager.instance().isQQAppInstalled()) {
                    ToastBuilder.build(getActivity()).show(R.string.qq_no_client);
                } else {
                    QQManager.instance().shareToQQ(getActivity(), mTitle, text, mUrl);
                }
                break;
            case SharePopupAdapter.QQ_ZONE:
                if (!QQManager.instance().isQQAppInstalled()) {
                    ToastBuilder.build(getActivity()).show(R.string.qq_no_client);
                } else {
                    QQManager.instance().shareToQzone(getActivity(), mTitle, text, mUrl);
                }
                break;
            case SharePopupAdapter.SINA_WEIBO_ID:
                WeiboShareManager weiboShareManager = new WeiboShareManager(getActivity());
                // An image takes priority. Without one, an empty URL sends the full text;
                // otherwise a web page is shared with the shortened text.
                if (mImage != null) {
                    weiboShareManager.shareImage(mImage);
                } else if (StringUtils.isNullOrEmpty(mUrl)) {
                    weiboShareManager.shareText(mTitle, mShareText);
                } else {
                    weiboShareManager.shareWebPage(mUrl, mTitle, text);
                }
                break;

            case SharePopupAdapter.SPEECH:
                SpeechControlDialog speechControlDialog = new SpeechControlDialog(getActivity());
                // Speech reads the full text, not the shortened one.
                speechControlDialog.builder().show(mShareText);
                break;

            case SharePopupAdapter.MORE_SHARE_ID:
                shareMore(ResourceManager.singleton().getString(R.string.share_to), mTitle, mShareText);
                break;
        }
        dismiss();
    }

    private void shareMore(String title, String subject, String text) {
        // Nothing is sent when the text is null or empty.
        if (StringUtils.isNullOrEmpty(text)) return;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject extra is added only when the subject is not empty.
        if (subject != null && !"".equals(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_COMPONENT_NAME, "ExampleAuthor");

        // 设置弹出框标题
        if (StringUtils.isNullOrEmpty(title)) { // 如果不设置标题则系统弹出自带标题
            this.startActivity(intent);
        } else { // 设置了弹出框标题
            this.startActivity(Intent.createChooser(intent, title));
        }
    }
}
