/*
 * Lists alarms through AlarmAdapter and edits one alarm at a time in a custom dialog, whose
 * controls and pickers all write into the shared field mCurrentAlarm. Tapping a row makes that
 * row's alarm current before opening the dialog, while the add button opens the dialog directly.
 * SetAlaramDialog creates a fresh Alarm only while the adapter's isedit flag is false. The pickers
 * update the stored date and time parts and the alarm, and updateButtons then refreshes the
 * labels. Set hands the alarm to the adapter's update or add and may prompt about battery
 * optimization. The adapter saves on destroy and reloads on resume.
 */
package com.example.intex_pc.dailyexercise.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.intex_pc.dailyexercise.Adapters.AlarmAdapter;
import com.example.intex_pc.dailyexercise.Classes.Alarm;
import com.example.intex_pc.dailyexercise.Classes.DateTime;
import com.example.intex_pc.dailyexercise.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ReminderFragment extends Fragment implements View.OnClickListener {

    ImageView addremainder;
    ListView reminder_recycler;
    private AlarmAdapter alarmAdapter;
    public Dialog alarmDialog;
    TextView set,cancle;
    public CheckBox alarmEnabled;
    public Spinner occurence;
    public Button datebtn, timebtn;
    /**
     * This is the alarm being edited, shared by the dialog, the spinner and checkbox listeners and
     * the picker callbacks.
     */
    public Alarm mCurrentAlarm;
    private DateTime mDateTime;
    /**
     * These hold the date and time parts of the current alarm, so each picker can rebuild the full
     * timestamp from the parts it does not change.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private GregorianCalendar mCalendar;


    /**
     * These are the selectors for showDialog; any other value makes it return null.
     */
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    static final int DAYS_DIALOG_ID = 2;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_reminder, container, false);
        addremainder = v.findViewById(R.id.add_reminder);
        reminder_recycler = v.findViewById(R.id.reminder_recycler);
        alarmAdapter = new AlarmAdapter(getActivity(), new AlarmAdapter.MyListener() {
            @Override
            public void callback(int pos) {
                // The row's alarm is chosen before the dialog opens, so SetAlaramDialog keeps it
                // instead of creating a new one while isedit is true.
                mCurrentAlarm = alarmAdapter.getItem(pos);
                SetAlaramDialog();
            }
        });
        reminder_recycler.setAdapter(alarmAdapter);


        addremainder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAlaramDialog();
            }
        });

        return v;
    }




    public void SetAlaramDialog() {

        // A new dialog and new view lookups are made on each call, so the fields below always
        // refer to the dialog currently shown.
        alarmDialog = new Dialog(getActivity(),R.style.cust_dialog);
        alarmDialog.setContentView(R.layout.editalarm_layout);
        alarmDialog.setTitle(getResources().getString(R.string.alarm_title));
        alarmDialog.setCancelable(false);
        alarmEnabled = alarmDialog.findViewById(R.id.alarm_checkbox);
        occurence = alarmDialog.findViewById(R.id.occurence_spinner);
        datebtn = alarmDialog.findViewById(R.id.date_button);
        timebtn = alarmDialog.findViewById(R.id.time_button);
        set = alarmDialog.findViewById(R.id.txt_set);
        cancle = alarmDialog.findViewById(R.id.txt_cancle);

        // Outside edit mode, a new Alarm replaces whatever mCurrentAlarm held, including a row
        // tapped earlier.
        if (!alarmAdapter.isedit) {
            mCurrentAlarm = new Alarm(getContext());
        }

        mDateTime = new DateTime(getActivity());

        // The spinner position doubles as the occurrence value, here and in the listener, so the
        // spinner entries must stay in the order of the Alarm occurrence constants.
        occurence.setSelection(mCurrentAlarm.getOccurence());
        occurence.setOnItemSelectedListener(mOccurenceSelectedListener);
        alarmEnabled.setChecked(mCurrentAlarm.getEnabled());
        alarmEnabled.setOnCheckedChangeListener(mAlarmEnabledChangeListener);

        mCalendar = new GregorianCalendar();
        // The stored timestamp is split into calendar fields in the default time zone; these seed
        // the pickers and the rebuilds in the set listeners.
        mCalendar.setTimeInMillis(mCurrentAlarm.getDate());

        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        mMinute = mCalendar.get(Calendar.MINUTE);

        alarmDialog.show();

        datebtn.setOnClickListener(this);
        timebtn.setOnClickListener(this);
        set.setOnClickListener(this);
        cancle.setOnClickListener(this);

        // This fills both labels from the alarm before the user touches anything and writes the
        // formatted time back into it.
        updateButtons();

    }
    /**
     * It stores the chosen position as the occurrence and refreshes the labels, so the date button
     * switches between date text and weekday text.
     */
    private AdapterView.OnItemSelectedListener mOccurenceSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            mCurrentAlarm.setOccurence(pos);
            updateButtons();
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private CheckBox.OnCheckedChangeListener mAlarmEnabledChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mCurrentAlarm.setEnabled(isChecked);
        }

    };

    /**
     * The date label shows a formatted date for ONCE, the selected weekdays for WEEKLY, and stays
     * unchanged for any other occurrence. The time label text is then copied into the alarm's time
     * string, so after each call that string matches the displayed time.
     */
    private void updateButtons() {

        if (mCurrentAlarm.getOccurence() == Alarm.ONCE) {
            datebtn.setText(mDateTime.formatDate(mCurrentAlarm));
        } else if (Alarm.WEEKLY == mCurrentAlarm.getOccurence()) {
            datebtn.setText(mDateTime.formatDays(mCurrentAlarm));
        }
        timebtn.setText(mDateTime.formatTime(mCurrentAlarm));
        mCurrentAlarm.setTime(timebtn.getText().toString());
    }


    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;

            // This rebuilds the timestamp from all five parts, with seconds at zero, keeping the
            // time picked earlier. monthOfYear is zero-based, like Calendar.MONTH, so it passes
            // straight through; for example, the picker reports the fourth month as 3.
            mCalendar = new GregorianCalendar(mYear, mMonth, mDay, mHour, mMinute);
            mCurrentAlarm.setDate(mCalendar.getTimeInMillis());
            updateButtons();
        }
    };

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;

            // This is the same rebuild as the date listener, here keeping the stored date parts
            // and replacing hour and minute.
            mCalendar = new GregorianCalendar(mYear, mMonth, mDay, mHour, mMinute);
            mCurrentAlarm.setDate(mCalendar.getTimeInMillis());
            updateButtons();
        }
    };

    /**
     * It builds the dialog but does not show it; callers call show() on the result. The pickers
     * open at the stored parts, and the time picker follows mDateTime's 24-hour setting.
     */
    protected Dialog showDialog(int id) {
        if (id == DATE_DIALOG_ID) {
            return new DatePickerDialog(getActivity(),R.style.DialogTheme, mDateSetListener, mYear, mMonth, mDay);
        } else if (TIME_DIALOG_ID == id) {
            return new TimePickerDialog(getActivity(),R.style.DialogTheme, mTimeSetListener, mHour, mMinute, mDateTime.is24hClock());
        } else if (DAYS_DIALOG_ID == id) {
            return DaysPickerDialog();
        }
        return null;
    }

    private Dialog DaysPickerDialog() {

        // This array is both the initial check state and the store the dialog ticks as items
        // toggle, because setMultiChoiceItems writes into the array it is given. OK copies it into
        // the alarm; Cancel leaves the alarm as it was.
        final boolean[] days = mDateTime.getDays(mCurrentAlarm);
        String[] mDayNames = mDateTime.getFullDayNames();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.day_dialog_theme);
        builder.setTitle(getResources().getString(R.string.week_days));
        builder.setMultiChoiceItems(mDayNames, days, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mDateTime.setDays(mCurrentAlarm, days);
                updateButtons();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel_txt), null);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's alarms are persisted as the fragment is destroyed.
        alarmAdapter.save();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter's alarms are reloaded each time the fragment returns to the foreground.
        alarmAdapter.updateAlarms();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_button:
                // The date button opens a date picker for one-time alarms (ONCE) and a weekday
                // picker for weekly ones (WEEKLY); other values open nothing.
                if (mCurrentAlarm.getOccurence() == Alarm.ONCE) {
                    showDialog(DATE_DIALOG_ID).show();
                } else if (Alarm.WEEKLY == mCurrentAlarm.getOccurence()) {
                    showDialog(DAYS_DIALOG_ID).show();
                }
                break;

            case R.id.time_button:
                showDialog(TIME_DIALOG_ID).show();
                break;

            case R.id.txt_set:

                // The alarm is written to a blank intent and read back before it is handed on, so
                // the adapter gets it in the same form AlarmReceiver rebuilds from an intent.
                Intent intent = new Intent();
                mCurrentAlarm.toIntent(intent);
                if (alarmAdapter.isedit) {
                    mCurrentAlarm.fromIntent(intent);
                    alarmAdapter.update(mCurrentAlarm);
                    // Clearing the flag makes the next dialog opening create a new alarm unless
                    // the flag is set again.
                    alarmAdapter.isedit = false;
                } else {
                    mCurrentAlarm.fromIntent(intent);
                    alarmAdapter.add(mCurrentAlarm);
                }
                // This may show a popup over the screen after the alarm is stored; the edit dialog
                // closes regardless.
                battryOptimize();
                alarmDialog.dismiss();
                break;

            case R.id.txt_cancle:

                // The host activity's result is marked cancelled. Closing the dialog and clearing
                // edit mode means the next opening starts a new alarm and the edited alarm is not
                // passed to the adapter.
                getActivity().setResult(Activity.RESULT_CANCELED, null);
                alarmDialog.dismiss();
                alarmAdapter.isedit = false;
                break;
        }
    }

    /**
     * On API 23 and above, when the app is still subject to battery optimization, this shows a
     * non-cancelable popup whose button opens the system battery-optimization settings. Otherwise
     * it does nothing.
     */
    private void battryOptimize() {

        final String packageName = getActivity().getPackageName();
        final PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // The version check comes first, so isIgnoringBatteryOptimizations, which was added in API
        // 23, is never called on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !pm.isIgnoringBatteryOptimizations(packageName)) {

            Log.e("if pm", "battryOptimize: " + !pm.isIgnoringBatteryOptimizations(packageName));
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            final Dialog popup = new Dialog(getActivity());
            popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popup.setContentView(R.layout.battery_optimize);
            popup.getWindow().setBackgroundDrawableResource(R.color.transparent);
            popup.setCancelable(false);
            popup.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
            popup.show();
            TextView msg = popup.findViewById(R.id.msg);
            Button button = popup.findViewById(R.id.ok_btn);
            msg.setText("Find " + getResources().getString(R.string.app_name) + " " +
                    getResources().getString(R.string.battery_optimize_msg));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Because the popup is non-cancelable, this button is its only way to close.
                    getActivity().startActivity(intent);
                    popup.dismiss();

                }
            });
        }

    }
}
