/*
 * Shows the weight-loss workout as a two-column grid of exercises and starts the exercise screen
 * from the go button. onCreateView first fills two parallel lists from the database through
 * getdata, then hands them to the adapter in setuprecyclerview. getdata must therefore run first.
 */
package com.example.intex_pc.dailyexercise.Fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.intex_pc.dailyexercise.Activities.StartExercise;
import com.example.intex_pc.dailyexercise.Adapters.WeightLossAdapter;
import com.example.intex_pc.dailyexercise.Classes.DatabaseHelper;
import com.example.intex_pc.dailyexercise.R;

import java.util.ArrayList;

public class WeightLossFragment extends Fragment {

    RecyclerView weightloss_recycler;
    /**
     * Static flag set to true just before StartExercise starts; it is shared by all instances, and
     * nothing here sets it back to false.
     */
    public static boolean weightloss;
    TextView go;
    WeightLossAdapter weightLossAdapter;
    public ArrayList<String> strarray;
    public ArrayList<String> gifarray;
    DatabaseHelper dbhelper = null;

    public static WeightLossFragment newInstance(String param1, String param2) {
        WeightLossFragment fragment = new WeightLossFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public WeightLossFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_loss, container, false);
        weightloss_recycler = view.findViewById(R.id.weightloss_recycler_view);
        go = view.findViewById(R.id.txt_go);

        getdata();
        setuprecyclerview();
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StartExercise.class);
                weightloss = true;
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Reads every row of the weight-loss query: column 1 goes into strarray and column 2 into
     * gifarray, so each index pairs a name with its image. An empty cursor leaves both lists
     * empty. The cursor and the helper are closed once the rows are copied.
     */
    public void getdata() {
        dbhelper = new DatabaseHelper(getActivity());
        gifarray = new ArrayList<String>();
        strarray = new ArrayList<String>();
        Cursor cur = dbhelper.getWeightlossWorkout();

        // This call is repeated by the check below, so its result is not needed.
        cur.moveToFirst();

        if (cur.moveToFirst()) {
            do {
                strarray.add(cur.getString(1));
                gifarray.add(cur.getString(2));
            } while (cur.moveToNext());
        }
        cur.close();
        dbhelper.close();
    }

    public void setuprecyclerview() {
        // The adapter gets the lists filled by getdata; nothing here reloads them later.
        weightLossAdapter = new WeightLossAdapter(getActivity(), strarray, gifarray);
        // Two columns per row in the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        weightloss_recycler.setLayoutManager(gridLayoutManager);
        weightloss_recycler.setItemAnimator(new DefaultItemAnimator());
        weightloss_recycler.setAdapter(weightLossAdapter);
    }
}
