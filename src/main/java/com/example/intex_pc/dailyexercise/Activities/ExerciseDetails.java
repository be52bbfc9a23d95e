/*
 * Shows one swipeable page per exercise of a single list, titled from the names passed in the
 * intent. onCreate reads the name list and the start index sid. getdata fills the gif, steps and
 * benefit lists from the database, and ExerciseAdapter turns them into pages. The title follows
 * the page by index. Which list is read depends on static state set elsewhere:
 * WeightLossFragment.weightloss picks the weight-loss table, otherwise
 * SubExerciseActivity.position picks the category, and onDestroy clears the flag.
 */
package com.example.intex_pc.dailyexercise.Activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intex_pc.dailyexercise.Adapters.ExerciseAdapter;
import com.example.intex_pc.dailyexercise.Classes.DatabaseHelper;
import com.example.intex_pc.dailyexercise.Fragments.WeightLossFragment;
import com.example.intex_pc.dailyexercise.R;

import java.util.ArrayList;

/**
 * Pages through the exercises of the open category, or of the weight-loss list when
 * WeightLossFragment.weightloss is set, starting at the tapped one.
 */
public class ExerciseDetails extends AppCompatActivity {

    ViewPager viewPager;
    ImageView backimg;
    TextView exename;
    ExerciseAdapter exerciseAdapter;
    ArrayList<String> namearray, gifarray, stepsarray, benefitarray;
    DatabaseHelper dbhelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_details);

        viewPager = findViewById(R.id.exercise_pager);
        backimg = findViewById(R.id.back);
        exename = findViewById(R.id.exe_name);

        // Titles are looked up by page index, so namearray must hold the same exercises in the
        // same order as the rows getdata reads. A missing extra leaves it null, and the title
        // lookup below then fails.
        namearray = getIntent().getStringArrayListExtra("namearray");
        // Without the extra the pager opens on the first page.
        int sid = getIntent().getIntExtra("sid", 0);

        getdata();
        exerciseAdapter = new ExerciseAdapter(this, gifarray, stepsarray, benefitarray);
        viewPager.setAdapter(exerciseAdapter);
        viewPager.setCurrentItem(sid);
        exename.setText(namearray.get(sid));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                exename.setText(namearray.get(position));
            }
        });

        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /*------------- get gif, steps and benefit of each exercise from database ----------------*/
    public void getdata() {
        dbhelper = new DatabaseHelper(this);
        gifarray = new ArrayList<>();
        stepsarray = new ArrayList<>();
        benefitarray = new ArrayList<>();

        // The weight-loss rows have no category column, so their columns stand one lower.
        Cursor cursor;
        int gifcolumn;
        if (WeightLossFragment.weightloss) {
            cursor = dbhelper.getWeightlossWorkout();
            gifcolumn = 2;
        } else {
            // Adds one to the position, so position 0 reads the rows with cat_id 1.
            cursor = dbhelper.getSubCategory(SubExerciseActivity.position + 1);
            gifcolumn = 3;
        }
        if (cursor.moveToFirst()) {
            do {
                // Steps come from the info column, two past gif, and the time column is skipped.
                // For a weight-loss row that is gif 2, info 4, benefit 5; for a category row it is
                // gif 3, info 5, benefit 6.
                gifarray.add(cursor.getString(gifcolumn));
                stepsarray.add(cursor.getString(gifcolumn + 2));
                benefitarray.add(cursor.getString(gifcolumn + 3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbhelper.close();
    }

    @Override
    protected void onDestroy() {
        // Reset as StartExercise does, so a category opened later shows its own exercises.
        WeightLossFragment.weightloss = false;
        super.onDestroy();
    }
}
