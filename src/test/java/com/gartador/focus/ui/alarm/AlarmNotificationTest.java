/*
 * Runs for a local user 7 with no server. Reminders are saved as AlarmNotification rows through
 * the service and armed through AlarmNotificationManager. Scheduled alarms and posted
 * notifications are then read from the Robolectric shadows of AlarmManager and
 * NotificationManager. An alarm is fired by sending its PendingIntent, and the main looper is
 * idled so the resulting broadcast is handled.
 */
package com.gartador.focus.ui.alarm;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.service.AlarmNotificationService;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.ui.MainActivity;
import com.gartador.focus.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reminders: scheduled on AlarmManager, posted as notifications when due, re-armed when MainActivity starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AlarmNotificationService service;

    @Before
    public void setUp() throws Exception {
        // Resets statics and signs in local user 7, so the service is built for this test.
        AppState.resetWithLocalUser();
        service = AlarmNotificationService.newInstance();
    }

    @Test
    public void noteReminderRingsOnceAndItsTapOpensTheNote() throws Exception {
        // The trigger time is one hour ahead. An interval of 0 makes the reminder one-shot, which
        // the scheduled interval of 0 confirms.
        long at = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR;
        String kept = saveNoteAlarm("Buy milk", "n1", at, 0);
        String cancelled = saveNoteAlarm("Call mum", "n2", at, 0);
        AlarmNotificationManager.getInstance().setAlarm(kept);
        AlarmNotificationManager.getInstance().setAlarm(cancelled);
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        assertEquals(at, alarms.get(0).triggerAtTime);
        assertEquals(0, alarms.get(0).interval);

        // cancelled as the note's settings do it
        AlarmNotificationManager.getInstance().cancelAlarm(cancelled);
        // The alarm is cancelled and its row is then deleted, leaving one scheduled alarm.
        service.deleteAndSync(service.getByUuid(cancelled));
        assertEquals(1, alarms().size());
        // Every alarm from the earlier snapshot is fired, including the cancelled one. Only one
        // notification appears, so the alarm whose row was deleted posts nothing.
        for (ScheduledAlarm alarm : alarms) {
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("Buy milk", shadowOf(posted.get(0)).getContentTitle());
        // The tap target is NoteEditActivity, with note_uuid taken from the alarm's extraParams
        // JSON.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertTrue(open.getComponent().getClassName().endsWith(".NoteEditActivity"));
        assertEquals("n1", open.getStringExtra("note_uuid"));
        // rung once, so it is not armed again
        assertTrue(service.listToAlarm().isEmpty());
    }

    @Test
    public void goalReminderRepeatsAtItsIntervalAndOpensTheApp() throws Exception {
        Goal goal = new Goal("Marathon");
        goal.setRemindInternalDays(2);
        GoalService.newInstance().saveAndSync(goal);
        long now = System.currentTimeMillis();
        // saveOrUpdateGoalNotification returns the value that setAlarm arms.
        AlarmNotificationManager.getInstance().setAlarm(service.saveOrUpdateGoalNotification(goal));
        ScheduledAlarm alarm = alarms().get(0);
        // Two reminder days give an interval of 2 × INTERVAL_DAY = 172,800,000 ms. The first
        // trigger is no sooner than two days from now.
        assertEquals(2 * AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(alarm.triggerAtTime >= now + 2 * AlarmManager.INTERVAL_DAY);

        // After firing twice, the goal reminder is still due and still the one scheduled alarm, so
        // a repeating reminder stays armed.
        alarm.operation.send();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = notifications().get(0);
        assertEquals("Marathon", shadowOf(posted).getContentTitle());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, service.listToAlarm().size());
        assertEquals(1, alarms().size());
    }

    @Test
    public void mainActivityReArmsTheAlarmsStillDue() {
        // The start time is one hour in the past.
        long past = System.currentTimeMillis() - AlarmManager.INTERVAL_HOUR;
        saveNoteAlarm("Missed while off", "n1", past, 0);
        // A null note uuid makes a "goal"-kind reminder with no tap target, here repeating weekly.
        saveNoteAlarm("Weekly review", null, past, AlarmManager.INTERVAL_DAY * 7);
        AlarmNotification rung = service.getByUuid(saveNoteAlarm("Already rung", "n3", past, 0));
        // A sending status of 1 marks the reminder as already rung, so it is not re-armed.
        rung.setSendingStatus(1);
        service.updateAndSync(rung);

        // reset() granted this permission, so it is denied here to make MainActivity ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        List<ScheduledAlarm> alarms = alarms();
        // Two alarms are re-armed. The missed one-shot keeps its past time, while the weekly one
        // is moved to a future time.
        assertEquals(2, alarms.size());
        assertEquals(past, alarms.get(0).triggerAtTime);
        assertTrue(alarms.get(1).triggerAtTime > System.currentTimeMillis());
    }

    /**
     * A note uuid makes a "note" reminder that opens NoteEditActivity with {"note_uuid": …} as its
     * extras. Without one it is a "goal" reminder. Returns the new row's uuid.
     */
    private String saveNoteAlarm(String title, String noteUuid, long at, long interval) {
        AlarmNotification alarm = new AlarmNotification(noteUuid == null ? "goal" : "note", title, "");
        if (noteUuid != null) {
            alarm.setActivity("NoteEditActivity");
            alarm.setExtraParams("{\"note_uuid\":\"" + noteUuid + "\"}");
        }
        alarm.setStartTime(new Date(at));
        alarm.setIntervalMillis(interval);
        service.saveAndSync(alarm);
        return alarm.getUuid();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
