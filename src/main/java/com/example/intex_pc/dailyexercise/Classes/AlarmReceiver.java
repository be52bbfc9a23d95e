/*
 * Handles an alarm broadcast by holding a partial wake lock, rebuilding an Alarm from the incoming
 * intent and starting the AlarmNotification activity with that alarm written onto a new intent.
 * The wake lock is released only after the activity start and the log call have returned.
 */
package com.example.intex_pc.dailyexercise.Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.example.intex_pc.dailyexercise.Activities.AlarmNotification;

public class AlarmReceiver extends BroadcastReceiver {
    private final String TAG = "AlarmMe";
    Alarm alarm;

    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GpsTrackerWakelock");
        wl.acquire();

        alarm = new Alarm(context);
        // The alarm is read from the broadcast before it is written to the outgoing intent, so the
        // notification screen gets the same values the broadcast carried.
        alarm.fromIntent(intent);
        Intent alarmNotification = new Intent(context, AlarmNotification.class);
        alarm.toIntent(alarmNotification);
        // A receiver's context has no task of its own, so the activity starts in a new one.
        alarmNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(alarmNotification);
        Log.e(TAG, "AlarmReceiver.onReceive('" + alarm.getTime() + "')");
        wl.release();
    }
}
