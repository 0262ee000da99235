/*
 * Syncs notebooks with the server: update and batchUpdate post one notebook or a list as the
 * request body, and load returns notebooks for an update-time cutoff. Each method obtains a Call
 * from the NotebookService instance built when the client is constructed and wraps it in
 * RequestCall, so sending is up to the caller.
 */
package com.gartador.focus.webservice.note;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.note.Notebook;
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

public class NotebookServiceClient extends BaseServiceClient {

    private NotebookService mNotebookService = createService(NotebookService.class,true);

    public RequestCall<JsonResult> update(Notebook notebook) {
        Call<JsonResult> call = mNotebookService.update(notebook);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> batchUpdate(List<Notebook> notebooks){
        Call<JsonResult> call = mNotebookService.batchUpdate(notebooks);
        return new RequestCall<>(call);
    }

    public RequestCall<List<Notebook>> load(Date startUpdateTime){
        // The cutoff is turned into text with DateUtils, because load posts it as the form-encoded
        // startUpdateTime field.
        String startUpdateTimeStr = DateUtils.toDateTimeString(startUpdateTime);
        Call<List<Notebook>> call = mNotebookService.load(startUpdateTimeStr);
        return new RequestCall<>(call);
    }

    protected interface NotebookService {
        @POST("rest/note/notebook/update")
        Call<JsonResult> update(@Body Notebook notebook);
        @POST("rest/note/notebook/batchUpdate")
        Call<JsonResult> batchUpdate(@Body List<Notebook> notebooks);
        @FormUrlEncoded
        @POST("rest/note/notebook/load")
        Call<List<Notebook>> load(@Field("startUpdateTime") String startUpdateTimeStr);
    }
}
