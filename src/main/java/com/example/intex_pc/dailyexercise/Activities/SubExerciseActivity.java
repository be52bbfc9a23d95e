/*
 * Shows the exercises of one workout category in a two-column grid and starts the workout for it.
 * The position extra selects the category name by row order of the category query, and it selects
 * the subcategory rows through a query with position+1. The resulting lists of names and GIF file
 * names go to SubCategoryAdapter. The go label passes the same position to StartExercise as catid.
 */
package com.example.intex_pc.dailyexercise.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intex_pc.dailyexercise.Adapters.SubCategoryAdapter;
import com.example.intex_pc.dailyexercise.Classes.DatabaseHelper;
import com.example.intex_pc.dailyexercise.R;

import java.util.ArrayList;

public class SubExerciseActivity extends AppCompatActivity {

    RecyclerView subcatrecycler;
    ImageView backimg;
    TextView catname,go;
    Intent intent;
    /**
     * Static, so the value set by the latest onCreate stays in place across instances.
     */
    public static int position=0;


    SubCategoryAdapter subCategoryAdapter;
    public ArrayList<String> strarray,gifarray;
    ArrayList<String> categoeyArray=null;
    DatabaseHelper dbhelper=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_exercise);

        subcatrecycler= findViewById(R.id.subcat_recycler_view);
        backimg= findViewById(R.id.back);
        catname = findViewById(R.id.cat_name);
        go = findViewById(R.id.txt_go);

        intent=getIntent();
        position= intent.getIntExtra("position",0);

        getData(position);
        setuprecyclerview();

        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SubExerciseActivity.this,StartExercise.class);
                // Finishing before starting the workout removes this screen from the back stack,
                // so leaving StartExercise does not return here.
                finish();
                intent.putExtra("catid",position);
                startActivity(intent);

            }
        });
    }

    /*------------- get workout category and its exercises ----------------*/

    public void getData(int id){

        dbhelper=new DatabaseHelper(this);

        categoeyArray = new ArrayList<String>();
        strarray=new ArrayList<>();
        gifarray=new ArrayList<>();

        Cursor cursor = dbhelper.getCategory();
        cursor.moveToFirst();

        if (cursor.moveToFirst()) {
            do {
                categoeyArray.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // position must be a valid row index of the category query, or get throws
        // IndexOutOfBoundsException.
        catname.setText(categoeyArray.get(id));

        Cursor cursor1 = dbhelper.getSubCategory(id+1);
        cursor1.moveToFirst();
        if (cursor1.moveToFirst()) {
            do {
                // Columns 2 and 3 are the name and the GIF file name, the same columns
                // StartExercise reads for a category.
                strarray.add(cursor1.getString(2));
                gifarray.add(cursor1.getString(3));


            } while (cursor1.moveToNext());
        }
        cursor1.close();
        dbhelper.close();
    }

    public void setuprecyclerview(){

        subCategoryAdapter=new SubCategoryAdapter(this,strarray,gifarray);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(SubExerciseActivity.this,2);
        subcatrecycler.setLayoutManager(layoutManager); // set LayoutManager to RecyclerView
        subcatrecycler.setItemAnimator(new DefaultItemAnimator());
        subcatrecycler.setAdapter(subCategoryAdapter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
