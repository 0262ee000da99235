/*
 * Mirrors the server's note templates into the local store by full replacement rather than by
 * merging. load enqueues an asynchronous request for all templates, and on a non-null reply it
 * wipes the local table and saves each template returned. Local templates are never pushed, so
 * update and updateAll do nothing.
 */
package com.gartador.focus.syncservice;

import com.gartador.focus.model.note.NoteTemplate;
import com.gartador.focus.service.note.NoteTemplateService;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.note.NoteTemplateServiceClient;

import java.util.List;

public class NoteTemplateSyncService extends BaseSyncService<NoteTemplate> {


    private static NoteTemplateSyncService sInstance;

    public static synchronized NoteTemplateSyncService getInstance() {
        if (sInstance == null) {
            sInstance = new NoteTemplateSyncService();
        }
        return sInstance;
    }

    @Override
    public boolean load() {
        if (!checkLogin()) return false;
        // Returns true as soon as the request is enqueued, before any reply arrives. An empty
        // reply clears every local template, while a null reply or a failure leaves them in place.
        new NoteTemplateServiceClient().listAll().enqueue(new RequestCallback<List<NoteTemplate>>() {
            @Override
            public void onSuccess(List<NoteTemplate> list) {
                if (list == null) return;
                NoteTemplateService service = NoteTemplateService.newInstance();
                service.deleteAll();
                for (NoteTemplate entity : list) {
                    service.save(entity);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });
        return true;
    }

    @Override
    public void update(NoteTemplate entity) {
        // 无需实现
    }

    @Override
    public void updateAll() {
        // 无需实现
    }
}
