/*
 * Keeps local plans and the server in step, through one lazily created shared instance. load()
 * blocks on a request and merges returned plans by uuid: it creates missing OK ones, deletes rows
 * the server marks deleted, and overwrites older local rows. update() and updateAll() push local
 * changes asynchronously, and their callbacks mark confirmed rows OK or delete them. Each entry
 * point returns early when checkLogin() fails.
 */
package com.gartador.focus.syncservice;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.goal.PlanServiceClient;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 计划数据同步
 */

public class PlanSyncService extends BaseSyncService<Plan> {
    /**
     * Shared instance, set once by getInstance() and reused afterwards.
     */
    private static PlanSyncService sInstance = null;

    /**
     * Only the first callers, while sInstance is null, contend for the class lock; the inner check
     * stops a second instance from being built.
     */
    public static PlanSyncService getInstance() {
        if (sInstance == null) {
            synchronized (PlanSyncService.class) {
                if (sInstance == null) {
                    sInstance = new PlanSyncService();
                }
            }
        }
        return sInstance;
    }

    private PlanSyncService() {
    }

    @Override
    public boolean load() {
        // Returns false without contacting the server when checkLogin() fails.
        if (!checkLogin()) return false;
        boolean loadResult = false;
        PlanServiceClient planServiceClient = new PlanServiceClient();
        // Captured before the request, so changes made on the server during this load fall into
        // the next window.
        Date lastLoadTime = getLastLoadDataTime();
        try {
            PlanService planService = PlanService.newInstance();
            // When list(0, 6) returns fewer than five plans, the query starts from
            // DateUtils.getMinDate() for a full download; otherwise it starts from lastLoadTime.
            // For example, 2 local plans give a full pull and 6 give an incremental one.
            List<Plan> list = planServiceClient.load(
                    planService.list(0, 6).size() < 5 ? DateUtils.getMinDate() : lastLoadTime).execute();
            // Unlike the notebook sync, a null list creates no defaults; it just leaves loadResult
            // false.
            if (list != null) {
                loadResult = true;
                if (list.size() > 0) {
                    for (Plan c : list) {
                        Plan cLocal = planService.getByUuid(c.getUuid());
                        if (cLocal == null) {
                            // Plans unknown locally are stored only when the server reports them
                            // OK.
                            if (c.getSyncStatus() == SyncStatus.OK)
                                planService.save(c);  //本地数据不存在，新建本地数据
                        } else {
                            // The local row is removed, and the timestamp check is skipped for
                            // this record.
                            if (c.getSyncStatus() == SyncStatus.DELETE) {  //删除的不再加载
                                planService.delete(cLocal);
                                continue;
                            }
                            // Strictly newer server data wins. For example, local 09:00 against
                            // server 09:30 makes cLocal take the server record's data through
                            // updateData(c), while equal times leave it alone.
                            if (cLocal.getUpdateTime().before(c.getUpdateTime())) {
                                cLocal.updateData(c);
                                planService.update(cLocal);  //服务器数据比本地新，以新数据为准。
                            }
                        }
                    }
                    // Advanced only when at least one plan came back, after the loop finishes.
                    updateLastLoadDataTime();
                }
            }
        } catch (IOException e) {
            // A failed request is logged and the method returns false.
            e.printStackTrace();
        }
        return loadResult;
    }

    @Override
    public void update(Plan entity) {
        // Nothing is sent without a login.
        if (!checkLogin()) return;
        // The version this request carries; the stored row changes if the user saves again.
        final Date sentTime = entity.getUpdateTime();
        PlanServiceClient planServiceClient = new PlanServiceClient();
        // Asynchronous, so the local status changes only later, inside onSuccess.
        planServiceClient.update(entity).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                if (jsonResult == null) return;
                if (jsonResult.isSuccess()) {
                    PlanService planService = PlanService.newInstance();
                    if (entity != null) {
                        // An edit saved while this request was out stays pending; its own request settles it.
                        if (editedSince(sentTime, planService.getByUuid(entity.getUuid()))) return;
                        // Confirmed ADD and EDIT rows become OK and are stored, and confirmed
                        // DELETE rows are removed locally. Rows with other statuses are untouched.
                        switch (entity.getSyncStatus()) {
                            case ADD:
                            case EDIT:
                                entity.setSyncStatus(SyncStatus.OK);
                                planService.update(entity);
                                break;
                            case DELETE:
                                planService.delete(entity);
                                break;
                        }
                    }
                }
            }

            // Failure leaves the local plan with its pending status.
            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    @Override
    public void updateAll() {
        if (!checkLogin()) return;
        final PlanService planService = PlanService.newInstance();
        final List<Plan> list = planService.listToSync();
        // An empty pending list sends no request.
        if (list.size() == 0) return;
        PlanServiceClient planServiceClient = new PlanServiceClient();
        // One batch request carries every pending plan, and success is judged for the batch as a
        // whole.
        planServiceClient.batchUpdate(list).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                if (jsonResult != null && jsonResult.isSuccess()) {
                    // Marks the same objects that were listed before the request. DELETE entries
                    // are removed and every other entry becomes OK.
                    // Rows saved again while the batch was out stay pending for the next sync.
                    PlanService stored = PlanService.newInstance();
                    for (Plan c : list) {
                        // Each plan is checked against its stored row by uuid, using the update
                        // time the plan had when the batch was built.
                        if (editedSince(c.getUpdateTime(), stored.getByUuid(c.getUuid()))) continue;
                        if (c.getSyncStatus() == SyncStatus.DELETE) {
                            planService.delete(c);
                        } else {
                            c.setSyncStatus(SyncStatus.OK);
                            planService.update(c);
                        }
                    }
                }
            }

            // On failure no local row is changed.
            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
}
