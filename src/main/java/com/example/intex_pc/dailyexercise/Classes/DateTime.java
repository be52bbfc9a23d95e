package com.example.intex_pc.dailyexercise.Classes;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats alarms for display, following the "use_24hour" and "startwith_monday" settings.
 * Day arrays are in display order: Monday first when the week starts on Monday, else Sunday.
 */
public class DateTime {
    private Context context;
    private boolean is24hour;
    private boolean isstartonmonday;
    private String[] shortdays;
    private String[] fulldays;
    private SimpleDateFormat timeformat;
    private SimpleDateFormat dateformat;

    public DateTime(Context context) {
        this.context = context;
        // Both arrays are indexed by Calendar.SUNDAY..SATURDAY (index 0 is empty)
        DateFormatSymbols symbols = new DateFormatSymbols();
        shortdays = symbols.getShortWeekdays();
        fulldays = symbols.getWeekdays();
        // The date uses the default locale's day and month names, e.g. "Mon, 3 Jun 2024".
        dateformat = new SimpleDateFormat("EEE, d MMM yyyy");
        update();
    }

    /**
     * Reads the settings again.
     */
    public void update() {
        SharedPreferences sp = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        is24hour = sp.getBoolean("use_24hour", false);
        isstartonmonday = sp.getBoolean("startwith_monday", false);
        // The clock format is rebuilt on every update, e.g. "19:05" or "7:05 PM".
        timeformat = new SimpleDateFormat(is24hour ? "HH:mm" : "h:mm a");
    }

    public boolean is24hClock() {
        return is24hour;
    }

    public String formatTime(Alarm alarm) {
        // getDate is used, so a weekly alarm shows the time of its next ring.
        return timeformat.format(new Date(alarm.getDate()));
    }

    public String formatDate(Alarm alarm) {
        return dateformat.format(new Date(alarm.getDate()));
    }

    /**
     * Short names of the set days in display order, e.g. "Mon, Wed".
     */
    public String formatDays(Alarm alarm) {
        boolean[] days = getDays(alarm);
        StringBuilder sb = new StringBuilder();
        // Days are walked in display order, so the output starts on Monday when that setting is
        // on.
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(shortdays[calendarDay(i)]);
            }
        }
        return sb.toString();
    }

    /**
     * The date for a once alarm, the days for a weekly one.
     */
    public String formatDetails(Alarm alarm) {
        if (alarm.getOccurence() == Alarm.WEEKLY) {
            return formatDays(alarm);
        }
        return formatDate(alarm);
    }

    public boolean[] getDays(Alarm alarm) {
        boolean[] days = new boolean[7];
        for (int i = 0; i < 7; i++) {
            // This bit layout is the same as Alarm's mask: Calendar day minus one.
            days[i] = (alarm.getDays() & (1 << (calendarDay(i) - 1))) != 0;
        }
        return days;
    }

    public void setDays(Alarm alarm, boolean[] days) {
        // The mask is rebuilt from zero, so unticked days are cleared. days needs seven entries.
        int mask = 0;
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                mask |= 1 << (calendarDay(i) - 1);
            }
        }
        alarm.setDays(mask);
    }

    public String[] getFullDayNames() {
        String[] names = new String[7];
        for (int i = 0; i < 7; i++) {
            names[i] = fulldays[calendarDay(i)];
        }
        return names;
    }

    /**
     * Calendar day (SUNDAY..SATURDAY) at the given display position.
     */
    private int calendarDay(int position) {
        if (isstartonmonday) {
            // With a Monday start, position 0 gives (1 % 7) + 1 = 2, MONDAY, and position 6 gives
            // (7 % 7) + 1 = 1, SUNDAY.
            return (position + 1) % 7 + 1;
        }
        return position + 1;
    }
}
