/*
 * Sends and fetches work diary entries: update posts one entry, batchUpdate posts a list in one
 * request, and load retrieves entries for a given update-time cutoff. All three build a Retrofit
 * Call on the WorkDiaryService instance created with the client and return it wrapped in
 * RequestCall, leaving execution to the caller.
 */
package com.gartador.focus.webservice.goal;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.goal.WorkDiary;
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

public class WorkDiaryServiceClient extends BaseServiceClient {

    private WorkDiaryService mWorkDiaryService = createService(WorkDiaryService.class,true);

    public RequestCall<JsonResult> update(WorkDiary workDiary){
        Call<JsonResult> call = mWorkDiaryService.update(workDiary);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> batchUpdate(List<WorkDiary> workDiaries){
        Call<JsonResult> call = mWorkDiaryService.batchUpdate(workDiaries);
        return new RequestCall<>(call);
    }

    public RequestCall<List<WorkDiary>> load(Date startUpdateTime){
        // startUpdateTime is formatted with DateUtils because the form-encoded load request can
        // only carry it as a string field named startUpdateTime.
        String startUpdateTimeStr = DateUtils.toDateTimeString(startUpdateTime);
        Call<List<WorkDiary>> call = mWorkDiaryService.load(startUpdateTimeStr);
        return new RequestCall<>(call);
    }

    protected interface WorkDiaryService{
        @POST("rest/goal/workdiary/update")
        Call<JsonResult> update(@Body WorkDiary workDiary);
        @POST("rest/goal/workdiary/batchUpdate")
        Call<JsonResult> batchUpdate(@Body List<WorkDiary> workDiaries);
        @FormUrlEncoded
        @POST("rest/goal/workdiary/load")
        Call<List<WorkDiary>> load(@Field("startUpdateTime") String startUpdateTimeStr);
    }
}
