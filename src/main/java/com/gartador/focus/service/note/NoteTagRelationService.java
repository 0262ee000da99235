/*
 * Stores and reads the links between notes and tags, with soft deletion through the DELETE sync
 * status. None of its queries filter by user, unlike the note, tag and notebook services. Read
 * queries skip DELETE rows, while listToSync returns every row not yet OK so deletions can be
 * pushed. deleteByNoteAndSync marks a note's live links DELETE, writes them with bulkUpdate and
 * then asks the relation sync service to update.
 */
package com.gartador.focus.service.note;

import com.gartador.focus.dao.DaoSessionManager;
import com.gartador.focus.dao.NoteTagRelationDao;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.note.NoteTagRelation;
import com.gartador.focus.service.BaseService;
import com.gartador.focus.syncservice.NoteTagRelationSyncService;

import java.util.List;

public class NoteTagRelationService extends BaseService<NoteTagRelation> {
    private NoteTagRelationDao mDao;

    private NoteTagRelationService(NoteTagRelationDao dao, NoteTagRelationSyncService syncService) {
        super(dao, syncService);
        mDao = dao;
    }

    public static NoteTagRelationService newInstance() {
        NoteTagRelationDao dao = DaoSessionManager.getInstance().newSession().getNoteTagRelationDao();
        NoteTagRelationSyncService service = NoteTagRelationSyncService.getInstance();
        return new NoteTagRelationService(dao, service);
    }

    public List<NoteTagRelation> list(int offset, int capacity) {
        return mDao.queryBuilder()
                .where(NoteTagRelationDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .offset(offset)
                .limit(capacity)
                .list();
    }

    @Override
    public NoteTagRelation getByUuid(String uuid) {
        return mDao.queryBuilder()
                .where(NoteTagRelationDao.Properties.Uuid.eq(uuid))
                .unique();
    }

    @Override
    public List<NoteTagRelation> listToSync() {
        return mDao.queryBuilder().where(NoteTagRelationDao.Properties.SyncStatus.notEq(SyncStatus.OK.getId())).list();
    }

    /**
     * Counts live relation rows for the tag, not distinct notes.
     */
    public long countWithTheTag(String uuid) {
        return mDao.queryBuilder()
                .where(NoteTagRelationDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .where(NoteTagRelationDao.Properties.TagUuid.eq(uuid))
                .count();
    }

    public List<NoteTagRelation> listByNoteUuid(String noteUuid) {
        return mDao.queryBuilder()
                .where(NoteTagRelationDao.Properties.NoteUuid.eq(noteUuid))
                .where(NoteTagRelationDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .list();
    }

    /**
     * Steps run in order: mark, persist with bulkUpdate, then trigger sync, so updateAll runs
     * after the DELETE statuses are written. With no live links the list is empty and sync is
     * still triggered.
     */
    public void deleteByNoteAndSync(String noteUuid) {
        List<NoteTagRelation> list = listByNoteUuid(noteUuid);
        for (NoteTagRelation t : list) {
            t.setSyncStatus(SyncStatus.DELETE);
        }
        bulkUpdate(list);
        NoteTagRelationSyncService.getInstance().updateAll();
    }
}
