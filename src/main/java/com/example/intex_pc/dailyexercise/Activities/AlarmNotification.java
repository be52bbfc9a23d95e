package com.example.intex_pc.dailyexercise.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.intex_pc.dailyexercise.Adapters.AlarmAdapter;
import com.example.intex_pc.dailyexercise.Classes.Alarm;
import com.example.intex_pc.dailyexercise.Classes.DateTime;
import com.example.intex_pc.dailyexercise.R;

/**
 * Shown by AlarmReceiver when a reminder is due: plays the reminder tone and vibrates until the
 * user dismisses it or the play time ends, then schedules the alarms again.
 */
public class AlarmNotification extends AppCompatActivity {
    private final String TAG = "AlarmMe";
    /**
     * No delay, 500 ms on, 500 ms off. Repeat index 0 in vibrate() loops the whole pattern until
     * cancel() is called.
     */
    private static final long[] VIBRATE_PATTERN = {0, 500, 500};

    Alarm alarm;
    TextView time, dismiss;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private Handler handler;

    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismissAlarm();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags let the reminder show over the lock screen, turn the screen on and keep it
        // on while it rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alaram_notification);

        time = findViewById(R.id.notification_time);
        dismiss = findViewById(R.id.notification_dismiss);

        alarm = new Alarm(this);
        alarm.fromIntent(getIntent());
        time.setText(new DateTime(this).formatTime(alarm));
        Log.e(TAG, "AlarmNotification.onCreate('" + alarm.getTime() + "')");

        SharedPreferences sp = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        Uri toneuri = Uri.parse(sp.getString("reminder_tone",
                Settings.System.DEFAULT_RINGTONE_URI.toString()));
        // The play time is in seconds, since it is multiplied by 1000 below. The default is 60 s.
        long playtime = sp.getLong("reminder_playtime", 60);
        boolean isvibrate = sp.getBoolean("vibrate", true);

        // The tone starts before the dismiss listener is set, so a tone that fails to load still
        // leaves a screen that can be dismissed.
        startTone(toneuri);
        if (isvibrate) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_PATTERN, 0);
        }

        // The handler is made here, on the main thread, so the timeout runs there too. stopAlarm
        // relies on it being set.
        handler = new Handler();
        handler.postDelayed(timeout, playtime * 1000);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlarm();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back dismisses fully, so leaving the screen this way also stops the sound and
        // reschedules.
        dismissAlarm();
    }

    /**
     * Releases the player if the activity goes away without a dismiss (e.g. on rotation).
     */
    @Override
    protected void onDestroy() {
        stopAlarm();
        super.onDestroy();
    }

    private void startTone(Uri toneuri) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, toneuri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // A missing or silent tone must not stop the reminder from showing
            Log.e(TAG, "AlarmNotification: cannot play " + toneuri + ": " + e);
            // The half-set-up player is released and nulled, so stopAlarm skips it.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void stopAlarm() {
        // stopAlarm runs twice after a dismiss, once here and once from onDestroy. Nulling each
        // field makes the second call do nothing.
        handler.removeCallbacks(timeout);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Stops sound and vibration, re-registers every stored alarm (a weekly one gets its next
     * day, an outdated once alarm is cancelled) and closes the screen.
     */
    private void dismissAlarm() {
        stopAlarm();
        // Only the constructor's side effect is wanted; the instance is not kept.
        new AlarmAdapter(this, null);
        finish();
    }
}
