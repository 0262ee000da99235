/*
 * Client for account endpoints: password login, third-party logins, registration, token refresh
 * and logout. Each method wraps one form-encoded POST whose path has no rest/ prefix. The logins
 * and refresh reply with a FocusAccessToken inside a JsonResult, and registration replies with a
 * User.
 */
package com.gartador.focus.webservice.app;

import com.gartador.focus.common.FocusAccessToken;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCall;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AuthenticationServiceClient extends BaseServiceClient {
    private AuthenticationService mService;

    public AuthenticationServiceClient() {
        // Built with the token flag set, so if a user is already logged in when this client is
        // created, even login and register requests carry that user's Bearer header.
        mService = createService(AuthenticationService.class, true);
    }

    public RequestCall<JsonResult<FocusAccessToken>> login(String username, String encryptedPassword) {
        // The password is forwarded as given in the password field; nothing here encrypts it.
        Call<JsonResult<FocusAccessToken>> call = mService.login(username, encryptedPassword);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult<FocusAccessToken>> wxLogin(String code) {
        Call<JsonResult<FocusAccessToken>> call = mService.wxLogin(code);
        return new RequestCall<>(call);
    }

    /**
     * The openId argument is sent under the lowercase field name openid.
     */
    public RequestCall<JsonResult<FocusAccessToken>> qqLogin(String openId, String accessToken) {
        Call<JsonResult<FocusAccessToken>> call = mService.qqLogin(openId, accessToken);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult<FocusAccessToken>> weiboLogin(String uid, String accessToken) {
        Call<JsonResult<FocusAccessToken>> call = mService.weiboLogin(uid, accessToken);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult<User>> register(String mobile, String nickname, String password) {
        Call<JsonResult<User>> call = mService.register(mobile, nickname, password);
        return new RequestCall<>(call);
    }

    /**
     * Sends the username and refresh token; nothing here stores the returned FocusAccessToken in
     * UserManager.
     */
    public RequestCall<JsonResult<FocusAccessToken>> refreshAccessToken(String username, String refreshToken) {
        Call<JsonResult<FocusAccessToken>> call = mService.refreshAccessToken(username, refreshToken);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> logout() {
        // The token is read at call time, not construction time, and is also sent in the form body
        // as the token field.
        String token = UserManager.getToken();
        Call<JsonResult> call = mService.logout(token);
        return new RequestCall<>(call);
    }

    protected interface AuthenticationService {
        @FormUrlEncoded
        @POST("signIn")
        Call<JsonResult<FocusAccessToken>> login(@Field("username") String username, @Field("password") String encryptedPassword);

        @FormUrlEncoded
        @POST("wxLogin")
        Call<JsonResult<FocusAccessToken>> wxLogin(@Field("code") String code);

        @FormUrlEncoded
        @POST("qqLogin")
        Call<JsonResult<FocusAccessToken>> qqLogin(@Field("openid") String openId, @Field("access_token") String accessToken);

        @FormUrlEncoded
        @POST("weiboLogin")
        Call<JsonResult<FocusAccessToken>> weiboLogin(@Field("uid") String uid, @Field("access_token") String accessToken);

        @FormUrlEncoded
        @POST("register")
        Call<JsonResult<User>> register(@Field("mobile") String mobile, @Field("nickname") String nickname, @Field("password") String password);

        @FormUrlEncoded
        @POST("refreshToken")
        Call<JsonResult<FocusAccessToken>> refreshAccessToken(@Field("username") String username, @Field("refreshToken") String refreshToken);

        @FormUrlEncoded
        @POST("signOut")
        Call<JsonResult> logout(@Field("token") String token);
    }
}
