/*
 * Syncs goals between the local store and the server for a connected, logged-in user. load pulls
 * changed goals on the calling thread and falls back to a full reload when few goals are stored.
 * It fills in a missing last-focus time and merges by uuid so that newer server copies win. update
 * and updateAll send local changes asynchronously and settle their sync status only after a
 * success reply, skipping rows saved again meanwhile.
 */
package com.gartador.focus.syncservice;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.goal.GoalServiceClient;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class GoalSyncService extends BaseSyncService<Goal> {


    private static GoalSyncService sInstance;

    /**
     * Lazily builds the single instance; the inner null check under the class lock keeps two
     * racing first callers from creating two.
     */
    public static GoalSyncService getInstance() {
        if (sInstance == null) {
            synchronized (GoalSyncService.class) {
                if (sInstance == null) {
                    sInstance = new GoalSyncService();
                }
            }
        }
        return sInstance;
    }

    private GoalSyncService() {
    }

    @Override
    public boolean load() {
        if (!checkLogin()) return false;
        GoalServiceClient serviceClient = new GoalServiceClient();
        Date syncTime = getLastLoadDataTime();
        boolean success = false;
        try {
            GoalService service = GoalService.newInstance();
            // When this read of stored goals returns fewer than five, for example three, the
            // watermark is replaced by DateUtils.getMinDate() so that every goal on the server is
            // requested.
            List<Goal> currentGoals = service.list(0, 6);
            // 本地数据较少时全量加载
            if (currentGoals.size() < 5) {
                syncTime = DateUtils.getMinDate();
            }
            // The list is returned directly, so the caller waits on the network. An IOException is
            // printed and load returns false.
            List<Goal> list = serviceClient.load(syncTime).execute();
            if (list != null) {
                success = true;
                if (list.size() > 0) {
                    for (Goal entity : list) {
                        // A server goal without a last-focus time takes its update time. This is
                        // set before the lookup, so the entity that is saved or passed to
                        // updateData carries a value.
                        if (entity.getLastFocusTime() == null) {
                            entity.setLastFocusTime(entity.getUpdateTime());
                        }
                        Goal oldEntity = service.getByUuid(entity.getUuid());
                        // A goal that is unknown locally is stored only if the server marks it OK;
                        // unknown goals with any other status are dropped.
                        if (oldEntity == null) {
                            if (entity.getSyncStatus() == SyncStatus.OK) {
                                service.save(entity);
                            }
                        } else {
                            if (entity.getSyncStatus() == SyncStatus.DELETE) {
                                service.delete(oldEntity);
                            } else {
                                // The server copy replaces local data only when strictly newer: a
                                // local 09:00 against a server 09:30 updates, while equal times
                                // keep the local goal.
                                if (oldEntity.getUpdateTime().before(entity.getUpdateTime())) {
                                    oldEntity.updateData(entity);
                                    service.update(oldEntity);
                                }
                            }
                        }
                    }
                    // The watermark is advanced only after a non-empty reply; an empty list
                    // returns true with the old time kept.
                    updateLastLoadDataTime();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void update(final Goal entity) {
        if (!checkLogin()) return;
        // The version this request carries; the stored row changes if the user saves again.
        final Date sentTime = entity.getUpdateTime();
        new GoalServiceClient().update(entity).enqueue(new RequestCallback<JsonResult>() {

            @Override
            public void onSuccess(JsonResult result) {
                if (result == null || !result.isSuccess()) return;
                GoalService goalService = GoalService.newInstance();
                if (entity != null) {
                    // An edit saved while this request was out stays pending; its own request settles it.
                    if (editedSince(sentTime, goalService.getByUuid(entity.getUuid()))) return;
                    // ADD and EDIT rows become OK once the server accepts them, and DELETE rows
                    // are removed. Any other status, such as a row already OK, is left as it is.
                    switch (entity.getSyncStatus()) {
                        case ADD:
                        case EDIT:
                            entity.setSyncStatus(SyncStatus.OK);
                            goalService.update(entity);
                            break;
                        case DELETE:
                            goalService.delete(entity);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    public void updateAll() {
        if (!checkLogin()) return;
        final GoalService service = GoalService.newInstance();
        final List<Goal> list = service.listToSync();
        // An empty pending list means no request is sent.
        if (list.size() == 0) return;
        GoalServiceClient serviceClient = new GoalServiceClient();
        serviceClient.batchUpdate(list).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
                if (result != null && result.isSuccess()) {
                    // Rows saved again while the batch was out stay pending for the next sync.
                    GoalService stored = GoalService.newInstance();
                    for (Goal entity : list) {
                        // The compared time comes from the snapshot that was sent, so a goal saved
                        // again after sending keeps its pending status.
                        if (editedSince(entity.getUpdateTime(), stored.getByUuid(entity.getUuid()))) continue;
                        if (entity.getSyncStatus() == SyncStatus.DELETE) {
                            service.delete(entity);
                        } else {
                            entity.setSyncStatus(SyncStatus.OK);
                            service.update(entity);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
