/*
 * Keeps note tags aligned with the server for a connected, logged-in user. load counts every
 * stored tag and loads the full set when fewer than five exist, or only changes since the
 * watermark otherwise. It then merges by uuid on the calling thread, copying only the name and
 * update time onto a tag that already exists. update and updateAll push changes asynchronously,
 * and after a success reply they mark tags OK or delete them, unless a tag was saved again
 * meanwhile.
 */
package com.gartador.focus.syncservice;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.service.note.NoteTagService;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.note.NoteTagServiceClient;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class NoteTagSyncService extends BaseSyncService<NoteTag> {


    private static NoteTagSyncService sInstance;

    /**
     * Returns the single shared instance, creating it on the first call; the inner null check
     * under the class lock prevents a duplicate when two threads race.
     */
    public static NoteTagSyncService getInstance() {
        if (sInstance == null) {
            synchronized (NoteTagSyncService.class) {
                if (sInstance == null) {
                    sInstance = new NoteTagSyncService();
                }
            }
        }
        return sInstance;
    }

    private NoteTagSyncService() {
    }

    @Override
    public boolean load() {
        if (!checkLogin()) return false;
        Date syncTime = getLastLoadDataTime();
        NoteTagServiceClient serviceClient = new NoteTagServiceClient();
        boolean success = false;
        try {
            NoteTagService service = NoteTagService.newInstance();
            // Unlike a paged read, this counts every stored tag; with four tags, for example,
            // syncTime becomes DateUtils.getMinDate() and the whole tag set is requested.
            List<NoteTag> currentTags = service.list();
            // 本地数据较少时全量加载
            if (currentTags.size() < 5) {
                syncTime = DateUtils.getMinDate();
            }
            // Waits for the server on the calling thread, since the list is returned directly; an
            // IOException is printed and load returns false.
            List<NoteTag> list = serviceClient.load(syncTime).execute();
            if (list != null) {
                success = true;
                if (list.size() > 0) {
                    for (NoteTag entity : list) {
                        NoteTag oldEntity = service.getByUuid(entity.getUuid());
                        // A tag that is new to this device is stored only if the server marks it
                        // OK.
                        if (oldEntity == null) {
                            if (entity.getSyncStatus() == SyncStatus.OK) {
                                service.save(entity);
                            }
                        } else {
                            if (entity.getSyncStatus() == SyncStatus.DELETE) {
                                service.delete(oldEntity);
                            } else {
                                // Only a strictly newer server tag changes the local one: a local
                                // 08:00 against a server 08:15 takes the server name and time,
                                // while equal times keep the local name.
                                if (oldEntity.getUpdateTime().before(entity.getUpdateTime())) {
                                    oldEntity.setName(entity.getName());
                                    oldEntity.setUpdateTime(entity.getUpdateTime());
                                    service.update(oldEntity);
                                }
                            }
                        }
                    }
                    // Advanced only when tags were returned; an empty reply keeps the old
                    // watermark.
                    updateLastLoadDataTime();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void update(final NoteTag entity) {
        if (!checkLogin()) return;
        // The version this request carries; the stored row changes if the user saves again.
        final Date sentTime = entity.getUpdateTime();
        new NoteTagServiceClient().update(entity).enqueue(new RequestCallback<JsonResult>() {

            @Override
            public void onSuccess(JsonResult result) {
                if (result == null || !result.isSuccess()) return;
                NoteTagService service = NoteTagService.newInstance();
                if (entity != null) {
                    // An edit saved while this request was out stays pending; its own request settles it.
                    if (editedSince(sentTime, service.getByUuid(entity.getUuid()))) return;
                    // An accepted ADD or EDIT tag is marked OK and an accepted DELETE tag is
                    // removed; any other status leaves the tag as stored.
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

            // A failed request does nothing, leaving the tag's sync status unchanged.
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    public void updateAll() {
        if (!checkLogin()) return;
        final NoteTagService service = NoteTagService.newInstance();
        final List<NoteTag> list = service.listToSync();
        // With no tags to sync, no batch request is made.
        if (list.size() == 0) return;
        NoteTagServiceClient serviceClient = new NoteTagServiceClient();
        serviceClient.batchUpdate(list).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
                if (result != null && result.isSuccess()) {
                    // Rows saved again while the batch was out stay pending for the next sync.
                    NoteTagService stored = NoteTagService.newInstance();
                    for (NoteTag entity : list) {
                        // The tag's update time in the sent list marks the version the server got,
                        // so a tag saved again afterwards is skipped and keeps its status.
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
