/*
 * Syncs notes with the server and uploads files for them. update and batchUpdate post one note or
 * a list as the request body, and load fetches notes by an update-time cutoff sent as a form
 * field. uploadFile sends a file as a multipart part and gets back a JsonResult carrying a string.
 * Each method only creates a Call through the NoteService instance and wraps it in RequestCall, so
 * sending happens when the caller runs it.
 */
package com.gartador.focus.webservice.note;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCall;

import java.io.File;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class NoteServiceClient extends BaseServiceClient {

    private NoteService mNoteService = createService(NoteService.class, true);

    public RequestCall<JsonResult> update(Note note){
        Call<JsonResult> call  = mNoteService.update(note);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> batchUpdate(List<Note> notes){
        Call<JsonResult> call = mNoteService.batchUpdate(notes);
        return new RequestCall<>(call);
    }

    public RequestCall<List<Note>> load(Date startUpdateTime){
        // DateUtils turns the cutoff into the string the form field needs.
        String startUpdateTimeStr = DateUtils.toDateTimeString(startUpdateTime);
        Call<List<Note>> call = mNoteService.load(startUpdateTimeStr);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult<String>> uploadFile(File file){
        // The file's bytes form the part body, typed image/jpg. The part is named file and carries
        // the file's own name as its filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"),file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file",file.getName(),requestBody);
        Call<JsonResult<String>> call = mNoteService.uploadFile(body);
        return new RequestCall<>(call);
    }

    protected interface NoteService {
        @POST("rest/note/note/update")
        Call<JsonResult> update(@Body Note note);
        @POST("rest/note/note/batchUpdate")
        Call<JsonResult> batchUpdate(@Body List<Note> notes);
        @FormUrlEncoded
        @POST("rest/note/note/load")
        Call<List<Note>> load(@Field("startUpdateTime") String startUpdateTimeStr);
        @Multipart
        @POST("rest/note/note/uploadFile")
        Call<JsonResult<String>> uploadFile(@Part MultipartBody.Part file) ;
    }
}
