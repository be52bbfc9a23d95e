/*
 * Binds the stored alarms to list rows and keeps the system AlarmManager in step with them. The
 * constructor and every mutator (add, update, updateAlarms, delete, onSettingsUpdated) end in
 * dataSetChanged. It walks the whole DataSource, schedules each enabled, non-outdated alarm,
 * cancels the rest, then refreshes the list. getView reads alarms from the DataSource by position,
 * and a row tap reports that position to the MyListener after a fade animation. Scheduling and
 * cancelling both key the PendingIntent on the alarm id, so the two must build matching intents.
 */
package com.example.intex_pc.dailyexercise.Adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.intex_pc.dailyexercise.Classes.Alarm;
import com.example.intex_pc.dailyexercise.Classes.AlarmReceiver;
import com.example.intex_pc.dailyexercise.Classes.DataSource;
import com.example.intex_pc.dailyexercise.Classes.DateTime;
import com.example.intex_pc.dailyexercise.R;

public class AlarmAdapter extends BaseAdapter {
    private final String TAG = "AlarmMe";
    /**
     * Set to true just before a row tap is passed to myListener; nothing in this adapter sets it
     * back to false.
     */
    public boolean isedit = false;
    /**
     * May be null; a row tap then still plays the fade but calls nothing.
     */
    MyListener myListener;
    private Context mContext;
    private DataSource mDataSource;
    private DateTime mDateTime;
    private int mColorOutdated;
    private int mColorActive;
    private LayoutInflater mInflater;
    private AlarmManager mAlarmManager;


    public AlarmAdapter(Context context, MyListener myListener) {
        super();

        mContext = context;
        // The adapter keeps no list of its own, so counts and positions always come from this
        // DataSource.
        mDataSource = DataSource.getInstance(context);
        this.myListener = myListener;
        mInflater = LayoutInflater.from(context);
        mDateTime = new DateTime(context);

        mColorOutdated = mContext.getResources().getColor(R.color.alarm_title_outdated);
        mColorActive = mContext.getResources().getColor(R.color.alarm_title_active);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Schedules or cancels every stored alarm as soon as the adapter is built, so existing
        // alarms are re-armed each time an adapter is created.
        dataSetChanged();

    }

    /**
     * Only persists the DataSource; it neither reschedules alarms nor refreshes the list.
     */
    public void save() {
        mDataSource.save();
    }

    public void update(Alarm alarm) {
        mDataSource.update(alarm);
        dataSetChanged();
    }

    /**
     * Passes each alarm back through DataSource.update, then reschedules all of them; with an
     * empty DataSource only the list refresh happens.
     */
    public void updateAlarms() {
        for (int i = 0; i < mDataSource.size(); i++) {
            mDataSource.update(mDataSource.get(i));
        }

        dataSetChanged();
    }

    public void add(Alarm alarm) {
        mDataSource.add(alarm);
        dataSetChanged();
    }

    public void delete(int position) {
        // The alarm is cancelled before removal because its id is needed to find the
        // PendingIntent, and after remove the same index points at another alarm or past the end.
        cancelAlarm(mDataSource.get(position));
        mDataSource.remove(position);
        dataSetChanged();
    }

    public void onSettingsUpdated() {
        // The formatter is refreshed first so that the redraw that follows formats times with the
        // new settings; all alarms are rescheduled as well.
        mDateTime.update();
        this.dataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Alarm getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an earlier alarm is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Alarm alarm = mDataSource.get(position);

        // A null convertView means there is no recycled row; otherwise the ViewHolder kept in its
        // tag is reused, so the view lookups run once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.reminder_layout, null);

            holder = new ViewHolder();
            holder.time = convertView.findViewById(R.id.reminder_time);
            holder.details = convertView.findViewById(R.id.days);
            holder.delete = convertView.findViewById(R.id.delete_reminder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.time.setText(mDateTime.formatTime(alarm));
        // A disabled alarm gets a suffix, e.g. a details text X is shown as "X [disabled]".
        holder.details.setText(mDateTime.formatDetails(alarm) + (alarm.getEnabled() ? "" : " [disabled]"));

        // Listeners are reattached on every call because a recycled row may now show a different
        // position; each one captures the position bound now.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position);
                Toast.makeText(mContext,"Delete Reminder",Toast.LENGTH_LONG).show();
            }
        });

        final View finalConvertView = convertView;
        // A tap fades the row in, and the position is handed to the listener only when that
        // animation ends.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                finalConvertView.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (myListener != null) {
                            isedit = true;
                            myListener.callback(position);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });


        // Title color depends on alarm activity
        if (alarm.getOutdated()) {
            holder.time.setTextColor(mColorOutdated);
        } else {
            holder.time.setTextColor(mColorActive);
        }

        return convertView;
    }



    /**
     * Implemented by the host to receive the position of a tapped row.
     */
    public interface MyListener {
        void callback(int position);
    }

    /**
     * Sets all registered alarms and refreshes the list.
     */
    private void dataSetChanged() {
        // Each pass schedules or cancels every alarm and shows one toast per alarm, so adding one
        // alarm when five are stored shows six toasts.
        for (int i = 0; i < mDataSource.size(); i++) {
            setAlarm(mDataSource.get(i));
        }

        this.notifyDataSetChanged();
    }

    /**
     * Set an alarm through AlarmManager or cancel it if it's disabled / outdated
     *
     * @param alarm the alarm
     */
    private void setAlarm(Alarm alarm) {
        // Disabled or outdated alarms are cancelled rather than skipped, so one armed earlier
        // stops firing; no intent is scheduled for them.
        if (!alarm.getEnabled() || alarm.getOutdated()) {
            cancelAlarm(alarm);
            Toast.makeText(mContext, "Alarm " + alarm.getTime() + " is Disable", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent alarmIntent = new Intent(mContext, AlarmReceiver.class);
        // The alarm writes its data into the intent, so AlarmReceiver gets it back when the
        // broadcast fires.
        alarm.toIntent(alarmIntent);

        // The request code is the id narrowed to int, so scheduling the same alarm again replaces
        // its pending broadcast and FLAG_UPDATE_CURRENT swaps in the new extras; ids equal in
        // their low 32 bits map to the same code.
        PendingIntent operation = PendingIntent.getBroadcast(mContext, (int) alarm.getId(),
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Android 6 and later use setExactAndAllowWhileIdle so the alarm can fire in Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    alarm.getDate(),
                    operation);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19, set may be deferred and batched, so setExact keeps the trigger time
            // precise.
            mAlarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    alarm.getDate(),
                    operation);

        } else {

            // Before API 19, set already fires at the requested time.
            mAlarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    alarm.getDate(),
                    operation);
        }

        Log.e(TAG, "setAlarm: " + alarm.getTime());
        Toast.makeText(mContext, "Alarm " + alarm.getTime() + " is set." ,Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancel an alarm if currently set
     *
     * @param alarm the alarm
     */
    private void cancelAlarm(Alarm alarm) {
        // No extras are added: PendingIntent matching ignores extras, so the same receiver and
        // request code find the one made in setAlarm as long as toIntent only adds extras.
        Intent intent = new Intent(mContext, AlarmReceiver.class);

        PendingIntent sender = PendingIntent.getBroadcast(mContext, (int) alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mAlarmManager.cancel(sender);
    }

    /**
     * Caches the row's views in the convertView tag so getView skips findViewById when a row is
     * reused.
     */
    static class ViewHolder {
        TextView time;
        TextView details;
        ImageView delete;
    }
}
