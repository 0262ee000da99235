/*
 * Reads and maintains the current user's notebooks, which form a tree through ParentUuid and carry
 * a Category such as NOTEBOOK. The user id is read once in the constructor and filters every query
 * except getByUuid. Display queries hide rows marked DELETE and sort by name, while listToSync
 * returns every row not yet OK. getLastFocusNotebook and updateLastFocusTime track which notebook
 * was used last, and initDefaultNotebook creates a first notebook for a user with no rows.
 */
package com.gartador.focus.service.note;

import com.gartador.core.utils.ResourceManager;
import com.gartador.core.utils.StringUtils;
import com.gartador.focus.R;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.dao.DaoSessionManager;
import com.gartador.focus.dao.NotebookDao;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.BaseService;
import com.gartador.focus.syncservice.NotebookSyncService;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class NotebookService extends BaseService<Notebook> {
    private NotebookDao mDao;

    private Long mUserId;

    public static NotebookService newInstance() {
        NotebookDao dao = DaoSessionManager.getInstance().newSession().getNotebookDao();
        NotebookSyncService syncService = NotebookSyncService.getInstance();
        return new NotebookService(dao, syncService);
    }

    private NotebookService(NotebookDao dao, NotebookSyncService syncService) {
        super(dao, syncService);
        mDao = dao;
        mUserId = UserManager.getCurrentUserId();
    }

    @Override
    public List<Notebook> listToSync() {
        return mDao.queryBuilder()
                .where(NotebookDao.Properties.UserId.eq(mUserId))
                .where(NotebookDao.Properties.SyncStatus.notEq(SyncStatus.OK.getId()))
                .list();
    }

    @Override
    public Notebook getByUuid(String uuid) {
        return mDao.queryBuilder().where(NotebookDao.Properties.Uuid.eq(uuid)).unique();
    }

    public List<Notebook> list() {
        // Sorting by ParentUuid first groups children under each parent; SQLite sorts NULL first
        // in ascending order, so top-level notebooks lead.
        return mDao.queryBuilder()
                .where(NotebookDao.Properties.UserId.eq(mUserId))
                .where(NotebookDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderAsc(NotebookDao.Properties.ParentUuid, NotebookDao.Properties.Name)
                .list();
    }

    public List<Notebook> listNotebook() {
        return mDao.queryBuilder()
                .where(NotebookDao.Properties.UserId.eq(mUserId))
                .where(NotebookDao.Properties.Category.eq(Notebook.Category.NOTEBOOK.getId()))
                .where(NotebookDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderAsc(NotebookDao.Properties.Name)
                .list();
    }

    public List<Notebook> listByParent(String parentUuid) {
        QueryBuilder<Notebook> qb = mDao.queryBuilder();
        // A null or empty parentUuid selects top-level notebooks, whose ParentUuid is NULL.
        if (StringUtils.isNullOrEmpty(parentUuid)) {
            qb.where(NotebookDao.Properties.UserId.eq(mUserId))
                    .where(NotebookDao.Properties.ParentUuid.isNull())
                    .where(NotebookDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()));
        } else {
            qb.where(NotebookDao.Properties.UserId.eq(mUserId))
                    .where(NotebookDao.Properties.ParentUuid.eq(parentUuid))
                    .where(NotebookDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()));
        }
        return qb.orderAsc(NotebookDao.Properties.Name).list();
    }

    /**
     * Newest LastFocusTime wins; offset 0 with limit 1 leaves at most one row, so unique() returns
     * that row or null when the user has no live NOTEBOOK.
     */
    public Notebook getLastFocusNotebook() {
        return mDao.queryBuilder()
                .where(NotebookDao.Properties.UserId.eq(mUserId))
                .where(NotebookDao.Properties.Category.eq(Notebook.Category.NOTEBOOK.getId()))
                .where(NotebookDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderDesc(NotebookDao.Properties.LastFocusTime)
                .offset(0)
                .limit(1)
                .unique();
    }

    /**
     * The uuid must exist: if getByUuid returns null, setLastFocusTime throws
     * NullPointerException.
     */
    public void updateLastFocusTime(String uuid) {
        Notebook notebook = getByUuid(uuid);
        notebook.setLastFocusTime(new Date());
        updateAndSync(notebook);
    }

    public void initDefaultNotebook() {
        // The count ignores sync status, so a user whose notebooks are all marked DELETE does not
        // get a new default.
        long count = mDao.queryBuilder().where(NotebookDao.Properties.UserId.eq(mUserId)).count();
        if (0 == count) {
            Notebook notebook = new Notebook();
            // The name comes from a string resource, so it follows the app's locale.
            notebook.setName(ResourceManager.singleton().getString(R.string.default_notebook));
            save(notebook);
        }
    }
}
