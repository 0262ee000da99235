/*
 * Queries the current user's work-diary entries by goal, plan or keyword, and totals the working
 * hours for a goal or plan with raw SQL. Each instance wraps a WorkDiaryDao from a new session and
 * the user id read at construction. Filters are added to one greenDAO QueryBuilder, whose where
 * calls are combined with AND. The listing methods, the hour totals and list() all skip rows
 * marked DELETE; listToSync returns rows whose status is not OK.
 */
package com.gartador.focus.service.goal;

import android.database.Cursor;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.dao.DaoSessionManager;
import com.gartador.focus.dao.WorkDiaryDao;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.service.BaseService;
import com.gartador.focus.syncservice.WorkDiarySyncService;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class WorkDiaryService extends BaseService<WorkDiary> {

    private WorkDiaryDao mDao;
    /**
     * Read once in the constructor; later user changes are not seen by this instance.
     */
    private Long mUserId;

    public static WorkDiaryService newInstance() {
        return new WorkDiaryService(
                DaoSessionManager.getInstance().newSession().getWorkDiaryDao(),
                WorkDiarySyncService.getInstance()
        );
    }

    /**
     * Private, so callers outside the class must go through newInstance.
     */
    private WorkDiaryService(WorkDiaryDao dao, WorkDiarySyncService syncService) {
        super(dao, syncService);
        this.mDao = dao;
        this.mUserId = UserManager.getCurrentUserId();
    }

    @Override
    public WorkDiary getByUuid(String uuid) {
        // Matches on uuid alone, so soft-deleted entries are found too; greenDAO's unique() throws
        // if several rows share the uuid.
        return mDao.queryBuilder()
                .where(WorkDiaryDao.Properties.Uuid.eq(uuid))
                .unique();
    }

    public List<WorkDiary> list(int offset, int limit) {
        // Has no user filter and no ordering, unlike listForGoal and listForPlan.
        return mDao.queryBuilder()
                .where(WorkDiaryDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .offset(offset)
                .limit(limit)
                .list();
    }

    /**
     * A null or empty goalUuid or keywords value drops that filter, so passing both empty pages
     * through all of the user's live entries, newest WorkDate first.
     */
    public List<WorkDiary> listForGoal(String goalUuid, String keywords, int offset, int limit) {
        QueryBuilder<WorkDiary> builder = mDao.queryBuilder().where(
                WorkDiaryDao.Properties.UserId.eq(mUserId),
                WorkDiaryDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()));
        if (!StringUtils.isNullOrEmpty(goalUuid)) {
            builder = builder.where(
                    WorkDiaryDao.Properties.GoalUuid.eq(goalUuid)
            );
        }
        if (!StringUtils.isNullOrEmpty(keywords)) {
            builder = builder.where(
                    WorkDiaryDao.Properties.WorkSummary.like("%" + keywords + "%")
            );
        }

        return builder.orderDesc(WorkDiaryDao.Properties.WorkDate)
                .offset(offset)
                .limit(limit)
                .list();
    }

    public List<WorkDiary> listForPlan(String planUuid, int offset, int limit) {
        QueryBuilder<WorkDiary> builder = mDao.queryBuilder().where(
                WorkDiaryDao.Properties.UserId.eq(mUserId),
                WorkDiaryDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()));
        // A null or empty planUuid lists entries of every plan for the user.
        if (!StringUtils.isNullOrEmpty(planUuid)) {
            builder = builder.where(
                    WorkDiaryDao.Properties.PlanUuid.eq(planUuid)
            );
        }
        return builder.orderDesc(WorkDiaryDao.Properties.WorkDate)
                .offset(offset)
                .limit(limit)
                .list();
    }

    /**
     * Sums over all users' entries for the goal, leaving out soft-deleted rows.
     */
    public double getTotalWorkHoursForGoal(String goalUuid) {
        // Table and column names come from the generated DAO constants, and both values are bound
        // as ? parameters rather than spliced into the SQL.
        String sql = String.format(" select sum(%s) from %s where %s = ? and %s != ? ",
                WorkDiaryDao.Properties.WorkingHours.columnName,
                WorkDiaryDao.TABLENAME,
                WorkDiaryDao.Properties.GoalUuid.columnName,
                WorkDiaryDao.Properties.SyncStatus.columnName);
        // rawQuery takes only string arguments, so the DELETE id is passed as its string form.
        Cursor cursor = mDao.getDatabase().rawQuery(sql, new String[]{goalUuid, SyncStatus.DELETE.getId().toString()});
        try {
            // An aggregate query returns one row even when nothing matches, and that row's sum is
            // SQL NULL; this branch covers only a cursor with no row.
            if (!cursor.moveToFirst()) {
                return 0.0;
            }
            return cursor.getDouble(0);
        } finally {
            // Closing in finally releases the cursor on both returns and when getDouble throws.
            cursor.close();
        }
    }

    /**
     * Same query as getTotalWorkHoursForGoal keyed on the plan column, again across all users and
     * excluding only soft-deleted rows.
     */
    public double getTotalWorkHoursForPlan(String planUuid) {
        String sql = String.format(" select sum(%s) from %s where %s = ? and %s != ? ",
                WorkDiaryDao.Properties.WorkingHours.columnName,
                WorkDiaryDao.TABLENAME,
                WorkDiaryDao.Properties.PlanUuid.columnName,
                WorkDiaryDao.Properties.SyncStatus.columnName);
        Cursor cursor = mDao.getDatabase().rawQuery(sql, new String[]{planUuid, SyncStatus.DELETE.getId().toString()});
        try {
            if (!cursor.moveToFirst()) {
                return 0.0;
            }
            return cursor.getDouble(0);
        } finally {
            cursor.close();
        }
    }

    @Override
    public List<WorkDiary> listToSync() {
        // Includes soft-deleted entries, since their status is not OK.
        return mDao.queryBuilder()
                .where(WorkDiaryDao.Properties.UserId.eq(mUserId),
                        WorkDiaryDao.Properties.SyncStatus.notEq(SyncStatus.OK.getId()))
                .list();
    }
}
