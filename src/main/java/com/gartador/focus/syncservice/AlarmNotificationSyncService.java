/*
 * Keeps local alarm notifications and the server in step for a connected, logged-in user. load
 * pulls records changed since the stored watermark with a blocking call and merges them into the
 * local store by uuid. update and updateAll push one row, or the rows listToSync returns,
 * asynchronously. On a success reply they mark each row OK or remove those flagged DELETE. Every
 * entry point first passes checkLogin, and callers share the one instance from getInstance.
 */
package com.gartador.focus.syncservice;

import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.service.AlarmNotificationService;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.AlarmNotificationServiceClient;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class AlarmNotificationSyncService extends BaseSyncService<AlarmNotification> {


    private static AlarmNotificationSyncService sInstance;

    /**
     * Builds the single instance lazily; the second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static AlarmNotificationSyncService getInstance() {
        if (sInstance == null) {
            synchronized (AlarmNotificationSyncService.class) {
                if (sInstance == null) {
                    sInstance = new AlarmNotificationSyncService();
                }
            }
        }
        return sInstance;
    }

    private AlarmNotificationSyncService() {
    }

    @Override
    public boolean load() {
        if (!checkLogin()) return false;
        AlarmNotificationServiceClient serviceClient = new AlarmNotificationServiceClient();
        // This service always loads from the stored watermark; it has no fallback to a full load
        // when little is stored locally.
        Date syncTime = getLastLoadDataTime();
        boolean success = false;
        try {
            AlarmNotificationService service = AlarmNotificationService.newInstance();
            // execute() hands back the list directly, so this waits for the server on the calling
            // thread. An IOException skips the merge and leaves success false, and a null list
            // also returns false without touching the store.
            List<AlarmNotification> list = serviceClient.load(syncTime).execute();
            if (list != null) {
                success = true;
                if (list.size() > 0) {
                    for (AlarmNotification entity : list) {
                        AlarmNotification oldEntity = service.getByUuid(entity.getUuid());
                        // A server record that is unknown locally is saved only when its status is
                        // OK, so nothing is created just to be deleted.
                        if (oldEntity == null) {
                            if (entity.getSyncStatus() == SyncStatus.OK) {
                                service.save(entity);
                            }
                        } else {
                            if (entity.getSyncStatus() == SyncStatus.DELETE) {
                                service.delete(oldEntity);
                            } else {
                                // Newer copy wins: a local row stamped 10:00 is overwritten by a
                                // server copy stamped 10:05, but equal stamps or a newer local
                                // edit keep the local data.
                                if (oldEntity.getUpdateTime().before(entity.getUpdateTime())) {
                                    oldEntity.updateData(entity);
                                    service.update(oldEntity);
                                }
                            }
                        }
                    }
                    // The watermark moves only when at least one record arrived; an empty reply
                    // still counts as success but leaves the stored time unchanged.
                    updateLastLoadDataTime();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void update(final AlarmNotification entity) {
        if (!checkLogin()) return;
        // The version this request carries; the stored row changes if the user saves again.
        final Date sentTime = entity.getUpdateTime();
        new AlarmNotificationServiceClient().update(entity).enqueue(new RequestCallback<JsonResult>() {

            @Override
            public void onSuccess(JsonResult result) {
                if (result != null && result.isSuccess()) {
                    AlarmNotificationService service = AlarmNotificationService.newInstance();
                    if (entity != null) {
                        // An edit saved while this request was out stays pending; its own request settles it.
                        if (editedSince(sentTime, service.getByUuid(entity.getUuid()))) return;
                        // Any status other than DELETE becomes OK here, marking the row synced; a
                        // DELETE row is removed locally only now, after the server has accepted
                        // it.
                        if (entity.getSyncStatus() == SyncStatus.DELETE) {
                            service.delete(entity);
                        } else {
                            entity.setSyncStatus(SyncStatus.OK);
                            service.update(entity);
                        }
                    }
                }
            }

            // A failed request leaves the row's sync status untouched and logs nothing.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void updateAll() {
        if (!checkLogin()) return;
        final AlarmNotificationService service = AlarmNotificationService.newInstance();
        final List<AlarmNotification> list = service.listToSync();
        if (list.size() == 0) return;
        AlarmNotificationServiceClient serviceClient = new AlarmNotificationServiceClient();
        serviceClient.batchUpdate(list).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
                if (result != null && result.isSuccess()) {
                    // Rows saved again while the batch was out stay pending for the next sync.
                    AlarmNotificationService stored = AlarmNotificationService.newInstance();
                    for (AlarmNotification entity : list) {
                        // Each entity in list is the copy read before sending, so its updateTime
                        // is the version the server received, compared here with a fresh read of
                        // the row.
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

            }
        });
    }
}
