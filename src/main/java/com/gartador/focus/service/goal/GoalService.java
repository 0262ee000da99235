/*
 * Reads and writes the current user's goals through a greenDAO GoalDao, and hands persistence plus
 * sync to BaseService through saveAndSync and updateAndSync. The user id is read once in the
 * constructor and scopes every query except getByUuid. Listing queries drop rows whose sync status
 * is DELETE and sort by Topping descending, then LastFocusTime descending. listToSync instead
 * keeps every row not yet marked OK, so deleted rows are included there.
 */
package com.gartador.focus.service.goal;

import com.gartador.core.utils.ResourceManager;
import com.gartador.core.utils.StringUtils;
import com.gartador.focus.R;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.dao.DaoSessionManager;
import com.gartador.focus.dao.GoalDao;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.service.BaseService;
import com.gartador.focus.syncservice.GoalSyncService;

import java.util.Date;
import java.util.List;

public class GoalService extends BaseService<Goal> {

    private GoalDao mDao;
    /**
     * Captured once at construction, so an instance created before the current user changes keeps
     * querying the previous user's goals.
     */
    private Long mUserId;

    /**
     * Each call opens a new DAO session and pairs its GoalDao with the sync service returned by
     * GoalSyncService.getInstance().
     */
    public static GoalService newInstance() {
        GoalDao dao = DaoSessionManager.getInstance().newSession().getGoalDao();
        GoalSyncService syncService = GoalSyncService.getInstance();
        return new GoalService(dao, syncService);
    }

    public GoalService(GoalDao dao, GoalSyncService syncService) {
        super(dao, syncService);
        this.mDao = dao;
        this.mUserId = UserManager.getCurrentUserId();
    }

    @Override
    public Goal getByUuid(String uuid) {
        // No user or sync-status filter, so soft-deleted goals and other users' goals are returned
        // too; greenDAO's unique() yields null when nothing matches and throws when several rows
        // match.
        return mDao.queryBuilder()
                .where(GoalDao.Properties.Uuid.eq(uuid))
                .unique();
    }

    public List<Goal> listValidGoals() {
        // Keeps only goals with status PLANNING or DOING; every other status is excluded, unlike
        // listCurrentGoals.
        return mDao.queryBuilder()
                .where(GoalDao.Properties.UserId.eq(mUserId),
                        GoalDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()),
                        GoalDao.Properties.Status.in(Goal.GoalStatus.PLANNING.getId(), Goal.GoalStatus.DOING.getId()))
                .orderDesc(GoalDao.Properties.Topping, GoalDao.Properties.LastFocusTime)
                .list();
    }

    public List<Goal> listCurrentGoals() {
        // Same filter and ordering as list(0, 5), with any status allowed.
        return mDao.queryBuilder()
                .where(GoalDao.Properties.UserId.eq(mUserId),
                        GoalDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderDesc(GoalDao.Properties.Topping, GoalDao.Properties.LastFocusTime)
                .limit(5)
                .list();
    }

    public List<Goal> list(int offset, int limit) {
        return mDao.queryBuilder()
                .where(GoalDao.Properties.UserId.eq(mUserId),
                        GoalDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderDesc(GoalDao.Properties.Topping, GoalDao.Properties.LastFocusTime)
                .offset(offset)
                .limit(limit)
                .list();
    }

    public Goal getLastFocusGoal() {
        // Ordered by LastFocusTime alone, so Topping has no effect here; the result is null when
        // the user has no goals that are still live.
        return mDao.queryBuilder()
                .where(GoalDao.Properties.UserId.eq(mUserId),
                        GoalDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .orderDesc(GoalDao.Properties.LastFocusTime)
                .offset(0)
                .limit(1)
                .unique();
    }

    @Override
    public List<Goal> listToSync() {
        // Soft-deleted goals still have a non-OK status, so they are returned here and reach the
        // sync service.
        return mDao.queryBuilder()
                .where(GoalDao.Properties.UserId.eq(mUserId),
                        GoalDao.Properties.SyncStatus.notEq(SyncStatus.OK.getId()))
                .list();
    }

    public void updateCurrentPlan(String goalUuid, String planUuid) {
        // goalUuid must name an existing goal; otherwise getByUuid returns null and the setter
        // calls below throw.
        Goal goal = getByUuid(goalUuid);
        // A null or empty planUuid keeps the current plan, but LastFocusTime is still set to now,
        // which moves the goal up in the listing order.
        if (!StringUtils.isNullOrEmpty(planUuid)) {
            goal.setCurrentPlanUuid(planUuid);
        }
        goal.setLastFocusTime(new Date());
        updateAndSync(goal);
    }

    public Goal initGoal() {
        // Builds the default goal from localized strings, starting today with status DOING; the
        // same object passed to saveAndSync is returned.
        Goal goal = new Goal(ResourceManager.singleton().getString(R.string.default_goal));
        goal.setDescription(ResourceManager.singleton().getString(R.string.default_goal_description));
        goal.setStartDate(new Date());
        goal.setStatus(Goal.GoalStatus.DOING);
        saveAndSync(goal);
        return goal;
    }
}
