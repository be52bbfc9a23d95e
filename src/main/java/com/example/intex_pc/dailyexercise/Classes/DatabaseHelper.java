/*
 * Creates three tables on the first open, fills them from a tab-separated asset, and serves them
 * as cursors ordered by id. loaddata reads the asset line by line and picks the table from the
 * first field and the field count. It then hands the trailing name-to-benefit fields to
 * putexercise. Category ids come from the file, while exercise ids are left to SQLite, which gives
 * each new row a higher id, so query order follows the order of lines in the file. Callers own
 * each returned cursor and must close it.
 */
package com.example.intex_pc.dailyexercise.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Workout database: categories, their exercises and the weight-loss list, filled on first use from
 * the tab-separated asset exercises.tsv.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "dailyexercise.db";
    /**
     * Raising this makes existing installs run onUpgrade, which rebuilds all three tables from the
     * asset.
     */
    static final int DATABASE_VERSION = 1;
    static final String DATA_FILE = "exercises.tsv";

    Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE subcategory (id INTEGER PRIMARY KEY, cat_id INTEGER NOT NULL, "
                + "name TEXT NOT NULL, gif TEXT, time TEXT, info TEXT, benefit TEXT)");
        db.execSQL("CREATE TABLE weightloss (id INTEGER PRIMARY KEY, name TEXT NOT NULL, "
                + "gif TEXT, time TEXT, info TEXT, benefit TEXT)");
        loaddata(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables hold only shipped data, so they are simply built again.
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS subcategory");
        db.execSQL("DROP TABLE IF EXISTS weightloss");
        onCreate(db);
    }

    /*------------- insert every record of the data file ----------------*/
    private void loaddata(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"))) {
            String line;
            // Counts every line, skipped ones too, so the number in the error message matches the
            // line in the file.
            int lineno = 0;
            while ((line = reader.readLine()) != null) {
                lineno++;
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // -1 keeps a trailing empty field, such as an empty benefit.
                String[] f = line.split("\t", -1);
                ContentValues values = new ContentValues();
                // The field count is checked together with the kind, so a record with one field
                // too few or too many is rejected rather than stored shifted. A non-numeric id
                // throws NumberFormatException, and a repeated category id makes insertOrThrow
                // throw.
                if (f[0].equals("category") && f.length == 3) {
                    values.put("id", Integer.parseInt(f[1]));
                    values.put("name", f[2]);
                    db.insertOrThrow("category", null, values);
                } else if (f[0].equals("exercise") && f.length == 7) {
                    values.put("cat_id", Integer.parseInt(f[1]));
                    putexercise(values, f);
                    db.insertOrThrow("subcategory", null, values);
                } else if (f[0].equals("weightloss") && f.length == 6) {
                    putexercise(values, f);
                    db.insertOrThrow("weightloss", null, values);
                } else {
                    throw new IllegalStateException(DATA_FILE + " line " + lineno + " is not a valid record");
                }
            }
        } catch (IOException e) {
            // Failing here rolls onCreate back, so the next open tries again.
            throw new RuntimeException("Cannot read " + DATA_FILE, e);
        }
    }

    /* Both kinds of exercise record end with these five fields. */
    private static void putexercise(ContentValues values, String[] f) {
        String[] columns = {"name", "gif", "time", "info", "benefit"};
        for (int i = 0; i < columns.length; i++) {
            // Takes the last five fields whatever the record length. For a 7-field exercise record
            // that is index 2 to 6; for a 6-field weight-loss record it is index 1 to 5.
            values.put(columns[i], f[f.length - columns.length + i]);
        }
    }

    /*------------- columns: 0 id, 1 name ----------------*/
    public Cursor getCategory() {
        // On a new install the first call runs onCreate, and with it the whole asset import, on
        // the calling thread.
        SQLiteDatabase db = getReadableDatabase();
        return db.query("category", new String[]{"id", "name"}, null, null, null, null, "id");
    }

    /*------------- columns: 0 id, 1 cat_id, 2 name, 3 gif, 4 time, 5 info, 6 benefit ----------------*/
    public Cursor getSubCategory(int catId) {
        SQLiteDatabase db = getReadableDatabase();
        // Only the rows of the one category, in id order.
        return db.query("subcategory",
                new String[]{"id", "cat_id", "name", "gif", "time", "info", "benefit"},
                "cat_id = ?", new String[]{String.valueOf(catId)}, null, null, "id");
    }

    /*------------- columns: 0 id, 1 name, 2 gif, 3 time, 4 info, 5 benefit ----------------*/
    public Cursor getWeightlossWorkout() {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("weightloss",
                new String[]{"id", "name", "gif", "time", "info", "benefit"},
                null, null, null, null, "id");
    }
}
