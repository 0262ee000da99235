/*
 * Fetches the full list of note templates with a POST that has no body, wrapping the Retrofit Call
 * from the NoteTemplateService instance in RequestCall for the caller to run. The response is the
 * list itself, with no date filter or JsonResult around it.
 */
package com.gartador.focus.webservice.note;

import com.gartador.focus.model.note.NoteTemplate;
import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.RequestCall;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;

public class NoteTemplateServiceClient extends BaseServiceClient {

    private NoteTemplateService mNoteTemplateService = createService(NoteTemplateService.class,true);

    public RequestCall<List<NoteTemplate>> listAll() {
        Call<List<NoteTemplate>> call = mNoteTemplateService.listAll();
        return new RequestCall<>(call);
    }

    protected interface NoteTemplateService {
        @POST("rest/note/noteTemplate/listAll")
        Call<List<NoteTemplate>> listAll();
    }
}
