/*
 * Builds Retrofit service proxies for the app's REST API. The token-aware createService builds a
 * fresh OkHttp client on each call. Its interceptor adds a JSON Accept header and, when a token
 * was captured, a Bearer Authorization header, and every such client shares one persistent cookie
 * jar. Jackson converts bodies using the mapper from JsonUtils. The second createService targets
 * any base URL with a bare client that has no interceptor and no cookies.
 */
package com.gartador.focus.webservice;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.gartador.core.utils.JsonUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.focus.FocusApplication;
import com.gartador.focus.common.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class BaseServiceClient {
    /**
     * Static, so every client shares one cookie store kept in SharedPreferences; loading this
     * class therefore needs FocusApplication's instance to exist already.
     */
    private static final ClearableCookieJar COOKIE_JAR = new PersistentCookieJar(new SetCookieCache(),
            new SharedPrefsCookiePersistor(FocusApplication.getInstance().getApplicationContext()));

    /**
     * Can be overridden with the focus.api.url system property; Retrofit rejects a base URL that
     * does not end in '/'.
     */
    private String mBaseUrl = System.getProperty("focus.api.url", "http://focusapi.example/");

    protected void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    protected <T> T createService(Class<T> serviceClass, boolean accessToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The token is read once here, so a service created before login keeps sending no
        // Authorization header until it is created again.
        String authToken = (accessToken && UserManager.isLogin()) ? UserManager.getToken() : null;  //AccessToken
        builder.addInterceptor(new AuthorizationInterceptor(authToken)).cookieJar(COOKIE_JAR);
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(mBaseUrl)
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(JsonUtils.getMapper()));

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(serviceClass);
    }


    protected <T> T createService(String baseUrl, Class<T> serviceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(JsonUtils.getMapper()));

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(serviceClass);
    }

    private class AuthorizationInterceptor implements Interceptor {
        private String mToken;

        public AuthorizationInterceptor(String token) {
            mToken = token;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder()
                    .header("Accept", "application/json")
                    .method(original.method(), original.body());
            // A null or empty token means the header is left out, not sent empty.
            if (!StringUtils.isNullOrEmpty(mToken)) {
                requestBuilder.header("Authorization", "Bearer " + mToken);
            }
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }
}
