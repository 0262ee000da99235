/*
 * Receives WeChat's replies to login and share requests, turns them into a message or a sign-in,
 * and then closes. onCreate and onNewIntent hand the incoming intent to the SDK, which calls
 * onResp. Errors and share replies close the screen with a message, while a successful login
 * passes its auth code to getUserInfo. That method trades the code for an access token with the
 * server, stores the token, loads the user and saves it through UserManager; failed requests and
 * empty replies close with a message. The back key is swallowed, so the screen stays until a reply
 * closes it.
 */
package com.gartador.focus.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.R;
import com.gartador.focus.common.FocusAccessToken;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.ui.login.BaseSignInActivity;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.AuthenticationServiceClient;
import com.gartador.focus.webservice.app.UserServiceClient;

/**
 * 用户从微信界面返回到本应用的界面<br>
 * 只处理分享和登录返回
 *
 * @see BaseSignInActivity
 */

public class WXEntryActivity extends BaseSignInActivity implements IWXAPIEventHandler {
    /**
     * Set in onCreate. It is null when there is no network or the client is not installed, and in
     * that case the activity finishes at once.
     */
    private IWXAPI mApi;

    @BindView(R.id.img_wx_logo)
    protected RoundedImageView mWxLogoView;
    @BindView(R.id.tv_wx)
    protected TextView mTipMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        ButterKnife.bind(this);

        // createWxApi already shows a toast when it returns null, so finish adds no message of its
        // own.
        mApi = WxApiUtils.createWxApi(this);
        if (mApi != null) {
            mApi.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply intent before the SDK handles
        // it.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses to this app's own requests are acted
     * on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;

        // Each failure code closes with a warning snackbar. ERR_COMM and any code not listed both
        // show the unknown-error text.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_COMM :
                closeActivity(R.string.wx_unknown_error);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL :
                closeActivity(R.string.wx_cancel_operation);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED :
                closeActivity(R.string.wx_reject_authority);
                break;
            case BaseResp.ErrCode.ERR_OK :
                // Share responses close with the share message. Any other successful type is cast
                // to SendAuth.Resp and its code is used to sign in.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
                    closeActivity(R.string.wx_share_success);
                } else {
                    String code = ((SendAuth.Resp) resp).code;
                    getUserInfo(code);
                }

                break;
            default:
                closeActivity(R.string.wx_unknown_error);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 屏蔽返回键
                return true;
            default:
                // Every key except back keeps its default handling.
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 设置提示消息
     *
     * @param messageId 消息资源id
     */
    @Override
    public void setTipMessage(int messageId) {
        // Overrides the base sign-in activity's method and shows the message in the tip text view
        // under the logo.
        mTipMessageView.setText(messageId);
    }

    private void getUserInfo(String authCode) {
        // A null or empty code returns without sending a request or showing a message.
        if (StringUtils.isNullOrEmpty(authCode)) {
            return;
        }
        // The try only covers building the clients and enqueueing. Exceptions thrown later inside
        // the callbacks are not caught here.
        try {
            // 使用授权码登录网站后台
            RequestCallback<JsonResult<FocusAccessToken>> requestCallback = new RequestCallback<JsonResult<FocusAccessToken>>() {
                @Override
                public void onSuccess(JsonResult<FocusAccessToken> wxLoginResult) {
                    // When isSuccess is false, the server's own message text is shown in a toast.
                    if (wxLoginResult.isSuccess()) {
                        // The token is stored before the user-info request is queued. If that
                        // request fails, the screen closes with the failure.
                        UserManager.setAccessToken(wxLoginResult.getData());
                        // 加载用户信息
                        new UserServiceClient().loadUserInfo().enqueue(new RequestCallback<JsonResult<User>>() {
                            @Override
                            public void onSuccess(JsonResult<User> userInfoResult) {
                                User user = userInfoResult == null ? null : userInfoResult.getData();
                                // No reply or no user saves nothing and closes the screen.
                                if (user != null) {
                                    // 保存用户信息
                                    UserManager.saveUserInfo(user,WXEntryActivity.this);
                                } else {
                                    closeActivity(R.string.wx_unknown_error);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                t.printStackTrace();
                                // Uses the same formatted sign-in failure text as the outer login
                                // failure, filled with the throwable's message.
                                closeActivity(getString(R.string.wx_sign_in_fail, t.getMessage()));
                            }
                        });
                    } else {
                        closeActivity(wxLoginResult.getMessage());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    t.printStackTrace();
                    closeActivity(getString(R.string.wx_sign_in_fail, t.getMessage()));
                }
            };
            new AuthenticationServiceClient().wxLogin(authCode).enqueue(requestCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
            closeActivity(getString(R.string.wx_sign_in_fail, ex.getMessage()));
        }
    }

    /**
     * This overload takes a resource id and shows a warning snackbar anchored on the logo view; it
     * is used for SDK error codes. Both overloads then close through ActivityUtils.
     */
    private void closeActivity(int messageId) {
        // 弹出消息提示框并关闭当前活动
        SnackbarBuilder.build(mWxLogoView, messageId)
                .asWarn()
                .show();

        ActivityUtils.closeActivity(this);
    }

    /**
     * This overload is for runtime text, such as server messages and exception details, and shows
     * it in a toast instead of a snackbar.
     */
    private void closeActivity(String message) {
        // 弹出消息提示框并关闭当前活动
        ToastBuilder.build(this)
                .show(message);

        ActivityUtils.closeActivity(this);
    }
}
