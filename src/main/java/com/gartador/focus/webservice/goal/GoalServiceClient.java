/*
 * Syncs goals with the server: update and batchUpdate post one goal or a list as the request body,
 * and load asks for goals by an update-time cutoff. Every method only builds a Retrofit Call from
 * the GoalService instance and wraps it in RequestCall, so no request runs until the caller
 * executes it.
 */
package com.gartador.focus.webservice.goal;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.goal.Goal;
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

public class GoalServiceClient extends BaseServiceClient {

    private GoalService mGoalService = createService(GoalService.class, true);

    public RequestCall<JsonResult> update(Goal goal){
        Call<JsonResult> call = mGoalService.update(goal);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> batchUpdate(List<Goal> goals){
        Call<JsonResult> call = mGoalService.batchUpdate(goals);
        return new RequestCall<>(call);
    }

    public RequestCall<List<Goal>> load(Date startUpdateTime){
        // DateUtils turns the Date into text before sending, since the load endpoint takes it as a
        // form field.
        String startUpdateTimeStr = DateUtils.toDateTimeString(startUpdateTime);
        Call<List<Goal>> call = mGoalService.load(startUpdateTimeStr);
        return new RequestCall<>(call);
    }

    protected interface GoalService{
        @POST("rest/goal/goal/update")
        Call<JsonResult> update(@Body Goal goal);
        @POST("rest/goal/goal/batchUpdate")
        Call<JsonResult> batchUpdate(@Body List<Goal> goals);
        @FormUrlEncoded
        @POST("rest/goal/goal/load")
        Call<List<Goal>> load(@Field("startUpdateTime") String startUpdateTimeStr);
    }
}
