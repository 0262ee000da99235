/*
 * Fetches a UserFocusPower record with an empty POST that carries the access token when a user is
 * logged in.
 */
package com.gartador.focus.webservice.app;

import com.gartador.focus.model.UserFocusPower;
import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.RequestCall;

import retrofit2.Call;
import retrofit2.http.POST;

public class UserFocusPowerServiceClient extends BaseServiceClient {
    UserFocusPowerService mService;

    public UserFocusPowerServiceClient() {
        mService = createService(UserFocusPowerService.class, true);
    }


    public RequestCall<UserFocusPower> getMyFocusPower() {
        Call<UserFocusPower> call = mService.getMyFocusPower();
        return new RequestCall<>(call);
    }

    protected interface UserFocusPowerService {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, dropping any path
         * in the base URL.
         */
        @POST("/rest/app/userFocusPower/getMyFocusPower")
        Call<UserFocusPower> getMyFocusPower();
    }
}
