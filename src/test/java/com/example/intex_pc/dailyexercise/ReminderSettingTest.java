/*
 * Tests reminder scheduling and the Setting tab end to end under Robolectric. Dialogs on the
 * Reminder tab create and edit Alarm entries held by the app's DataSource, and the simulated alarm
 * manager queue is checked for trigger times. AlarmReceiver and AlarmNotification are driven
 * directly to test ringing, and switches and pickers are checked against the "SettingPreference"
 * SharedPreferences. MainActivity is built lazily by the first tab() call and then reused. last()
 * reads the newest dialog, and idle() advances the simulated main-looper clock. Expected dates
 * come from now through day(), which shifts a copy of it.
 */
package com.example.intex_pc.dailyexercise;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.widget.*;
import com.example.intex_pc.dailyexercise.Activities.*;
import com.example.intex_pc.dailyexercise.Adapters.AlarmAdapter;
import com.example.intex_pc.dailyexercise.Classes.*;
import com.shawnlin.numberpicker.NumberPicker;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ReminderSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager am = app.getSystemService(AlarmManager.class);
    /**
     * This is the preference file the Setting tab writes, read back here to check what was saved.
     * Mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences sp = app.getSharedPreferences("SettingPreference", 0);
    /**
     * JUnit builds a new instance for each test method, so each test captures its own now.
     */
    private final Calendar now = Calendar.getInstance();
    /**
     * Stays null until the first tab() call builds the activity.
     */
    private MainActivity activity;

    {
        // Zeroing seconds and milliseconds makes dates derived from now equal to times the tests
        // build from a bare hour and minute.
        now.set(SECOND, 0); // now, on a whole minute
        now.set(MILLISECOND, 0);
    }

    /**
     * A duration of 600 000 ms is ten minutes, so the tone cannot end by itself within the 59 or
     * 120 seconds the tests idle.
     */
    @Before
    public void setUp() {
        // The host's only tone: the default one, which the Setting tab names and a reminder plays
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app,
                Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @Test
    public void addedReminderIsListedAndScheduledAtItsDate() {
        // d holds the reminder editor. It is captured before the date and time pickers open on top
        // of it, so it stays reachable after last() moves on.
        tab(R.id.tab_reminder).findViewById(R.id.add_reminder).performClick();
        Dialog d = last();
        d.findViewById(R.id.date_button).performClick();
        // Next year keeps the date in the future on any day the test runs. A past one-off date
        // would be cancelled rather than scheduled.
        int year = now.get(YEAR) + 1;
        ((DatePickerDialog) last()).updateDate(year, MARCH, 2);
        ((AlertDialog) last()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work from the date picker's button before the time picker is opened.
        ShadowLooper.idleMainLooper();
        pickTime(d, 19, 5);
        d.findViewById(R.id.txt_set).performClick();

        ListView list = activity.findViewById(R.id.reminder_recycler);
        assertEquals(1, list.getCount());
        // The time shows in 12-hour form because the 24-hour switch starts off.
        assertEquals("7:05 PM", text(row(list), R.id.reminder_time));
        ShadowAlarmManager.ScheduledAlarm s = shadowOf(am).peekNextScheduledAlarm();
        // GregorianCalendar uses the default time zone with zero seconds, so this is exactly 19:05
        // on 2 March.
        assertEquals(new GregorianCalendar(year, MARCH, 2, 19, 5).getTimeInMillis(), s.triggerAtTime);
        assertTrue(s.isAllowWhileIdle()); // rings in Doze too
        // The scheduled operation must be a broadcast aimed at AlarmReceiver.
        assertTrue(shadowOf(s.operation).isBroadcast());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(s.operation).getSavedIntent().getComponent().getClassName());
        last().findViewById(R.id.ok_btn).performClick(); // battery prompt
        // The OK button of that prompt opens the system battery-optimization settings.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void tappingARowEditsItAndDeleteCancelsIt() {
        // A one-off reminder set for tomorrow at 10 o'clock, on the current minute.
        Calendar c = day(1);
        c.set(HOUR_OF_DAY, 10);
        Alarm alarm = new Alarm(app);
        alarm.setDate(c.getTimeInMillis());
        // The alarm is stored directly rather than through the UI, so the tab lists it when the
        // tab is built.
        DataSource.getInstance(app).add(alarm);
        ListView list = tab(R.id.tab_reminder).findViewById(R.id.reminder_recycler);

        // Clicking a row opens the same editor dialog used for adding.
        row(list).performClick();
        idle(1); // fade animation
        Dialog d = last();
        pickTime(d, 19, 5);
        d.findViewById(R.id.txt_set).performClick();
        // c becomes the expected new trigger: the same day, now at 19:05.
        c.set(HOUR_OF_DAY, 19);
        c.set(MINUTE, 5);
        assertEquals(1, list.getCount());
        assertEquals("7:05 PM", text(row(list), R.id.reminder_time));
        // A single queued alarm shows that the edit replaced the earlier schedule instead of
        // adding a second one.
        assertEquals(1, scheduled().size());
        assertEquals(c.getTimeInMillis(), shadowOf(am).peekNextScheduledAlarm().triggerAtTime);

        // Deleting a row must remove both the list entry and its scheduled alarm.
        row(list).findViewById(R.id.delete_reminder).performClick();
        assertEquals(0, list.getCount());
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void firedReminderRingsAndVibratesUntilDismissedThenWeeklyIsSetAgain() {
        // A one-element array lets the lambda hand out the player that the app creates.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, s) -> player[0] = p);
        Alarm alarm = new Alarm(app);
        alarm.setDate(now.getTimeInMillis()); // rings now, every day
        alarm.setOccurence(Alarm.WEEKLY);
        DataSource.getInstance(app).add(alarm);
        Intent broadcast = new Intent(app, AlarmReceiver.class);
        // toIntent packs the alarm into the broadcast the same way a scheduled one would carry it.
        alarm.toIntent(broadcast);

        // onReceive is called directly. The receiver's only visible effect checked here is
        // starting AlarmNotification.
        new AlarmReceiver().onReceive(app, broadcast);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmNotification.class.getName(), started.getComponent().getClassName());
        // The notification is built from the started intent, so it reads the same alarm.
        AlarmNotification n = Robolectric.buildActivity(AlarmNotification.class, started).setup().get();
        // The expected text comes from DateTime's own formatting, which keeps the check
        // independent of the 12/24-hour setting.
        assertEquals(new DateTime(app).formatTime(alarm), text(n.getWindow().getDecorView(), R.id.notification_time));
        Vibrator v = app.getSystemService(Vibrator.class);
        idle(59);
        assertTrue(player[0].isPlaying()); // the default tone (the only one registered)
        assertTrue(shadowOf(v).isVibrating());

        n.findViewById(R.id.notification_dismiss).performClick();
        // END is the state after release(), not just after stop().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        assertFalse(shadowOf(v).isVibrating());
        assertTrue(n.isFinishing());
        // After dismissal the weekly reminder is due again at the same minute one day later. This
        // only matches because now sits on a whole minute.
        assertEquals(day(1).getTimeInMillis(), shadowOf(am).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void pickersAndSwitchesAreSavedAtOnceAndShownAgain() {
        // Opens the Setting tab, building the activity on first use.
        tab(R.id.tab_setting);
        // The value is saved as soon as the wheel turns, before Set is pressed. Pressing Set on
        // the next lines only updates the label.
        pick(R.id.settimelayout, 45);
        assertEquals(45, sp.getLong("break_time", 0));
        last().findViewById(R.id.txt_set).performClick();
        assertEquals("45 Seconds", text(R.id.breaktime));
        pick(R.id.setworkouttimelayout, 90);
        assertEquals(90, sp.getLong("workout_time", 0));
        // ids and keys are paired by index, so both arrays must keep the same order.
        int[] ids = {R.id.popup_show, R.id.vibrate_check, R.id.hour_formate, R.id.week_start,
                R.id.sound_option, R.id.voice_option};
        String[] keys = {"change_exercise", "vibrate", "use_24hour", "startwith_monday", "sound", "voice_guide"};
        for (int i = 0; i < ids.length; i++) {
            CompoundButton b = activity.findViewById(ids[i]);
            boolean was = b.isChecked();
            b.performClick();
            // The default passed is the old state. A key that was never written therefore returns
            // was, not !was, and fails the check, so this proves the write.
            assertEquals(keys[i], !was, sp.getBoolean(keys[i], was));
        }

        activity.findViewById(R.id.sound_option).performClick(); // sound on again, voice off
        // Clicking the tab again rebuilds the Setting views, so their states come back from the
        // stored preferences.
        tab(R.id.tab_setting);
        assertEquals("90 Seconds", text(R.id.workouttime));
        for (int i = 0; i < ids.length; i++) {
            boolean checked = ((CompoundButton) activity.findViewById(ids[i])).isChecked();
            // The default !checked makes a missing key fail, so each switch state must come from a
            // stored value.
            assertEquals(keys[i], sp.getBoolean(keys[i], !checked), checked);
        }
    }

    @Test
    public void vibratePlayTimeAnd24HourSetOnTheSettingTabTakeEffectWhenAReminderRings() {
        tab(R.id.tab_setting).findViewById(R.id.vibrate_check).performClick(); // on by default
        activity.findViewById(R.id.hour_formate).performClick();
        // "2 Minutes" is stored as 120 seconds (see the seconds table below).
        playTime("2 Minutes");
        Alarm alarm = new Alarm(app);
        // A fixed date is enough because the notification is built directly. 19:05 appears
        // unchanged in 24-hour form.
        alarm.setDate(new GregorianCalendar(2030, 0, 1, 19, 5).getTimeInMillis());
        Intent intent = new Intent(app, AlarmNotification.class);
        alarm.toIntent(intent);

        AlarmNotification n = Robolectric.buildActivity(AlarmNotification.class, intent).setup().get();
        assertEquals("19:05", text(n.getWindow().getDecorView(), R.id.notification_time));
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        // After 119 seconds the notification is still open. One more second reaches the 120-second
        // play time and closes it.
        idle(119);
        assertFalse(n.isFinishing());
        idle(1);
        assertTrue(n.isFinishing());
    }

    @Test
    public void silentToneFromThePickerIsSavedAndShownAgain() {
        // The tone row launches the system ringtone picker for a result.
        tab(R.id.tab_setting).findViewById(R.id.soundlayout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // A result whose picked URI is null is how the picker reports that silence was chosen.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (Uri) null));
        assertEquals("Silent", text(R.id.tone));
        assertEquals("", sp.getString("reminder_tone", null));
        tab(R.id.tab_setting);
        assertEquals("Silent", text(R.id.tone));
    }

    @Test
    public void playTimeEntriesAreStoredInSecondsAndShownAgain() {
        String[] entries = app.getResources().getStringArray(R.array.playtime);
        // seconds[i] is what entry i must store. For example, the third entry must store 60.
        long[] seconds = {10, 30, 60, 120, 180, 300};
        tab(R.id.tab_setting);
        for (int i = 0; i < entries.length; i++) {
            playTime(entries[i]);
            assertEquals(seconds[i], sp.getLong("reminder_playtime", 0));
            // Reopening the tab checks that the label is rebuilt from the stored seconds.
            tab(R.id.tab_setting);
            assertEquals(entries[i], text(R.id.playtime));
        }
    }

    @Test
    public void weeklyReminderRingsOnItsNextSetDayAfterNow() {
        Alarm alarm = new Alarm(app);
        alarm.setOccurence(Alarm.WEEKLY);
        alarm.setDate(now.getTimeInMillis());
        // bit() selects yesterday's weekday only. Setting the days moves the date to the next such
        // day after now, which is six days ahead.
        alarm.setDays(bit(day(-1))); // only yesterday's day: six days on
        assertEquals(day(6).getTimeInMillis(), alarm.getDate());
        // Today's weekday, two minutes from now, is still in the future, so the date stays as set.
        Calendar soon = day(0);
        soon.add(MINUTE, 2);
        alarm.setDate(soon.getTimeInMillis());
        alarm.setDays(bit(soon));
        assertEquals(soon.getTimeInMillis(), alarm.getDate());
    }

    @Test
    public void outdatedOrDisabledRemindersAreCancelledInsteadOfScheduled() {
        // Adding to the adapter schedules the alarm, and update either schedules it again or
        // cancels it.
        AlarmAdapter adapter = new AlarmAdapter(app, null);
        Alarm once = new Alarm(app); // an hour from now
        Alarm weekly = new Alarm(app);
        weekly.setOccurence(Alarm.WEEKLY);
        weekly.setDate(day(-30).getTimeInMillis()); // a past date still rings weekly
        adapter.add(once);
        adapter.add(weekly);
        assertEquals(2, scheduled().size());

        // One second in the past, a one-off reminder must be cancelled on update.
        once.setDate(System.currentTimeMillis() - 1000);
        adapter.update(once);
        assertEquals(1, scheduled().size());
        weekly.setDays(0); // no day: never rings
        adapter.update(weekly);
        assertTrue(scheduled().isEmpty());
        // 0x7F sets the seven bits bit() can produce (shifts 0 to 6), so every day is set. Being
        // disabled is then the only reason left to cancel.
        weekly.setDays(0x7F);
        weekly.setEnabled(false);
        adapter.update(weekly);
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void dayOrderFollowsTheWeekStart() {
        Alarm alarm = new Alarm(app);
        // Minus binds tighter than shift, so this is 1 << (SUNDAY - 1) | 1 << (MONDAY - 1), which
        // is 1 | 2 = 3.
        alarm.setDays(1 << SUNDAY - 1 | 1 << MONDAY - 1);
        assertEquals("Sun, Mon", new DateTime(app).formatDays(alarm));

        // commit() writes synchronously, so the DateTime built next sees the week start on Monday.
        sp.edit().putBoolean("startwith_monday", true).commit();
        DateTime mondayFirst = new DateTime(app);
        assertEquals("Monday", mondayFirst.getFullDayNames()[0]);
        assertEquals("Mon, Sun", mondayFirst.formatDays(alarm));
        boolean[] days = mondayFirst.getDays(alarm);
        // In Monday-first order, index 0 is Monday and index 6 is Sunday.
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, true}, days);
        days[0] = false; // Monday off, Saturday on
        days[5] = true;
        // In this order index 5 is Saturday. Saturday gives 1 << 6 = 64 and Sunday gives 1, so the
        // result is 65.
        mondayFirst.setDays(alarm, days);
        assertEquals(1 << SATURDAY - 1 | 1 << SUNDAY - 1, alarm.getDays());
    }

    @Test
    public void remindersSurviveANewProcess() throws Exception {
        // Reflection pushes the id counter forward, so the stored alarm's id exceeds any id a
        // reset counter could hand out at first.
        setStatic(Alarm.class, "lastid", new Alarm(app).getId() + 1000); // ids ahead of the clock
        Alarm stored = new Alarm(app);
        stored.setOccurence(Alarm.WEEKLY);
        stored.setDays(0b0100010);
        DataSource.getInstance(app).add(stored);

        // Clearing the singleton and the counter makes getInstance reload from storage, as in a
        // new process.
        setStatic(DataSource.class, "instance", null);
        setStatic(Alarm.class, "lastid", 0L);
        DataSource reloaded = DataSource.getInstance(app);
        assertEquals(1, reloaded.size());
        assertEquals(fields(stored), fields(reloaded.get(0)));
        // Even with the counter back at 0, a new id must still be larger than the reloaded one.
        assertTrue(new Alarm(app).getId() > stored.getId()); // no id reused
    }

    /**
     * Builds MainActivity on the first call only. Later calls click a tab on the same activity,
     * and idling applies the fragment switch.
     */
    private MainActivity tab(int id) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The time button opens a TimePickerDialog, and its positive button confirms the chosen time
     * into dialog d.
     */
    private static void pickTime(Dialog d, int hour, int minute) {
        d.findViewById(R.id.time_button).performClick();
        ((TimePickerDialog) last()).updateTime(hour, minute);
        ((AlertDialog) last()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens a picker and turns its wheel to the value. */
    private void pick(int layout, int value) {
        // The framework NumberPicker's setValue does not notify listeners, so the listener found
        // through the shadow is called by hand below with the old and new values.
        activity.findViewById(layout).performClick();
        NumberPicker p = last().findViewById(R.id.horizontal_number_picker);
        int old = p.getValue();
        p.setValue(value);
        shadowOf(p).getOnValueChangeListener().onValueChange(p, old, value);
    }

    private void playTime(String entry) {
        activity.findViewById(R.id.setplaytimelayout).performClick();
        // Clicks the first row whose text contains the entry, for example "2 Minutes".
        shadowOf((ListView) last().findViewById(R.id.list_playtime)).clickFirstItemContainingText(entry);
    }

    private static Dialog last() {
        // Robolectric tracks the most recently created dialog, so a dialog opened on top replaces
        // the previous one here.
        return ShadowDialog.getLatestDialog();
    }

    private static void idle(long seconds) {
        // idleFor advances the simulated clock and runs every task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View row(ListView list) {
        // The ListView gets no layout pass in tests. populateItems creates its child views so the
        // first row can be read.
        shadowOf(list).populateItems();
        return list.getChildAt(0);
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private List<?> scheduled() {
        return shadowOf(am).getScheduledAlarms();
    }

    private static int bit(Calendar c) {
        // DAY_OF_WEEK runs from 1 to 7, giving bits 0 to 6. For example, Sunday gives 1 and
        // Saturday gives 64.
        return 1 << c.get(DAY_OF_WEEK) - 1;
    }

    private static List<Object> fields(Alarm a) {
        // Lists compare element by element with equals, so the boxed values of two alarms must
        // match one to one.
        return Arrays.asList(a.getId(), a.getEnabled(), a.getTime(), a.getDate(), a.getOccurence(), a.getDays());
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that class itself. The null receiver sets
        // a static field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private Calendar day(int days) {
        // Works on a clone, so now never changes. Adding to DAY_OF_MONTH rolls over into the next
        // or previous month.
        Calendar c = (Calendar) now.clone();
        c.add(DAY_OF_MONTH, days);
        return c;
    }
}
