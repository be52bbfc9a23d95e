/*
 * Shows and edits the app's workout settings, all kept in the private "SettingPreference" shared
 * preferences. onCreateView reads each stored value with its default and writes it into the
 * labels, check boxes and switches. It attaches the listeners only after that, so restoring the
 * saved states does not write anything back. Clicks on the rows open number-picker dialogs, a
 * play-time list dialog, the system ringtone picker or a mail chooser for feedback. Check box and
 * switch changes go through onCheckedChanged. Every edit is committed at once through one shared
 * editor and copied into a matching field, which the dialogs and labels read.
 */
package com.example.intex_pc.dailyexercise.Fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.intex_pc.dailyexercise.R;
import com.shawnlin.numberpicker.NumberPicker;

public class SettingFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Rows that act as click targets; each opens its own dialog or picker through onClick.
     */
    LinearLayout setTime, setworkoutTime, playtimelayout, tonelayout;
    public TextView breaktime, workouttime, playtime, remindertone, feedback;
    CheckBox exe_change;
    SharedPreferences sp;
    /**
     * A single editor is reused by every handler; each put is followed by commit, which writes
     * synchronously before returning.
     */
    SharedPreferences.Editor editor;
    CheckBox vibrate, use24hour, weekstartmonday;
    SwitchCompat sound, ttsvoice;
    /**
     * Break and workout lengths in seconds, mirrored from the preferences and updated by the
     * number-picker dialogs.
     */
    long setvalue, setworkoutvalue;
    /**
     * Reminder play time in seconds; only 10, 30, 60, 120, 180 and 300 have a label in
     * onCreateView.
     */
    long playtimevalue;
    boolean ischange, is24hour, isstartonmonday, isvibrate, issound, isttsvoice;
    /**
     * The current reminder tone, passed to the ringtone picker as both the existing and the
     * default selection.
     */
    Uri toneuri;
    /**
     * Text of the last picked play-time list item, shown unchanged as the play-time label.
     */
    String value;
    Ringtone ringtone;
    String ringtitle;

    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, container, false);

        setTime = v.findViewById(R.id.settimelayout);
        setworkoutTime = v.findViewById(R.id.setworkouttimelayout);
        playtimelayout = v.findViewById(R.id.setplaytimelayout);
        tonelayout = v.findViewById(R.id.soundlayout);
        breaktime = v.findViewById(R.id.breaktime);
        workouttime = v.findViewById(R.id.workouttime);
        playtime = v.findViewById(R.id.playtime);
        remindertone = v.findViewById(R.id.tone);
        feedback = v.findViewById(R.id.feed_back);
        exe_change = v.findViewById(R.id.popup_show);
        vibrate = v.findViewById(R.id.vibrate_check);
        use24hour = v.findViewById(R.id.hour_formate);
        weekstartmonday = v.findViewById(R.id.week_start);
        sound = v.findViewById(R.id.sound_option);
        ttsvoice = v.findViewById(R.id.voice_option);
        // Html.fromHtml puts a smaller, grey second line under the main check box text.
        Spanned msg = Html.fromHtml("Automatic Change Exercise" + "<font color=#b9b9b9><br /><small>(after finished workout time)</small>");
        exe_change.setText(msg);
        sp = getActivity().getSharedPreferences("SettingPreference",
                getActivity().MODE_PRIVATE);
        editor = sp.edit();

        // Defaults when nothing is stored: a 30 s break, a 60 s workout, a 60 s play time and the
        // system default ringtone.
        setvalue = sp.getLong("break_time", 30);
        setworkoutvalue = sp.getLong("workout_time", 60);
        playtimevalue = sp.getLong("reminder_playtime", 60);
        toneuri = Uri.parse(sp.getString("reminder_tone", Settings.System.DEFAULT_RINGTONE_URI
                .toString()));
        // Automatic change, 24-hour format and Monday start default to off; vibrate, sound and
        // voice guide default to on.
        ischange = sp.getBoolean("change_exercise", false);
        is24hour = sp.getBoolean("use_24hour", false);
        isstartonmonday = sp.getBoolean("startwith_monday", false);
        isvibrate = sp.getBoolean("vibrate", true);
        issound = sp.getBoolean("sound", true);
        isttsvoice = sp.getBoolean("voice_guide", true);

        breaktime.setText(setvalue + " " + "Seconds");
        workouttime.setText(setworkoutvalue + " " + "Seconds");
        String time = "";

        // Turns the stored seconds back into the text the play-time list uses; for example 120
        // becomes "2 Minutes". Any other value leaves the label empty.
        if (playtimevalue == 10) {
            time = playtimevalue + " Seconds";
        } else if (playtimevalue == 30) {
            time = playtimevalue + " Seconds";
        } else if (playtimevalue == 60) {
            time = "1 Minute";
        } else if (playtimevalue == 120) {
            time = "2 Minutes";
        } else if (playtimevalue == 180) {
            time = "3 Minutes";
        } else if (playtimevalue == 300) {
            time = "5 Minutes";
        }
        playtime.setText(time);
        // getRingtone returns null for a URI it cannot resolve, such as the empty one stored for
        // silent, and the tone is then shown as silent.
        ringtone = RingtoneManager.getRingtone(getActivity(), toneuri);
        ringtitle = ringtone == null ? getString(R.string.tone_silent) : ringtone.getTitle(getActivity());
        remindertone.setText(ringtitle);
        // These setChecked calls run before the listeners are attached below, so restoring the
        // saved state does not trigger onCheckedChanged or any commit.
        exe_change.setChecked(ischange);
        vibrate.setChecked(isvibrate);
        use24hour.setChecked(is24hour);
        weekstartmonday.setChecked(isstartonmonday);
        sound.setChecked(issound);
        ttsvoice.setChecked(isttsvoice);

        // All five rows share onClick, which chooses its action by view id.
        setTime.setOnClickListener(this);
        setworkoutTime.setOnClickListener(this);
        playtimelayout.setOnClickListener(this);
        tonelayout.setOnClickListener(this);
        feedback.setOnClickListener(this);
        exe_change.setOnCheckedChangeListener(SettingFragment.this);
        vibrate.setOnCheckedChangeListener(SettingFragment.this);
        use24hour.setOnCheckedChangeListener(SettingFragment.this);
        weekstartmonday.setOnCheckedChangeListener(SettingFragment.this);
        sound.setOnCheckedChangeListener(SettingFragment.this);
        ttsvoice.setOnCheckedChangeListener(SettingFragment.this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settimelayout:
                SetBreakTime();
                break;
            case R.id.setworkouttimelayout:
                SetWorkoutTime();
                break;
            case R.id.setplaytimelayout:
                SetPlayTime();
                break;
            case R.id.soundlayout:
                listRingtones();
                break;
            case R.id.feed_back:
                // Builds an ACTION_SEND mail of type message/rfc822, addressed to the mail address
                // in the resources, with the app name as the subject.
                String email = getResources().getString(R.string.developer_mail);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String versionName = "v";
                try {
                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    // This appends versionCode, not versionName, so the text starts like "v12".
                    // If the lookup fails, the prefix stays a bare "v".
                    versionName += pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {

                }
                // The body is the version text, the device maker and model and the Android
                // release, then a dashed line and blank lines left for the user's message.
                String body = versionName + " " + Build.MANUFACTURER + " " + Build.MODEL + " running Android " + Build.VERSION.RELEASE;
                body += "\n-------------------------------------------------------\n\n\n";
                intent.putExtra(Intent.EXTRA_TEXT, body);
                try {
                    // A chooser lets the user pick a mail app; when no activity can handle the
                    // intent, a toast is shown instead.
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.mail_option_title)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.mail_toast), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    public void SetBreakTime() {

        // The dialog is not cancelable, so only the Set or Cancel text closes it.
        final Dialog dialog = new Dialog(getActivity(), R.style.cust_dialog);
        dialog.setContentView(R.layout.break_time_layout);
        dialog.setTitle(getResources().getString(R.string.set_break_time));
        dialog.setCancelable(false);
        dialog.show();

        final NumberPicker numberPicker = dialog.findViewById(R.id.horizontal_number_picker);
        TextView txt_cancle = dialog.findViewById(R.id.txt_cancle);
        TextView txt_set = dialog.findViewById(R.id.txt_set);

        // The picker opens at the current break length; the long is cast to int because the picker
        // works with int values.
        numberPicker.setValue((int) setvalue);

        // Every step of the picker commits the new value at once, so Cancel closes the dialog
        // without restoring the earlier value; only the label is left unchanged.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                setvalue = numberPicker.getValue();
                editor.putLong("break_time", setvalue);
                editor.commit();
            }
        });

        txt_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set only refreshes the label from setvalue, which the change listener has
                // already saved.
                breaktime.setText(setvalue + " " + "Seconds");
                dialog.dismiss();
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // ----------Dialog for set workout time--------
    public void SetWorkoutTime() {

        // Reuses the break-time layout and flow, but stores under "workout_time" and updates the
        // workout label.
        final Dialog dialog = new Dialog(getActivity(), R.style.cust_dialog);
        dialog.setContentView(R.layout.break_time_layout);
        dialog.setTitle(getResources().getString(R.string.set_workout_time));
        dialog.setCancelable(false);
        dialog.show();

        final NumberPicker numberPicker = dialog.findViewById(R.id.horizontal_number_picker);
        TextView txt_cancle = dialog.findViewById(R.id.txt_cancle);
        TextView txt_set = dialog.findViewById(R.id.txt_set);

        numberPicker.setValue((int) setworkoutvalue);

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                setworkoutvalue = numberPicker.getValue();
                editor.putLong("workout_time", setworkoutvalue);
                editor.commit();
            }
        });

        txt_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workouttime.setText(setworkoutvalue + " " + "Seconds");
                dialog.dismiss();
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // ----------Dialog for play time--------

    public void SetPlayTime() {

        // Non-cancelable dialog holding a list of play-time choices; picking an item saves it and
        // closes the dialog, and Cancel only closes it.
        final Dialog dialog = new Dialog(getActivity(), R.style.cust_dialog);
        dialog.setContentView(R.layout.playtime_layout);
        dialog.setTitle(getResources().getString(R.string.playtime_title));
        dialog.setCancelable(false);
        dialog.show();

        TextView txt_cancle = dialog.findViewById(R.id.txt_cancle);
        final ListView playtimelist = dialog.findViewById(R.id.list_playtime);
        playtimelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number is taken from the item text up to the first space. "30 Seconds" gives
                // 30 and stays 30, while minute items are scaled: "2 Minutes" gives 2, which
                // becomes 120.
                value = playtimelist.getItemAtPosition(position).toString();
                String[] str = value.split(" ");

                playtimevalue = Long.parseLong(str[0]);

                if (playtimevalue == 1) {
                    playtimevalue = 60;
                } else if (playtimevalue == 2) {
                    playtimevalue = 120;
                } else if (playtimevalue == 3) {
                    playtimevalue = 180;
                } else if (playtimevalue == 5) {
                    playtimevalue = 300;
                }

                editor.putLong("reminder_playtime", playtimevalue);
                editor.commit();
                // The label shows the item text as it is, which matches the text onCreateView
                // builds from the stored seconds.
                playtime.setText(value);
                dialog.dismiss();
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    ////-------List ringtone sound----------
    public void listRingtones() {
        // Opens the system ringtone picker for all tone types; the choice comes back in
        // onActivityResult under request code 5.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(R.string.tone_title));
        // This second put sets the same TYPE_ALL value under the same key again.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        // Setting both the existing and the default URI to the current tone makes the picker mark
        // it, and its default entry points to it.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, toneuri);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, toneuri);
        startActivityForResult(intent, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result for request code 5 is handled; a cancelled picker leaves the
        // tone and the label unchanged.
        if (resultCode == getActivity().RESULT_OK && requestCode == 5) {
            // The picked URI is null when the user chooses silent. In that case an empty string is
            // stored, and getRingtone then returns null.
            toneuri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            editor.putString("reminder_tone", toneuri == null ? "" : toneuri.toString());
            editor.commit();
            // The title is refreshed the same way as in onCreateView.
            ringtone = RingtoneManager.getRingtone(getActivity(), toneuri);
            ringtitle = ringtone == null ? getString(R.string.tone_silent) : ringtone.getTitle(getActivity());
            remindertone.setText(ringtitle);
        }
    }

    //-----------------Checked change listener-------------------------------
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Each case copies isChecked into its field, commits its key and calls setChecked with the
        // same value. CompoundButton notifies listeners only when the state actually changes, so
        // that call does not re-enter this method.
        switch (view.getId()) {
            case R.id.vibrate_check:
                isvibrate = isChecked;
                editor.putBoolean("vibrate", isvibrate);
                editor.commit();
                vibrate.setChecked(isvibrate);
                break;

            case R.id.hour_formate:
                is24hour = isChecked;
                editor.putBoolean("use_24hour", is24hour);
                editor.commit();
                use24hour.setChecked(is24hour);
                break;

            case R.id.week_start:
                isstartonmonday = isChecked;
                editor.putBoolean("startwith_monday", isstartonmonday);
                editor.commit();
                weekstartmonday.setChecked(isstartonmonday);
                break;

            case R.id.popup_show:
                ischange = isChecked;
                editor.putBoolean("change_exercise", ischange);
                editor.commit();
                exe_change.setChecked(ischange);
                // The explanatory toast appears only when the option is turned on, not when it is
                // turned off.
                if (ischange) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.change_exercise_msg), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.sound_option:
                issound = isChecked;
                editor.putBoolean("sound", issound);
                editor.commit();
                sound.setChecked(issound);
                break;
            case R.id.voice_option:
                isttsvoice = isChecked;
                editor.putBoolean("voice_guide", isttsvoice);
                editor.commit();
                ttsvoice.setChecked(isttsvoice);
                break;
        }
    }
}
