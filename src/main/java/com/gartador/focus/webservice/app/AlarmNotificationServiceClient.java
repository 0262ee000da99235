/*
 * Sends alarm notifications to the server and fetches those changed since a given time. update and
 * batchUpdate post notifications as JSON bodies, while load posts a form field. Every call goes
 * through the token-bearing client from BaseServiceClient and is returned unstarted as a
 * RequestCall.
 */
package com.gartador.focus.webservice.app;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCall;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 闹钟事件客户端服务
 */
public class AlarmNotificationServiceClient extends BaseServiceClient {
    private AlarmNotificationService mNotificationService;

    public AlarmNotificationServiceClient() {
        // The Authorization header reflects the login state at construction time.
        mNotificationService = createService(AlarmNotificationService.class, true);
    }

    public RequestCall<JsonResult> update(AlarmNotification notification) {
        Call<JsonResult> call = mNotificationService.update(notification);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> batchUpdate(List<AlarmNotification> alarms) {
        Call<JsonResult> call = mNotificationService.batchUpdate(alarms);
        return new RequestCall<>(call);
    }

    public RequestCall<List<AlarmNotification>> load(Date startUpdateTime) {
        // DateUtils turns the Date into text, and the server receives that string in the
        // startUpdateTime form field.
        String updateTime = DateUtils.toDateTimeString(startUpdateTime);
        Call<List<AlarmNotification>> call = mNotificationService.load(updateTime);
        return new RequestCall<>(call);
    }

    private interface AlarmNotificationService {
        @POST("rest/app/alarmNotification/update")
        Call<JsonResult> update(@Body AlarmNotification notification);

        @POST("rest/app/alarmNotification/batchUpdate")
        Call<JsonResult> batchUpdate(@Body List<AlarmNotification> notifications);

        @FormUrlEncoded
        @POST("rest/app/alarmNotification/load")
        Call<List<AlarmNotification>> load(@Field("startUpdateTime") String startUpdateTime);
    }
}
