/*
 * Saves and fetches plans. A single plan or a list is posted as the request body to save, and load
 * fetches plans using an update-time cutoff sent as a form field. Each method builds a Call
 * through the PlanService instance held in the field and wraps it in RequestCall without sending
 * it.
 */
package com.gartador.focus.webservice.goal;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.goal.Plan;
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

public class PlanServiceClient extends BaseServiceClient {

    private PlanService mPlanService = createService(PlanService.class, true);

    public RequestCall<JsonResult> update(Plan plan){
        Call<JsonResult> call = mPlanService.update(plan);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> batchUpdate(List<Plan> plans){
        Call<JsonResult> call = mPlanService.batchUpdate(plans);
        return new RequestCall<>(call);
    }

    public RequestCall<List<Plan>> load(Date startUpdateTime){
        String startUpdateTimeStr = DateUtils.toDateTimeString(startUpdateTime);
        Call<List<Plan>> call = mPlanService.load(startUpdateTimeStr);
        return new RequestCall<>(call);
    }

    protected interface PlanService{
        @POST("rest/goal/plan/update")
        Call<JsonResult> update(@Body Plan plan);
        @POST("rest/goal/plan/batchUpdate")
        Call<JsonResult> batchUpdate(@Body List<Plan> plans);
        /**
         * load returns the plan list directly as the response body, while the two update endpoints
         * return a JsonResult.
         */
        @FormUrlEncoded
        @POST("rest/goal/plan/load")
        Call<List<Plan>> load(@Field("startUpdateTime") String startUpdateTimeStr);
    }
}
