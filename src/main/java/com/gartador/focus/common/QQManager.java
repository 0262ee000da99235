/*
 * Wraps one Tencent SDK instance in a lazily created, process-wide singleton bound to the
 * application context, so every caller shares the same login session and token. Login, logout and
 * the token read pass straight to that instance. The two share methods fill a Bundle with the link
 * fields and hand it to the SDK with a fresh QQShareUiListener. That listener shows the SDK's
 * error message as a toast and does nothing on completion or cancel. The Qzone share also reads
 * the current user's head image from UserManager.
 */
package com.gartador.focus.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.gartador.core.utils.ApkFileManager;
import com.gartador.core.utils.ResourceManager;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.FocusApplication;
import com.gartador.focus.R;

import java.util.ArrayList;

public class QQManager {

    public static final String APP_ID="YOUR_QQ_APP_ID";
    public static final String APP_KEY="YOUR_QQ_APP_KEY";

    private static QQManager mManager;

    private Tencent mTencent;
    private Context mContext;

    /**
     * The null check is repeated inside the lock so that two threads racing on first use still
     * create only one manager.
     */
    public static QQManager instance(){
        if (mManager==null) {
            synchronized (QQManager.class){
                if (mManager==null) {
                    mManager=new QQManager();
                }
            }
        }
        return mManager;
    }

    private QQManager(){
        // The application context is used rather than an Activity, so the long-lived singleton
        // holds no screen.
        mContext= FocusApplication.getInstance();
        mTencent=Tencent.createInstance(APP_ID, mContext);
    }

    public int login(Activity activity,IUiListener uiListener){
        // The SDK's return code is passed back unchanged; results and errors arrive through the
        // given listener.
        return mTencent.login(activity,"all",uiListener);
    }

    public void logout(Context context){
        mTencent.logout(context);
    }

    public QQToken getQQToken(){
        return mTencent.getQQToken();
    }

    /**
     * 是否安装QQ
     */
    public boolean isQQAppInstalled(){
        // The answer depends only on whether the QQ client's package is present, not on whether
        // the user is logged in.
        return ApkFileManager.isApkInstalled(mContext, "com.tencent.mobileqq");
    }

    /**
     * 分享链接到QQ聊天页面
     * @param activity 当前Activity
     * @param title 标题
     * @param summary 摘要
     * @param targetUrl 目标链接
     */
    public void shareToQQ(Activity activity,String title,String summary,String targetUrl){
        if (mTencent!=null) {
            // The app name comes from the string resources and travels with the share request.
            String appName=ResourceManager.singleton().getString(R.string.app_name);
            Bundle params=new Bundle();
            params.putInt("req_type",1);
            params.putString("title",title);
            params.putString("summary",summary);
            params.putString("targetUrl",targetUrl);
            params.putString("appName",appName);
            params.putInt("cflag",2);
            mTencent.shareToQQ(activity,params,new QQShareUiListener());
        }
    }

    /**
     * 分享链接到QQ空间
     * @param activity 当前Activity
     * @param title 标题
     * @param summary 摘要
     * @param targetUrl 目标链接
     */
    public void shareToQzone(Activity activity,String title,String summary,String targetUrl){
        Bundle params=new Bundle();
        params.putInt("req_type",0);
        params.putString("title",title);
        params.putString("summary",summary);
        params.putString("targetUrl",targetUrl);
        // The Qzone share sends the current user's head image as its only picture, wrapped in a
        // one-item list because the key is stored as a string array list.
        String headImageUrl=UserManager.getCurrentUserHeadImageUrl();
        ArrayList<String> headImageList=new ArrayList<>();
        headImageList.add(headImageUrl);
        params.putStringArrayList("imageUrl",headImageList);
        params.putInt("cflag",1);
        mTencent.shareToQzone(activity,params,new QQShareUiListener());
    }

    /**
     * Non-static so that onError can reach the outer mContext to build its toast.
     */
    private class QQShareUiListener implements IUiListener{
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {
            ToastBuilder.build(mContext).show(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
        }
    }

}
