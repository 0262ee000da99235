/*
 * Syncs note tags: a single tag or a list is posted as the request body to save them, and load
 * fetches tags by an update-time cutoff. Calls are built on the NoteTagService instance held in
 * mService and returned inside RequestCall, not yet sent.
 */
package com.gartador.focus.webservice.note;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.note.NoteTag;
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

public class NoteTagServiceClient extends BaseServiceClient {

    private NoteTagService mService = createService(NoteTagService.class,true);

    public RequestCall<JsonResult> update(NoteTag noteTag){
        Call<JsonResult> call = mService.update(noteTag);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> batchUpdate(List<NoteTag> noteTags){
        Call<JsonResult> call = mService.batchUpdate(noteTags);
        return new RequestCall<>(call);
    }

    public RequestCall<List<NoteTag>> load(Date startUpdateTime){
        // DateUtils formats the Date so it can travel as the startUpdateTime form field.
        String startUpdateTimeStr = DateUtils.toDateTimeString(startUpdateTime);
        Call<List<NoteTag>> call = mService.load(startUpdateTimeStr);
        return new RequestCall<>(call);
    }

    protected interface NoteTagService{
        @POST("rest/note/noteTag/update")
        Call<JsonResult> update(@Body NoteTag tag);
        /**
         * batchUpdate sends the whole list in one request body and gets one JsonResult for all of
         * it.
         */
        @POST("rest/note/noteTag/batchUpdate")
        Call<JsonResult> batchUpdate(@Body List<NoteTag> tag);
        @FormUrlEncoded
        @POST("rest/note/noteTag/load")
        Call<List<NoteTag>> load(@Field("startUpdateTime") String startUpdateTimeStr);
    }
}
