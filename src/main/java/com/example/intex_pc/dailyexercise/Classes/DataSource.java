package com.example.intex_pc.dailyexercise.Classes;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored reminders. The list is read from a file in the app's files directory when the
 * instance is made and written back after every change.
 */
public class DataSource {
    private static final String TAG = "AlarmMe";

    /* File in context.getFilesDir(): an int count, then each alarm's fields (Alarm.serialize). */
    public static final String DATA_FILE_NAME = "reminders.dat";

    /**
     * One instance per process, shared by every caller.
     */
    private static DataSource instance;

    private Context context;
    private List<Alarm> list = new ArrayList<Alarm>();

    private DataSource(Context context) {
        this.context = context;
        load();
    }

    /**
     * One instance per application; a new application (a new process) loads the file again.
     */
    public static synchronized DataSource getInstance(Context context) {
        Context appcontext = context.getApplicationContext();
        // A different application context rebuilds the instance and reads the file again.
        if (instance == null || instance.context != appcontext) {
            instance = new DataSource(appcontext);
        }
        return instance;
    }

    public int size() {
        return list.size();
    }

    public Alarm get(int position) {
        return list.get(position);
    }

    public void add(Alarm alarm) {
        list.add(alarm);
        // Every change rewrites the whole file.
        save();
    }

    /**
     * Replaces the stored alarm that has the same id.
     */
    public void update(Alarm alarm) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == alarm.getId()) {
                // When no id matches, the list is unchanged but is still saved.
                list.set(i, alarm);
                break;
            }
        }
        save();
    }

    public void remove(int position) {
        list.remove(position);
        save();
    }

    public void save() {
        try {
            // The file is rewritten from the start. The count goes first so load knows how many
            // records follow.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(getFile()));
            try {
                out.writeInt(list.size());
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).serialize(out);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Failures are only logged; the in-memory list stays as it is.
            Log.e(TAG, "DataSource.save: " + e);
        }
    }

    private void load() {
        File file = getFile();
        if (!file.exists()) {
            // With no file yet, as on first run, the list stays empty.
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    // The constructor's values are all overwritten. Making each alarm also
                    // advances the shared last id.
                    Alarm alarm = new Alarm(context);
                    alarm.deserialize(in);
                    list.add(alarm);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Alarms read before an error stay in the list.
            Log.e(TAG, "DataSource.load: " + e);
        }
    }

    private File getFile() {
        return new File(context.getFilesDir(), DATA_FILE_NAME);
    }
}
