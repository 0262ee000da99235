/*
 * Keeps note-to-tag links in step with the server: update and batchUpdate post one link or a list
 * as the request body, and load returns links for an update-time cutoff. Each public method
 * creates a Call from the NoteTagRelationService instance held in mService and wraps it in
 * RequestCall, which the caller must execute for any request to be sent.
 */
package com.gartador.focus.webservice.note;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.note.NoteTagRelation;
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

public class NoteTagRelationServiceClient extends BaseServiceClient {

    private NoteTagRelationService mService = createService(NoteTagRelationService.class,true);

    public RequestCall<JsonResult> update(NoteTagRelation noteTagRelation){
        Call<JsonResult> call = mService.update(noteTagRelation);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> batchUpdate(List<NoteTagRelation> noteTagRelations){
        Call<JsonResult> call = mService.batchUpdate(noteTagRelations);
        return new RequestCall<>(call);
    }

    public RequestCall<List<NoteTagRelation>> load(Date startUpdateTime){
        // The cutoff Date is converted with DateUtils, as the load endpoint takes startUpdateTime
        // as a form field rather than a body.
        String startUpdateTimeStr = DateUtils.toDateTimeString(startUpdateTime);
        Call<List<NoteTagRelation>> call = mService.load(startUpdateTimeStr);
        return new RequestCall<>(call);
    }

    protected interface NoteTagRelationService{
        @POST("rest/note/noteTagRelation/update")
        Call<JsonResult> update(@Body NoteTagRelation noteTagRelation);
        @POST("rest/note/noteTagRelation/batchUpdate")
        Call<JsonResult> batchUpdate(@Body List<NoteTagRelation> noteTagRelation);
        @FormUrlEncoded
        @POST("rest/note/noteTagRelation/load")
        Call<List<NoteTagRelation>> load(@Field("startUpdateTime") String startUpdateTimeStr);
    }
}
