package com.example.intex_pc.dailyexercise.Classes;

import android.content.Context;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * One workout reminder. A once reminder rings at its date; a weekly reminder rings at the
 * hour:minute of its date on every day set in its week-day mask.
 */
public class Alarm {
    /**
     * These values are stored in the file and in intents, so changing them changes the meaning of
     * saved alarms.
     */
    public static final int ONCE = 0;
    public static final int WEEKLY = 1;

    /* Week-day mask: bit (Calendar.SUNDAY..SATURDAY - 1) is set for every day the alarm rings. */
    private static final int EVERY_DAY = 0x7F;

    /* Ids are seconds since 2017-01-01 UTC, so they stay within int range for decades. */
    private static final long ID_EPOCH_SECONDS = 1483228800L;

    private static final String EXTRA_ID = "alarm_id";
    private static final String EXTRA_ENABLED = "alarm_enabled";
    private static final String EXTRA_TIME = "alarm_time";
    private static final String EXTRA_DATE = "alarm_date";
    private static final String EXTRA_OCCURENCE = "alarm_occurence";
    private static final String EXTRA_DAYS = "alarm_days";

    /* Last id handed out (or loaded), so ids made within the same second still differ. */
    private static long lastid = 0;

    private long id;
    private boolean enabled;
    private String time;
    private long date;
    private int occurence;
    private int days;

    public Alarm(Context context) {
        // At ID_EPOCH_SECONDS + 100 s the id is 100. A second alarm in that same second gets 101.
        // Ids rise strictly within a process, even if the clock goes back.
        id = Math.max(System.currentTimeMillis() / 1000 - ID_EPOCH_SECONDS, lastid + 1);
        lastid = id;
        enabled = true;
        occurence = ONCE;
        days = EVERY_DAY;

        // One hour from now, on a whole minute
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Adding an hour at 23:30 carries into the next day. The minute of now is kept.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        date = calendar.getTimeInMillis();

        // This runs after date is set because formatTime reads getDate(). occurence is ONCE here,
        // so the stored date is used.
        time = new DateTime(context).formatTime(this);
    }

    public long getId() {
        return id;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A once alarm is outdated when its date is not in the future any more; a weekly alarm only
     * when no week day is set, because then it never rings.
     */
    public boolean getOutdated() {
        if (occurence == WEEKLY) {
            return days == 0;
        }
        // A date equal to now already counts as outdated.
        return date <= System.currentTimeMillis();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * For a weekly alarm this is the next time strictly after now on one of its days at the
     * stored hour:minute; otherwise the stored date.
     */
    public long getDate() {
        // A weekly alarm with no day set returns the raw date. This keeps the search below from
        // looping forever.
        if (occurence != WEEKLY || days == 0) {
            return date;
        }

        long now = System.currentTimeMillis();
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(date);

        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        // Only the hour and minute of the stored date are used. Example: stored 07:30, days
        // Mon|Fri, now Wednesday 08:00. The search tries Wed 07:30 (past), then Thu (not set),
        // then Fri 07:30.
        next.set(Calendar.HOUR_OF_DAY, stored.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, stored.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);

        // At most eight steps, since at least one day is set
        while (next.getTimeInMillis() <= now || !isDaySet(next.get(Calendar.DAY_OF_WEEK))) {
            // Adding a day of month keeps the wall-clock hour and minute across a daylight-saving
            // change.
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getOccurence() {
        return occurence;
    }

    public void setOccurence(int occurence) {
        this.occurence = occurence;
    }

    /**
     * The week-day mask, see EVERY_DAY.
     */
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /*------------- Intent ----------------*/

    public void toIntent(Intent intent) {
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_ENABLED, enabled);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_DATE, date);
        intent.putExtra(EXTRA_OCCURENCE, occurence);
        intent.putExtra(EXTRA_DAYS, days);
    }

    public void fromIntent(Intent intent) {
        // Each missing extra keeps the current value, so a bare intent leaves the constructor
        // defaults.
        id = intent.getLongExtra(EXTRA_ID, id);
        enabled = intent.getBooleanExtra(EXTRA_ENABLED, enabled);
        // getStringExtra gives null for a missing extra. The hasExtra check keeps the formatted
        // default instead.
        if (intent.hasExtra(EXTRA_TIME)) {
            time = intent.getStringExtra(EXTRA_TIME);
        }
        date = intent.getLongExtra(EXTRA_DATE, date);
        occurence = intent.getIntExtra(EXTRA_OCCURENCE, occurence);
        days = intent.getIntExtra(EXTRA_DAYS, days);
    }

    /*------------- File storage, used by DataSource ----------------*/

    void serialize(DataOutputStream out) throws IOException {
        // This field order is the file format and must match deserialize. Changing it makes
        // existing files unreadable.
        out.writeLong(id);
        out.writeBoolean(enabled);
        out.writeUTF(time);
        out.writeLong(date);
        out.writeInt(occurence);
        out.writeInt(days);
    }

    void deserialize(DataInputStream in) throws IOException {
        id = in.readLong();
        enabled = in.readBoolean();
        time = in.readUTF();
        date = in.readLong();
        occurence = in.readInt();
        days = in.readInt();
        // New alarms of this process must not reuse a stored id
        lastid = Math.max(lastid, id);
    }

    private boolean isDaySet(int calendarDay) {
        // Calendar.MONDAY is 2, so Monday is bit 1. Monday plus Wednesday gives mask 0x0A.
        return (days & (1 << (calendarDay - 1))) != 0;
    }
}
