/*
 * Creates the WeChat API handle and sends a login request. createWxApi checks the network first,
 * then creates the API on the application instance, checks that the client is installed and
 * registers the app id. If either check fails, it shows a toast and returns null. login builds a
 * SendAuth request with the user-info scope and a 16-character state, and returns silently when no
 * API is available.
 */
package com.gartador.focus.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartador.core.net.NetworkUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.FocusApplication;
import com.gartador.focus.R;

/**
 * 微信接口工具类
 */

public class WxApiUtils {

    public static final String APP_ID = "YOUR_WX_APP_ID";

    private WxApiUtils() {
    }

    /**
     * 获取API接口
     *
     * @param context 上下文
     * @return API接口或者null(未检测到网络或未安装微信)
     */
    public static IWXAPI createWxApi(Context context) {
        if (!NetworkUtils.singleton().isConnected()) {
            ToastBuilder.build(context)
                    .show(R.string.error_network_disconnect);
            return null;
        }

        // The application instance is passed instead of the caller's context. The false argument
        // turns off the SDK's signature check.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(FocusApplication.getInstance(), APP_ID, false);

        if (!wxApi.isWXAppInstalled()) {
            ToastBuilder.build(context)
                    .show(R.string.wx_no_client);
            return null;
        }
        wxApi.registerApp(APP_ID);

        return wxApi;
    }

    /**
     * 使用微信登录
     */
    public static void login(Context context) {
        IWXAPI api = createWxApi(context);
        if (api == null) {
            return;
        }
        // 发送登录请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the first 16 characters of a random UUID string, so it differs on each
        // login call.
        req.state = StringUtils.randomUUID().substring(0, 16);
        api.sendReq(req);
    }
}
