/*
 * Reads notes from a greenDAO NoteDao for display, search, counting and sync. Each instance comes
 * from newInstance, which pairs a DAO from a new session with the note sync service singleton, and
 * the current user id is read once in the constructor. Only list and listToSync filter by that id;
 * the notebook, tag, search and uuid queries rely on their uuid or keyword alone. Displayed
 * queries drop rows whose sync status is DELETE, sort by Topping then UpdateTime, both descending,
 * and page with offset and capacity, while listToSync keeps deleted rows so pending deletions
 * still reach sync.
 */
package com.gartador.focus.service.note;

import com.gartador.focus.common.UserManager;
import com.gartador.focus.dao.DaoSessionManager;
import com.gartador.focus.dao.NoteDao;
import com.gartador.focus.dao.NoteTagRelationDao;
import com.gartador.focus.dao.NotebookDao;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.model.note.NoteTagRelation;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.BaseService;
import com.gartador.focus.syncservice.NoteSyncService;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class NoteService extends BaseService<Note> {
    private NoteDao mDao;

    /**
     * Captured once at construction, so an instance keeps filtering by the user who was current
     * when it was built.
     */
    private Long mUserId;

    public static NoteService newInstance() {
        NoteDao dao = DaoSessionManager.getInstance().newSession().getNoteDao();
        NoteSyncService syncService = NoteSyncService.getInstance();
        return new NoteService(dao, syncService);
    }

    private NoteService(NoteDao dao, NoteSyncService syncService) {
        super(dao, syncService);
        mDao = dao;
        mUserId = UserManager.getCurrentUserId();
    }

    @Override
    public List<Note> listToSync() {
        // Any status other than OK counts as pending, DELETE included, which is how soft-deleted
        // notes get sent to sync.
        return mDao.queryBuilder()
                .where(NoteDao.Properties.UserId.eq(mUserId))
                .where(NoteDao.Properties.SyncStatus.notEq(SyncStatus.OK.getId()))
                .list();
    }

    @Override
    public Note getByUuid(String uuid) {
        // greenDAO's unique() gives null when no row matches and throws when more than one does;
        // deleted rows are not excluded here.
        return mDao.queryBuilder()
                .where(NoteDao.Properties.Uuid.eq(uuid))
                .unique();
    }

    /**
     * Paging example: offset 20 with capacity 10 returns the 21st to 30th note in Topping, then
     * UpdateTime order.
     */
    public List<Note> list(int offset, int capacity) {
        return mDao.queryBuilder()
                .where(NoteDao.Properties.UserId.eq(mUserId))
                .where(NoteDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderDesc(NoteDao.Properties.Topping, NoteDao.Properties.UpdateTime)
                .offset(offset)
                .limit(capacity)
                .list();
    }

    /**
     * No user filter: the notebook uuid alone selects the notes.
     */
    public List<Note> listInTheNotebook(String notebookUuid, int offset, int capacity) {
        return mDao.queryBuilder()
                .where(NoteDao.Properties.NotebookUuid.eq(notebookUuid))
                .where(NoteDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderDesc(NoteDao.Properties.Topping, NoteDao.Properties.UpdateTime)
                .offset(offset)
                .limit(capacity)
                .list();
    }

    public List<Note> listWithTag(String tagUuid, int offset, int capacity) {
        QueryBuilder<Note> qb = mDao.queryBuilder();
        // Joins each note's Uuid to relation rows on NoteUuid; a relation whose status is DELETE
        // no longer ties the note to the tag, even though the row still exists.
        qb.join(NoteDao.Properties.Uuid, NoteTagRelation.class, NoteTagRelationDao.Properties.NoteUuid)
                .where(NoteTagRelationDao.Properties.TagUuid.eq(tagUuid))
                .where(NoteTagRelationDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()));
        // Deleted notes are hidden here too, as in every other list.
        return qb.where(NoteDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderDesc(NoteDao.Properties.Topping, NoteDao.Properties.UpdateTime)
                .offset(offset)
                .limit(capacity)
                .list();
    }

    public List<Note> search(String keyword, int offset, int capacity) {
        QueryBuilder<Note> qb = mDao.queryBuilder();
        // The key matches anywhere in the text, for example "abc" becomes "%abc%". A % or _ inside
        // keyword still acts as a LIKE wildcard.
        String key = "%" + keyword + "%";
        // The OR of title and content is passed as a second condition to where, so it is ANDed
        // with the not-deleted check.
        WhereCondition wc = qb.or(NoteDao.Properties.Title.like(key), NoteDao.Properties.Content.like(key));
        return qb
                .where(NoteDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()), wc)
                .orderDesc(NoteDao.Properties.Topping, NoteDao.Properties.UpdateTime)
                .offset(offset)
                .limit(capacity)
                .list();
    }

    /**
     * A NOTEBOOK counts notes filed directly under uuid; a NOTE_BOX counts notes in notebooks
     * whose ParentUuid is uuid, not notes filed under the box itself. NOTE_LIBRARY, a null
     * category or any other value gives 0.
     */
    public long getCountInTheNotebook(String uuid, Notebook.Category category) {
        QueryBuilder<Note> qb = mDao.queryBuilder();
        if (category == Notebook.Category.NOTEBOOK) {
            return qb.where(NoteDao.Properties.NotebookUuid.eq(uuid))
                    .where(NoteDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId())).count();
        } else if (category == Notebook.Category.NOTE_BOX) {
            qb.join(NoteDao.Properties.NotebookUuid, Notebook.class, NotebookDao.Properties.Uuid)
                    .where(NotebookDao.Properties.ParentUuid.eq(uuid));
            return qb.where(NoteDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId())).count();
        } else if (category == Notebook.Category.NOTE_LIBRARY) {
            return 0;//笔记库不计算笔记数量

        }
        return 0;
    }
}
