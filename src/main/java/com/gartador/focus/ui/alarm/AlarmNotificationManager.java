package com.gartador.focus.ui.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gartador.focus.FocusApplication;
import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.service.AlarmNotificationService;

/**
 * Turns the reminders that AlarmNotificationService stores into alarms on Android's AlarmManager,
 * one per alarm uuid: once at the start time for a note, repeating every intervalMillis for a goal.
 * AlarmNotificationReceiver posts the notification when one is due.
 */
public class AlarmNotificationManager {

    private static final AlarmNotificationManager INSTANCE = new AlarmNotificationManager();

    public static AlarmNotificationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Schedules the stored alarm with this uuid, replacing any earlier schedule of it. An alarm
     * already sent or deleted is cancelled instead.
     */
    public void setAlarm(String alarmUuid) {
        AlarmNotification alarm = AlarmNotificationService.newInstance().getByUuidToAlarm(alarmUuid);
        if (alarm == null) {
            cancelAlarm(alarmUuid);
        } else {
            schedule(alarm);
        }
    }

    /**
     * Schedules every alarm still due, so alarms downloaded from the server or lost when the
     * device restarted ring again. MainActivity calls it when it starts.
     */
    public void rescheduleAll() {
        for (AlarmNotification alarm : AlarmNotificationService.newInstance().listToAlarm()) {
            schedule(alarm);
        }
    }

    public void cancelAlarm(String alarmUuid) {
        getAlarmManager().cancel(createOperation(alarmUuid));
    }

    private void schedule(AlarmNotification alarm) {
        long now = System.currentTimeMillis();
        long start = alarm.getStartTime() == null ? now : alarm.getStartTime().getTime();
        long interval = alarm.getIntervalMillis();
        if (interval > 0) {
            // A goal is reminded one interval after its start time, then every interval; a start
            // long past moves on to the next time still ahead.
            long next = start + interval;
            if (next < now) {
                next += ((now - next) / interval + 1) * interval;
            }
            getAlarmManager().setRepeating(AlarmManager.RTC_WAKEUP, next, interval, createOperation(alarm.getUuid()));
        } else {
            // A note rings once at its time; a time already past rings at once.
            getAlarmManager().set(AlarmManager.RTC_WAKEUP, start, createOperation(alarm.getUuid()));
        }
    }

    /**
     * The alarm uuid is the intent's data, so each alarm has its own PendingIntent, and the same
     * uuid always gives back an equal one for cancelling.
     */
    private PendingIntent createOperation(String alarmUuid) {
        Context context = FocusApplication.getInstance();
        Intent intent = new Intent(context, AlarmNotificationReceiver.class)
                .setData(Uri.fromParts("alarm", alarmUuid, null));
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) FocusApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
    }
}
