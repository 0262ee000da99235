/*
 * Keeps local work diaries and the server in step, through one lazily created shared instance.
 * load() blocks on a request and merges each returned diary by uuid into the local store. update()
 * and updateAll() send pending diaries asynchronously, and their callbacks set confirmed rows to
 * OK or delete them locally. Each entry point first requires checkLogin() to pass.
 */
package com.gartador.focus.syncservice;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.service.goal.WorkDiaryService;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.goal.WorkDiaryServiceClient;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 工作日志数据同步
 */

public class WorkDiarySyncService extends BaseSyncService<WorkDiary> {
    /**
     * Shared instance, set once and then returned by every getInstance() call.
     */
    private static WorkDiarySyncService sInstance = null;

    /**
     * The class lock is taken only while no instance exists, and the second null check keeps
     * racing first callers from each building one.
     */
    public static WorkDiarySyncService getInstance() {
        if (sInstance == null) {
            synchronized (WorkDiarySyncService.class) {
                if (sInstance == null) {
                    sInstance = new WorkDiarySyncService();
                }
            }
        }
        return sInstance;
    }

    private WorkDiarySyncService() {
    }

    @Override
    public boolean load() {
        // No login means no request and a false result.
        if (!checkLogin()) return false;
        boolean loadResult = false;
        WorkDiaryServiceClient serviceClient = new WorkDiaryServiceClient();
        // Read before the request is sent, so the time stored afterwards bounds the next
        // incremental load.
        Date lastLoadTime = getLastLoadDataTime();
        try {
            WorkDiaryService service = WorkDiaryService.newInstance();
            // If list(0, 6) returns fewer than five diaries, every diary since
            // DateUtils.getMinDate() is requested; otherwise only those changed after
            // lastLoadTime. For example, 4 local diaries give a full download and 7 give an
            // incremental one.
            List<WorkDiary> list = serviceClient.load(
                    service.list(0, 6).size() < 5 ? DateUtils.getMinDate() : lastLoadTime).execute();
            // A null list leaves loadResult false and changes nothing locally. An empty list
            // returns true but keeps the old load time.
            if (list != null) {
                loadResult = true;
                if (list.size() > 0) {
                    for (WorkDiary c : list) {
                        WorkDiary cLocal = service.getByUuid(c.getUuid());
                        if (cLocal == null) {
                            // A diary missing locally is saved only when its server status is OK.
                            if (c.getSyncStatus() == SyncStatus.OK)
                                service.save(c);  //本地数据不存在，新建本地数据
                        } else {
                            // The server delete removes the local diary, and the timestamp
                            // comparison is skipped.
                            if (c.getSyncStatus() == SyncStatus.DELETE) {  //删除的不再加载
                                service.delete(cLocal);
                                continue;
                            }
                            // The overwrite happens only when the local update time is strictly
                            // earlier. For example, local 08:00 against server 08:20 copies the
                            // server diary in through updateData(c), while equal times change
                            // nothing.
                            if (cLocal.getUpdateTime().before(c.getUpdateTime())) {
                                cLocal.updateData(c);
                                service.update(cLocal);  //服务器数据比本地新，以新数据为准。
                            }
                        }
                    }
                    // Set once per load, after the loop, and only when the server returned at
                    // least one diary.
                    updateLastLoadDataTime();
                }
            }
        } catch (IOException e) {
            // A failed request is logged and the result stays false.
            e.printStackTrace();
        }
        return loadResult;
    }

    @Override
    public void update(WorkDiary entity) {
        // Without a login the diary keeps its current sync status.
        if (!checkLogin()) return;
        // The version this request carries; the stored row changes if the user saves again.
        final Date sentTime = entity.getUpdateTime();
        WorkDiaryServiceClient serviceClient = new WorkDiaryServiceClient();
        // Asynchronous, so update() returns before the outcome is known.
        serviceClient.update(entity).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                if (jsonResult == null) return;
                if (jsonResult.isSuccess()) {
                    WorkDiaryService service = WorkDiaryService.newInstance();
                    if (entity != null) {
                        // An edit saved while this request was out stays pending; its own request settles it.
                        if (editedSince(sentTime, service.getByUuid(entity.getUuid()))) return;
                        // Server-confirmed ADD and EDIT diaries become OK and are stored, and
                        // confirmed DELETE diaries are removed locally. Other statuses fall
                        // through unchanged.
                        switch (entity.getSyncStatus()) {
                            case ADD:
                            case EDIT:
                                entity.setSyncStatus(SyncStatus.OK);
                                service.update(entity);
                                break;
                            case DELETE:
                                service.delete(entity);
                                break;
                        }
                    }
                }
            }

            // Failure changes nothing, so the diary keeps its pending status.
            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    @Override
    public void updateAll() {
        if (!checkLogin()) return;
        WorkDiaryService service = WorkDiaryService.newInstance();
        final List<WorkDiary> list = service.listToSync();
        // No pending diaries means no request is sent.
        if (list.size() == 0) return;
        WorkDiaryServiceClient serviceClient = new WorkDiaryServiceClient();
        // The pending list goes out as a single batch, and the callback acts only when the whole
        // batch succeeded.
        serviceClient.batchUpdate(list).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                if (jsonResult != null && jsonResult.isSuccess()) {
                    // Marks the same objects that were listed before the request. DELETE entries
                    // are removed and every other entry becomes OK, but rows saved again while the
                    // batch was out stay pending for the next sync.
                    WorkDiaryService stored = WorkDiaryService.newInstance();
                    for (WorkDiary c : list) {
                        // Uses the update time each listed diary carried when sent and compares it
                        // with the diary now stored under that uuid.
                        if (editedSince(c.getUpdateTime(), stored.getByUuid(c.getUuid()))) continue;
                        if (c.getSyncStatus() == SyncStatus.DELETE) {
                            service.delete(c);
                        } else {
                            c.setSyncStatus(SyncStatus.OK);
                            service.update(c);
                        }
                    }
                }
            }

            // A failed batch leaves every listed diary with its pending status.
            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
}
