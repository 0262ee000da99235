/*
 * Keeps local notebooks and the server in step, through one lazily created shared instance. load()
 * blocks on a request and merges each returned record into the local store by uuid. update() and
 * updateAll() send local changes without waiting, and their callbacks settle the local rows once
 * the server reports success. Each entry point returns early when checkLogin() fails.
 */
package com.gartador.focus.syncservice;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.note.NotebookServiceClient;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 笔记本数据同步
 */

public class NotebookSyncService extends BaseSyncService<Notebook> {
    /**
     * Shared instance, created on the first getInstance() call and then returned to every later
     * caller.
     */
    private static NotebookSyncService sInstance = null;

    /**
     * The lock on the class object is taken only while sInstance is still null, so calls after
     * creation skip synchronization.
     */
    public static NotebookSyncService getInstance() {
        if (sInstance == null) {
            synchronized (NotebookSyncService.class) {
                if (sInstance == null) {
                    sInstance = new NotebookSyncService();
                }
            }
        }
        return sInstance;
    }

    private NotebookSyncService() {
    }

    /**
     * 加载拉取服务器比本地新的数据到本地
     *
     * @return 是否成功拉取到数据
     */
    @Override
    public boolean load() {
        // Without a login the method returns false before any request is made, and no local data
        // is touched.
        if (!checkLogin()) return false;
        boolean loadResult = false;
        // Read before the request, so the new load time written at the end marks the start of the
        // next incremental window.
        Date lastLoadTime = getLastLoadDataTime();
        NotebookServiceClient notebookServiceClient = new NotebookServiceClient();
        try {
            NotebookService notebookService = NotebookService.newInstance();
            // With fewer than five notebooks stored locally, the request starts from
            // DateUtils.getMinDate() and so fetches everything; otherwise it fetches only records
            // changed since lastLoadTime. For example, 3 local notebooks give a full pull and 8
            // give an incremental one.
            List<Notebook> list = notebookServiceClient.load(
                    notebookService.list().size() < 5 ? DateUtils.getMinDate() : lastLoadTime).execute();
            // A null list means no data came back: a default notebook is set up locally and load
            // returns false. An empty list still counts as success, but the last-load time is not
            // advanced.
            if (list != null) {
                loadResult = true;
                if (list.size() > 0) {
                    for (Notebook c : list) {
                        Notebook cLocal = notebookService.getByUuid(c.getUuid());
                        // A server record with no local copy is saved only when its status is OK,
                        // so ADD, EDIT or DELETE records without a local match are skipped.
                        if (cLocal == null) {
                            if (c.getSyncStatus() == SyncStatus.OK)
                                notebookService.save(c);  //本地数据不存在，新建本地数据
                        } else {
                            // A server-side delete removes the local row and skips the timestamp
                            // comparison below.
                            if (c.getSyncStatus() == SyncStatus.DELETE) {  //删除的不再加载
                                notebookService.delete(cLocal);
                                continue;
                            }
                            // The local row is overwritten only when it is strictly older. For
                            // example, local 10:00 against server 10:05 copies the name, cover URL
                            // and update time, while equal times keep the local row as it is.
                            if (cLocal.getUpdateTime().before(c.getUpdateTime())) {
                                cLocal.updateData(c.getName(), c.getCoverUrl(), c.getUpdateTime());
                                notebookService.update(cLocal);  //服务器数据比本地新，以新数据为准。
                            }
                        }
                    }
                    // Runs once, after every returned record has been merged.
                    updateLastLoadDataTime();
                }
            } else {
                notebookService.initDefaultNotebook();
            }
        } catch (IOException e) {
            // A failed request is only logged. loadResult stays false and the default notebook is
            // not created.
            e.printStackTrace();
        }
        return loadResult;
    }

    /**
     * 通过网络更新实体
     *
     * @param entity 实体
     */
    @Override
    public void update(Notebook entity) {
        // Nothing is sent without a login, so the row keeps its current sync status.
        if (!checkLogin()) return;
        // The version this request carries; the stored row changes if the user saves again.
        final Date sentTime = entity.getUpdateTime();
        NotebookServiceClient notebookServiceClient = new NotebookServiceClient();
        // The request runs asynchronously, so update() returns before the server answers and the
        // local row changes later in the callback.
        notebookServiceClient.update(entity).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                if (jsonResult == null) return;
                if (jsonResult.isSuccess()) {
                    NotebookService service = NotebookService.newInstance();
                    if (entity != null) {
                        // An edit saved while this request was out stays pending; its own request settles it.
                        if (editedSince(sentTime, service.getByUuid(entity.getUuid()))) return;
                        // After server confirmation, ADD and EDIT rows become OK and are saved,
                        // and DELETE rows are removed locally. Any other status leaves the row
                        // unchanged.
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

            // A failed request changes nothing locally, so the row keeps its pending status.
            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * 同步更新该类型实体列表中所有需要同步的实体数据到网络
     */
    @Override
    public void updateAll() {
        // Without a login no rows are sent, and their statuses stay unchanged.
        if (!checkLogin()) return;
        NotebookService service = NotebookService.newInstance();
        // When nothing is pending no request is made.
        final List<Notebook> list = service.listToSync();
        if (list.size() == 0) return;
        NotebookServiceClient notebookServiceClient = new NotebookServiceClient();
        // The whole pending list goes in one request, and the callback settles each entry only if
        // the batch as a whole succeeded.
        notebookServiceClient.batchUpdate(list).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                if (jsonResult != null && jsonResult.isSuccess()) {
                    // Marks the same objects that were listed before the request. DELETE entries
                    // are removed locally and every other entry becomes OK.
                    // Rows saved again while the batch was out stay pending for the next sync.
                    NotebookService stored = NotebookService.newInstance();
                    for (Notebook c : list) {
                        // Compares the update time the object carried when it was sent with the
                        // row now stored under the same uuid.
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

            // On failure every listed row keeps its pending status.
            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
}
