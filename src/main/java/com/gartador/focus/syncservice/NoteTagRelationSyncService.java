/*
 * Syncs links between notes and tags with the server for a connected, logged-in user. load pulls
 * changed links on the calling thread, or all links when fewer than five are stored, and merges
 * them by uuid. Only the note uuid, tag uuid and update time are copied onto an existing link.
 * Unlike a size-checked loop, the watermark here advances after any non-null reply, empty or not.
 * update and updateAll push changes asynchronously and settle sync status after a success reply.
 */
package com.gartador.focus.syncservice;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.note.NoteTagRelation;
import com.gartador.focus.service.note.NoteTagRelationService;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.note.NoteTagRelationServiceClient;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class NoteTagRelationSyncService extends BaseSyncService<NoteTagRelation> {


    private static NoteTagRelationSyncService sInstance;

    private NoteTagRelationSyncService() {
    }

    /**
     * Lazily creates the one shared instance; the repeated null check inside the class lock stops
     * a second construction by a racing thread.
     */
    public static NoteTagRelationSyncService getInstance() {
        if (sInstance == null) {
            synchronized (NoteTagRelationSyncService.class) {
                if (sInstance == null) {
                    sInstance = new NoteTagRelationSyncService();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean load() {
        if (!checkLogin()) return false;
        Date syncTime = getLastLoadDataTime();
        NoteTagRelationServiceClient serviceClient = new NoteTagRelationServiceClient();
        boolean success = false;
        try {
            NoteTagRelationService service = NoteTagRelationService.newInstance();
            // When this read returns fewer than five links, syncTime becomes
            // DateUtils.getMinDate(); with two stored links, for example, every link on the server
            // is requested.
            List<NoteTagRelation> currentRelations = service.list(0, 6);
            // 本地数据较少时全量加载
            if (currentRelations.size() < 5) {
                syncTime = DateUtils.getMinDate();
            }
            // A synchronous call whose result is the list; an IOException prints the trace and
            // keeps success false.
            List<NoteTagRelation> list = serviceClient.load(syncTime).execute();
            if (list != null) {
                success = true;
                // There is no size check around this loop: an empty reply simply skips it and
                // still reaches updateLastLoadDataTime below.
                for (NoteTagRelation entity : list) {
                    NoteTagRelation oldEntity = service.getByUuid(entity.getUuid());
                    // A link missing locally is stored only when the server status is OK.
                    if (oldEntity == null) {
                        if (entity.getSyncStatus() == SyncStatus.OK) {
                            service.save(entity);
                        }
                    } else {
                        if (entity.getSyncStatus() == SyncStatus.DELETE) {
                            service.delete(oldEntity);
                        } else {
                            // A strictly newer server link overwrites the note uuid, tag uuid and
                            // update time. The local sync status is not changed by this copy, and
                            // equal times keep the local link.
                            if (oldEntity.getUpdateTime().before(entity.getUpdateTime())) {
                                oldEntity.setNoteUuid(entity.getNoteUuid());
                                oldEntity.setTagUuid(entity.getTagUuid());
                                oldEntity.setUpdateTime(entity.getUpdateTime());
                                service.update(oldEntity);
                            }
                        }
                    }
                }
                // The watermark advances whenever the server answered with a list, including an
                // empty one.
                updateLastLoadDataTime();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void update(final NoteTagRelation entity) {
        if (!checkLogin()) return;
        // The version this request carries; the stored row changes if the user saves again.
        final Date sentTime = entity.getUpdateTime();
        new NoteTagRelationServiceClient().update(entity).enqueue(new RequestCallback<JsonResult>() {

            @Override
            public void onSuccess(JsonResult result) {
                if (result == null || !result.isSuccess()) return;
                NoteTagRelationService service = NoteTagRelationService.newInstance();
                if (entity != null) {
                    // An edit saved while this request was out stays pending; its own request settles it.
                    if (editedSince(sentTime, service.getByUuid(entity.getUuid()))) return;
                    // ADD and EDIT links become OK after the server accepts them, while DELETE
                    // links are removed; other statuses fall through unchanged.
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

            // Failures are ignored silently, so the link's sync status stays as it was.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void updateAll() {
        if (!checkLogin()) return;
        final NoteTagRelationService service = NoteTagRelationService.newInstance();
        final List<NoteTagRelation> list = service.listToSync();
        if (list.size() == 0) return;
        NoteTagRelationServiceClient serviceClient = new NoteTagRelationServiceClient();
        serviceClient.batchUpdate(list).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
                if (result != null && result.isSuccess()) {
                    // Rows saved again while the batch was out stay pending for the next sync.
                    NoteTagRelationService stored = NoteTagRelationService.newInstance();
                    for (NoteTagRelation entity : list) {
                        // Each link's update time from the sent list is compared with a fresh
                        // read, so a link changed while the batch was out keeps its status.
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
