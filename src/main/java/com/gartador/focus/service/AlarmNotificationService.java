/*
 * Manages locally stored alarm notifications tied to goals and notes. It builds on BaseService, so
 * each insert, edit or delete also stamps the update time, sets the sync status and passes the
 * alarm to the sync service. The goal and note helpers look up the active alarm for an object uuid
 * and create one if none exists; otherwise they refresh its title and start time. An alarm counts
 * as active when its sending status is 0 and its sync status is not DELETE. listToSync and
 * listToAlarm only cover alarms sent by the user who was current when the service was built.
 */
package com.gartador.focus.service;

import android.app.Activity;

import com.gartador.core.utils.JsonUtils;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.dao.AlarmNotificationDao;
import com.gartador.focus.dao.DaoSessionManager;
import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.syncservice.AlarmNotificationSyncService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmNotificationService extends BaseService<AlarmNotification> {

    /**
     * Builds the service from the alarm DAO of a session obtained through
     * DaoSessionManager.newSession and the sync service returned by getInstance.
     */
    public static AlarmNotificationService newInstance() {
        AlarmNotificationDao alarmNotificationDao = DaoSessionManager.getInstance().newSession().getAlarmNotificationDao();
        AlarmNotificationSyncService alarmNotificationSyncService = AlarmNotificationSyncService.getInstance();
        return new AlarmNotificationService(alarmNotificationDao, alarmNotificationSyncService);
    }

    private Long mUserId;
    private AlarmNotificationDao mDao;

    private AlarmNotificationService(AlarmNotificationDao dao, AlarmNotificationSyncService syncService) {
        super(dao, syncService);
        mDao = dao;
        // Captured once, so a service built before a user switch keeps filtering by the earlier
        // user id.
        mUserId = UserManager.getCurrentUserId();
    }

    public String saveOrUpdateGoalNotification(Goal goal) {
        AlarmNotification alarm = getByObjectUuid(goal.getUuid());
        // Converts days to milliseconds; 24L makes the product a long so large day counts do not
        // overflow int. For example, 2 days gives 2*24*3600*1000 = 172800000.
        long remindInterval = goal.getRemindInternalDays() * 24L * 3600 * 1000;
        // With no active alarm yet, a goal alarm starting now is created and inserted with ADD
        // status through saveAndSync.
        if (alarm == null) {
            alarm = new AlarmNotification("goal", goal.getGoalName(), goal.getDescription());
            alarm.setObjectUuid(goal.getUuid());
            alarm.setIntervalMillis(remindInterval);
            alarm.setStartTime(new Date());
            saveAndSync(alarm);
        } else {
            // An existing alarm keeps its uuid. Its title, content and interval are refreshed, its
            // start is reset to now, and it is saved as EDIT.
            alarm.setTitle(goal.getGoalName());
            alarm.setContent(goal.getDescription());
            alarm.setIntervalMillis(remindInterval);
            alarm.setStartTime(new Date());
            updateAndSync(alarm);
        }
        return alarm.getUuid();
    }

    /**
     * Creates or refreshes the reminder for a note, set to fire at the note's reminding time, and
     * returns the alarm's uuid.
     */
    public String saveOrUpdateNoteAlarm(Activity remindingActivity, Note note, String content, String intentExtraKey) {
        AlarmNotification alarm = getByObjectUuid(note.getUuid());
        if (alarm == null) {
            String extraParams;
            // The note uuid is stored as JSON under intentExtraKey, and the alarm also stores the
            // simple class name of remindingActivity.
            Map<String, Object> extras = new HashMap<>();
            extras.put(intentExtraKey, note.getUuid());
            extraParams = JsonUtils.toJson(extras);
            alarm = new AlarmNotification("note", note.getTitle(), content);
            alarm.setObjectUuid(note.getUuid());
            alarm.setExtraParams(extraParams);
            alarm.setActivity(remindingActivity.getClass().getSimpleName());
            alarm.setStartTime(note.getRemindingTime());
            saveAndSync(alarm);
        } else {
            // For an existing alarm only the title and start time change. Content, extra params
            // and activity keep their first values, so the content argument is not used on this
            // path.
            alarm.setTitle(note.getTitle());
            alarm.setStartTime(note.getRemindingTime());
            updateAndSync(alarm);
        }
        return alarm.getUuid();
    }

    @Override
    public AlarmNotification getByUuid(String uuid) {
        // Matches any sending and sync status, including DELETE; unique() gives null when nothing
        // matches.
        return mDao.queryBuilder().where(AlarmNotificationDao.Properties.Uuid.eq(uuid)).unique();
    }

    /**
     * Narrower than getByUuid: it returns the alarm only if it is still unsent (sending status 0)
     * and not marked DELETE.
     */
    public AlarmNotification getByUuidToAlarm(String uuid) {
        return mDao.queryBuilder().where(
                AlarmNotificationDao.Properties.Uuid.eq(uuid),
                AlarmNotificationDao.Properties.SendingStatus.eq(0),
                AlarmNotificationDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId())).unique();
    }

    public AlarmNotification getByObjectUuid(String objectUuid) {
        // Fetches every active alarm for the object instead of calling unique(), so that
        // duplicates can be found.
        List<AlarmNotification> list = mDao.queryBuilder().where(
                AlarmNotificationDao.Properties.SendingStatus.eq(0),
                AlarmNotificationDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()),
                AlarmNotificationDao.Properties.ObjectUuid.eq(objectUuid)).list();
        if (list.size() > 0) {
            // 只保留第一条提醒，其余重复的标记为删除
            for (int i = 1; i < list.size(); i++) {
                AlarmNotification item = list.get(i);
                deleteAndSync(item);
            }
            return list.get(0);
        }
        // Null when the object has no active alarm.
        return null;
    }

    /**
     * 获取需要同步的对象
     */
    @Override
    public List<AlarmNotification> listToSync() {
        // Any status other than OK (ADD, EDIT or DELETE) counts as pending, limited to alarms
        // whose sender is mUserId.
        return mDao.queryBuilder().where(
                AlarmNotificationDao.Properties.SenderUserId.eq(mUserId),
                AlarmNotificationDao.Properties.SyncStatus.notEq(SyncStatus.OK.getId())).list();
    }

    public List<AlarmNotification> listToAlarm() {
        // Unsent, non-deleted alarms of the current sender; unlike getByObjectUuid, this does not
        // remove duplicates.
        return mDao.queryBuilder().where(
                AlarmNotificationDao.Properties.SenderUserId.eq(mUserId),
                AlarmNotificationDao.Properties.SyncStatus.notEq(SyncStatus.DELETE.getId()),
                AlarmNotificationDao.Properties.SendingStatus.eq(0)).list();
    }

}
