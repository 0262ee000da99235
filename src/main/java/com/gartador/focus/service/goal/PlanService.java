/*
 * Reads and creates the plans that belong to goals, stored through a greenDAO PlanDao and synced
 * through PlanSyncService. Instances come only from newInstance, which opens a new DAO session,
 * and the user id is fixed at construction. Most queries skip rows marked DELETE, while listToSync
 * returns everything whose status is not OK. initPlansForGoal seeds a goal with five localized
 * default plans and then triggers one sync pass.
 */
package com.gartador.focus.service.goal;

import com.gartador.core.utils.ResourceManager;
import com.gartador.focus.R;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.dao.DaoSessionManager;
import com.gartador.focus.dao.PlanDao;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.service.BaseService;
import com.gartador.focus.syncservice.PlanSyncService;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PlanService extends BaseService<Plan> {
    private PlanDao mDao;
    /**
     * Fixed when the instance is built; user-scoped queries keep using this value even if the
     * current user changes later.
     */
    private Long mUserId;

    public static PlanService newInstance() {
        return new PlanService(
                DaoSessionManager.getInstance().newSession().getPlanDao(),
                PlanSyncService.getInstance()
        );
    }

    /**
     * Private, so callers outside the class must go through newInstance.
     */
    private PlanService(PlanDao dao, PlanSyncService syncService) {
        super(dao, syncService);
        this.mDao = dao;
        this.mUserId = UserManager.getCurrentUserId();
    }

    @Override
    public Plan getByUuid(String uuid) {
        // Matches on uuid alone, so a soft-deleted plan is still returned; unique() gives null for
        // no match and throws for several.
        return mDao.queryBuilder()
                .where(PlanDao.Properties.Uuid.eq(uuid))
                .unique();
    }

    public List<Plan> list(int offset, int limit) {
        // Not filtered by user and not ordered, so paging covers every user's plans in whatever
        // order the database returns them.
        return mDao.queryBuilder()
                .where(PlanDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()))
                .offset(offset)
                .limit(limit)
                .list();
    }

    public List<Plan> listPlansByGoal(String goalUuid) {
        // Most recently updated plans come first.
        return mDao.queryBuilder()
                .where(PlanDao.Properties.UserId.eq(mUserId),
                        PlanDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()),
                        PlanDao.Properties.GoalUuid.eq(goalUuid))
                .orderDesc(PlanDao.Properties.UpdateTime)
                .list();
    }

    public List<Plan> listTodoPlans() {
        // The builder is kept in a variable because or() must be called on the same builder that
        // receives the where clause.
        QueryBuilder<Plan> builder = mDao.queryBuilder();
        // Only DOING or DONE plans; sorting by status id ascending groups the two statuses, and
        // within each group the newest update comes first.
        return builder.where(PlanDao.Properties.UserId.eq(mUserId),
                PlanDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()),
                builder.or(PlanDao.Properties.Status.eq(Plan.PlanStatus.DOING.getId()),
                        PlanDao.Properties.Status.eq(Plan.PlanStatus.DONE.getId())))
                .orderAsc(PlanDao.Properties.Status)
                .orderDesc(PlanDao.Properties.UpdateTime)
                .list();
    }

    @Override
    public List<Plan> listToSync() {
        // Includes soft-deleted plans, because their status is not OK.
        return mDao.queryBuilder()
                .where(PlanDao.Properties.UserId.eq(mUserId),
                        PlanDao.Properties.SyncStatus.notEq(SyncStatus.OK.getId()))
                .list();
    }

    /**
     * There is no check for existing plans, so calling this twice for the same goal creates ten
     * plans. Uses save rather than saveAndSync, so the five inserts are followed by a single
     * updateAll call on the sync service instead of one sync per plan.
     */
    public void initPlansForGoal(String goalUuid) {
        ResourceManager resource = ResourceManager.singleton();
        Plan plan1 = new Plan(goalUuid, resource.getString(R.string.plan_entertainment));
        plan1.setDescription(resource.getString(R.string.plan_entertainment_description));
        plan1.setSequence(1);
        save(plan1);

        Plan plan2 = new Plan(goalUuid, resource.getString(R.string.plan_rest));
        plan2.setDescription(resource.getString(R.string.plan_rest_description));
        plan2.setSequence(2);
        save(plan2);

        Plan plan3 = new Plan(goalUuid, resource.getString(R.string.plan_work));
        plan3.setDescription(resource.getString(R.string.plan_work_description));
        plan3.setSequence(3);
        save(plan3);

        Plan plan4 = new Plan(goalUuid, resource.getString(R.string.plan_learn));
        plan4.setDescription(resource.getString(R.string.plan_learn_description));
        plan4.setSequence(4);
        save(plan4);

        Plan plan5 = new Plan(goalUuid, resource.getString(R.string.plan_interest));
        plan5.setDescription(resource.getString(R.string.plan_interest_description));
        plan5.setSequence(5);
        save(plan5);

        PlanSyncService.getInstance().updateAll();
    }
}
