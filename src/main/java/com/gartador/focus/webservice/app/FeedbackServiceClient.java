/*
 * Submits user feedback text and contact details as a form-encoded POST, attaching the access
 * token when a user is logged in.
 */
package com.gartador.focus.webservice.app;

import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCall;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 反馈客户端服务
 */
public class FeedbackServiceClient extends BaseServiceClient {
    private FeedbackService mFeedbackService;

    public FeedbackServiceClient() {
        mFeedbackService = createService(FeedbackService.class, true);
    }

    public RequestCall<JsonResult> submit(String message, String contact) {
        // The message argument goes out as the content field, not as message.
        Call<JsonResult> call = mFeedbackService.submit(message, contact);
        return new RequestCall<>(call);
    }

    protected interface FeedbackService {
        @FormUrlEncoded
        @POST("rest/app/feedback/submit")
        Call<JsonResult> submit(@Field("content") String content, @Field("contact") String contact);
    }
}
