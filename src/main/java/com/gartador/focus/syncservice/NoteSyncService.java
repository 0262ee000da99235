/*
 * Synchronises notes with the server when the device is online and a user is logged in. load
 * fetches notes newer than the saved watermark, or all notes when few are stored locally, and
 * merges them by uuid on the calling thread. update sends one note and updateAll sends the batch
 * from listToSync, both through asynchronous callbacks. After a success reply, those callbacks
 * mark the notes OK or delete them unless they were edited again in the meantime.
 */
package com.gartador.focus.syncservice;

import com.gartador.core.utils.DateUtils;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.note.NoteServiceClient;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class NoteSyncService extends BaseSyncService<Note> {

    private static final String PEF_NOTE_LOAD_DATA_TIME = "note_sync_load_time";

    private static NoteSyncService sInstance;

    /**
     * Single shared instance, created on first call under the class lock, with the second null
     * check guarding against a concurrent first call.
     */
    public static NoteSyncService getInstance() {
        if (sInstance == null) {
            synchronized (NoteSyncService.class) {
                if (sInstance == null) {
                    sInstance = new NoteSyncService();
                }
            }
        }
        return sInstance;
    }

    private NoteSyncService() {
    }

    @Override
    public boolean load() {
        if (!checkLogin()) return false;
        Date syncTime = getLastLoadDataTime();
        NoteServiceClient serviceClient = new NoteServiceClient();
        boolean success = false;
        try {
            NoteService service = NoteService.newInstance();
            // A sparse local store, fewer than five notes in this read, resets syncTime to
            // DateUtils.getMinDate(); four notes, for example, trigger a full download.
            List<Note> currentNotes = service.list(0, 6);
            // 本地数据较少时全量加载
            if (currentNotes.size() < 5) {
                syncTime = DateUtils.getMinDate();
            }
            // This blocking fetch returns the list itself. An IOException is printed and makes
            // load return false, and a null reply does the same.
            List<Note> list = serviceClient.load(syncTime).execute();
            if (list != null) {
                success = true;
                if (list.size() > 0) {
                    for (Note entity : list) {
                        Note oldEntity = service.getByUuid(entity.getUuid());
                        // A note the device has never seen is created only when its server status
                        // is OK, so remote deletions of unseen notes are ignored.
                        if (oldEntity == null) {
                            if (entity.getSyncStatus() == SyncStatus.OK) {
                                service.save(entity);
                            }
                        } else {
                            if (entity.getSyncStatus() == SyncStatus.DELETE) {
                                service.delete(oldEntity);
                            } else {
                                // The local note is replaced only if its update time is strictly
                                // earlier than the server's, so a local edit made later or at the
                                // same instant survives.
                                if (oldEntity.getUpdateTime().before(entity.getUpdateTime())) {
                                    oldEntity.updateData(entity);
                                    service.update(oldEntity);
                                }
                            }
                        }
                    }
                    // The watermark moves only when the reply held notes.
                    updateLastLoadDataTime();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void update(final Note entity) {
        if (!checkLogin()) return;
        // The version this request carries; the stored row changes if the user saves again.
        final Date sentTime = entity.getUpdateTime();
        new NoteServiceClient().update(entity).enqueue(new RequestCallback<JsonResult>() {

            @Override
            public void onSuccess(JsonResult result) {
                if (result == null || !result.isSuccess()) return;
                NoteService service = NoteService.newInstance();
                if (entity != null) {
                    // An edit saved while this request was out stays pending; its own request settles it.
                    if (editedSince(sentTime, service.getByUuid(entity.getUuid()))) return;
                    // Accepted ADD and EDIT notes are marked OK and DELETE notes are removed; a
                    // note with any other status is not written.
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

            @Override
            public void onFailure(Throwable t) {
                // A failed push only prints the error; the note keeps its current sync status.
                t.printStackTrace();
            }
        });
    }

    @Override
    public void updateAll() {
        if (!checkLogin()) return;
        final NoteService service = NoteService.newInstance();
        final List<Note> list = service.listToSync();
        // No pending notes means no batch request.
        if (list.size() == 0) return;
        NoteServiceClient serviceClient = new NoteServiceClient();
        serviceClient.batchUpdate(list).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
                if (result != null && result.isSuccess()) {
                    // Rows saved again while the batch was out stay pending for the next sync.
                    NoteService stored = NoteService.newInstance();
                    for (Note entity : list) {
                        // The sent snapshot's update time is compared with the stored row, so
                        // notes saved again during the request are skipped.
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
