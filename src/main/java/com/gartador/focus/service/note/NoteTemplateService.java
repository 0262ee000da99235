/*
 * Reads note templates through a greenDAO NoteTemplateDao and takes no part in sync: listToSync
 * always returns a new empty list. list returns every stored row via loadAll, with no user or
 * sync-status filter, and getByUuid looks one template up by uuid.
 */
package com.gartador.focus.service.note;

import com.gartador.focus.dao.DaoSessionManager;
import com.gartador.focus.dao.NoteTemplateDao;
import com.gartador.focus.model.note.NoteTemplate;
import com.gartador.focus.service.BaseService;
import com.gartador.focus.syncservice.BaseSyncService;
import com.gartador.focus.syncservice.NoteTemplateSyncService;

import java.util.ArrayList;
import java.util.List;

public class NoteTemplateService extends BaseService<NoteTemplate> {
    private NoteTemplateDao mDao;

    public static NoteTemplateService newInstance() {
        NoteTemplateDao dao = DaoSessionManager.getInstance().newSession().getNoteTemplateDao();
        NoteTemplateSyncService syncService = NoteTemplateSyncService.getInstance();
        return new NoteTemplateService(dao, syncService);
    }

    /**
     * Takes the generic BaseSyncService type, so any sync service for NoteTemplate fits here.
     */
    private NoteTemplateService(NoteTemplateDao dao, BaseSyncService<NoteTemplate> syncService) {
        super(dao, syncService);
        mDao = dao;
    }

    @Override
    public NoteTemplate getByUuid(String uuid) {
        return mDao.queryBuilder().where(NoteTemplateDao.Properties.Uuid.eq(uuid)).unique();
    }

    @Override
    public List<NoteTemplate> listToSync() {
        return new ArrayList<>();//模板不参与同步
    }

    public List<NoteTemplate> list() {
        return mDao.loadAll();
    }
}
