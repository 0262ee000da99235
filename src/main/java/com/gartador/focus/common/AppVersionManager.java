/*
 * Asks the server whether a newer app version exists and offers the download. checkNewVersion
 * queues an asynchronous request. On success it compares the server's version code with the
 * installed one and stores the result as the new-version flag. It then either toasts that the app
 * is current or shows a dialog whose OK button opens the download address. On failure it only
 * toasts.
 */
package com.gartador.focus.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gartador.core.utils.AppUtils;
import com.gartador.core.utils.SharedPreferencesManager;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.R;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.AppUpdateServiceClient;
import com.gartador.focus.webservice.dto.AppVersion;

/**
 * 应用版本管理：向服务器查询最新版本，有新版本时提示下载
 */
public class AppVersionManager {
    /**
     * Used for toasts, strings and starting the download, and as the dialog host. It must be a
     * FragmentActivity, since show casts it.
     */
    private final Activity mActivity;

    private AppVersionManager(Activity activity) {
        mActivity = activity;
    }

    public static AppVersionManager newInstance(Activity activity) {
        return new AppVersionManager(activity);
    }

    /**
     * 检查新版本：结果记入SharedPreferencesManager.newVersion，有新版本时弹框询问是否下载
     */
    public void checkNewVersion() {
        new AppUpdateServiceClient().getLastVersion().enqueue(new RequestCallback<AppVersion>() {
            @Override
            public void onSuccess(final AppVersion version) {
                // A null reply counts as not newer. For example, server code 12 against installed
                // 11 is newer, while 11 against 11 is not.
                boolean newer = version != null && version.getVersionCode() > AppUtils.getPackageInfo().versionCode;
                // Stored before either branch, so the flag is updated also when the app is already
                // current.
                SharedPreferencesManager.getInstance().newVersion(newer);
                if (!newer) {
                    ToastBuilder.build(mActivity).show(R.string.version_is_latest);
                    return;
                }
                new AlertDialog()
                        .setTitle(R.string.version_new_title)
                        .setMessage(mActivity.getString(R.string.version_new_message, version.getVersionName(), version.getDescription()))
                        .setCancelButton(null)
                        .setOkButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 交给系统（浏览器或下载管理）下载安装包
                                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                            }
                        }).show((FragmentActivity) mActivity);
            }

            @Override
            public void onFailure(Throwable t) {
                // The stored new-version flag is not touched on failure.
                ToastBuilder.build(mActivity).show(R.string.version_check_fail);
            }
        });
    }
}
