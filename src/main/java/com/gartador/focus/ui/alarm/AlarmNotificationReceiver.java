package com.gartador.focus.ui.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.R;
import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.service.AlarmNotificationService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Fires when an alarm scheduled by AlarmNotificationManager is due. It reads the alarm again, so
 * one cancelled or deleted since then posts nothing, and posts a notification with its title and
 * content. A tap opens the activity the alarm names, with its extraParams as extras.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "alarm_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String uuid = intent.getData().getSchemeSpecificPart();
        AlarmNotificationService service = AlarmNotificationService.newInstance();
        AlarmNotification alarm = service.getByUuidToAlarm(uuid);
        if (alarm == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alarm_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, uuid.hashCode(),
                createContentIntent(context, alarm),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(uuid.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(alarm.getTitle())
                .setContentText(alarm.getContent())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
        // A one-time reminder is sent now, so it is not armed again; a repeating one stays.
        if (alarm.getIntervalMillis() <= 0) {
            alarm.setSendingStatus(1);
            service.updateAndSync(alarm);
        }
    }

    /**
     * The alarm stores the activity's simple class name; it is looked up among the app's
     * activities. Without one (a goal's reminder) the app's launch screen opens.
     */
    private Intent createContentIntent(Context context, AlarmNotification alarm) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent().setPackage(context.getPackageName());
        }
        if (!StringUtils.isNullOrEmpty(alarm.getActivity())) {
            try {
                for (ActivityInfo info : pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                    if (info.name.endsWith("." + alarm.getActivity())) {
                        intent = new Intent().setClassName(context, info.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Our own package is always found.
            }
        }
        if (!StringUtils.isNullOrEmpty(alarm.getExtraParams())) {
            try {
                JSONObject extras = new JSONObject(alarm.getExtraParams());
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    intent.putExtra(key, extras.getString(key));
                }
            } catch (JSONException e) {
                // Extras that cannot be read are left out; the activity still opens.
            }
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
