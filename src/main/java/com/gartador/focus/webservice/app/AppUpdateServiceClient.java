/*
 * Asks the server for the latest published app version, sending the access token when a user is
 * logged in.
 */
package com.gartador.focus.webservice.app;

import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.RequestCall;
import com.gartador.focus.webservice.dto.AppVersion;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * 应用更新客户端服务
 */
public class AppUpdateServiceClient extends BaseServiceClient {
    private AppUpdateService mAppUpdateService;

    public AppUpdateServiceClient() {
        mAppUpdateService = createService(AppUpdateService.class, true);
    }

    /**
     * Takes no parameters; the POST has an empty body and the reply is read as AppVersion.
     */
    public RequestCall<AppVersion> getLastVersion() {
        Call<AppVersion> call = mAppUpdateService.getLastVersion();
        return new RequestCall<>(call);
    }

    protected interface AppUpdateService {
        @POST("rest/app/getLastVersion")
        Call<AppVersion> getLastVersion();
    }
}
