/*
 * Manages the current user's tags and the set of tags attached to a note. Tag lists are ordered by
 * name; listInNote reaches tags through live NoteTagRelation rows. saveTagsForNoteAndSync
 * reconciles a note's wanted tags with its existing relations through NoteTagRelationService,
 * marking stale links DELETE and adding missing ones, then triggers tag sync followed by relation
 * sync.
 */
package com.gartador.focus.service.note;

import com.gartador.focus.common.UserManager;
import com.gartador.focus.dao.DaoSessionManager;
import com.gartador.focus.dao.NoteTagDao;
import com.gartador.focus.dao.NoteTagRelationDao;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.model.note.NoteTagRelation;
import com.gartador.focus.service.BaseService;
import com.gartador.focus.syncservice.NoteTagRelationSyncService;
import com.gartador.focus.syncservice.NoteTagSyncService;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class NoteTagService extends BaseService<NoteTag> {
    private NoteTagDao mDao;

    private Long mUserId;

    public static NoteTagService newInstance() {
        NoteTagDao dao = DaoSessionManager.getInstance().newSession().getNoteTagDao();
        NoteTagSyncService service = NoteTagSyncService.getInstance();
        return new NoteTagService(dao, service);
    }

    private NoteTagService(NoteTagDao dao, NoteTagSyncService syncService) {
        super(dao, syncService);
        mDao = dao;
        mUserId = UserManager.getCurrentUserId();
    }

    @Override
    public NoteTag getByUuid(String uuid) {
        return mDao.queryBuilder().where(NoteTagDao.Properties.Uuid.eq(uuid)).unique();
    }

    @Override
    public List<NoteTag> listToSync() {
        return mDao.queryBuilder()
                .where(NoteTagDao.Properties.UserId.eq(mUserId))
                .where(NoteTagDao.Properties.SyncStatus.notEq(SyncStatus.OK.getId()))
                .list();
    }

    public List<NoteTag> list() {
        return mDao.queryBuilder()
                .where(NoteTagDao.Properties.UserId.eq(mUserId))
                .where(NoteTagDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderAsc(NoteTagDao.Properties.Name)
                .list();
    }

    public List<NoteTag> listInNote(String noteUuid) {
        QueryBuilder<NoteTag> qb = mDao.queryBuilder();
        // Only the relation's sync status is filtered here; the joined tag's own status is not
        // checked.
        qb.join(NoteTagDao.Properties.Uuid, NoteTagRelation.class, NoteTagRelationDao.Properties.TagUuid)
                .where(NoteTagRelationDao.Properties.NoteUuid.eq(noteUuid))
                .where(NoteTagRelationDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()));
        return qb.orderAsc(NoteTagDao.Properties.Name).list();
    }

    /**
     * Example: existing relations to tags A and B, wanted tags {B, C}. B matches and leaves both
     * lists, A's relation is marked DELETE and C gets a new relation. The caller's collection is
     * changed through iter.remove and ends holding only the tags that needed new relations, so it
     * must be modifiable.
     */
    public void saveTagsForNoteAndSync(String noteUuid, Collection<NoteTag> tags) {
        NoteTagRelationService tagRelationService = NoteTagRelationService.newInstance();
        List<NoteTagRelation> existed = tagRelationService.listByNoteUuid(noteUuid);
        // 比对，将existed与tags中共有的移除
        Iterator<NoteTag> iter = tags.iterator();
        while (iter.hasNext()) {
            NoteTag tag = iter.next();
            // New tags are saved before matching, so the tag row exists before any relation points
            // to it.
            // A tag made earlier but not yet synced is new too and has its row already.
            if (tag.isNew()) {
                saveOrUpdate(tag);
            }
            // Walking backwards keeps remove(i) from shifting entries not yet checked; break stops
            // after one match, so each wanted tag consumes at most one existing relation.
            for (int i = existed.size()-1; i >= 0; i--){
                if (existed.get(i).getTagUuid().equals(tag.getUuid())) {
                    existed.remove(i);
                    iter.remove();
                    break;
                }
            }
        }
        // existed中的已无法关联，删除
        for (NoteTagRelation tagRelation : existed) {
            tagRelation.setSyncStatus(SyncStatus.DELETE);
            tagRelationService.update(tagRelation);
        }
        // tags中的新的需与note关联
        for (NoteTag tag : tags) {
            // Only tags that found no existing relation remain, so a tag already linked is not
            // linked twice.
            tagRelationService.save(new NoteTagRelation(noteUuid, tag.getUuid()));
        }
        // Tag sync runs before relation sync, in the same order the local rows were written.
        NoteTagSyncService.getInstance().updateAll();
        NoteTagRelationSyncService.getInstance().updateAll();
    }
}
