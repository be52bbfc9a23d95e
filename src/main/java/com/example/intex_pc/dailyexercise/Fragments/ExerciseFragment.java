/*
 * Shows a vertical list of workout categories, where each entry is one drawable resource ID handed
 * to CategoryAdapter. onCreateView inflates the layout and looks up the RecyclerView, then calls
 * setuprecyclerview, which needs that stored view and so must run after the lookup. The animation
 * listener methods do nothing.
 */
package com.example.intex_pc.dailyexercise.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.example.intex_pc.dailyexercise.Adapters.CategoryAdapter;
import com.example.intex_pc.dailyexercise.R;

public class ExerciseFragment extends Fragment implements Animation.AnimationListener {
    RecyclerView categoryrecyclerview;
    CategoryAdapter categoryAdapter;
    Integer[] catlist;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exercise, container, false);
        // The RecyclerView must be stored before setuprecyclerview runs, since that method
        // configures this field.
        categoryrecyclerview = v.findViewById(R.id.cat_recycler_view);
        setuprecyclerview();
        return v;
    }


    public void setuprecyclerview(){
        // There are seventeen drawable IDs, grouped as full body, lower body, then chest, abs,
        // arm, shoulder/back and leg at three levels each. The adapter receives them in this array
        // order.
        catlist = new Integer[]{R.drawable.full_bdy, R.drawable.lower_bdy,
                R.drawable.chest_bignner_bdy,R.drawable.chest_intermediate_bdy,R.drawable.chest_advance_bdy,
                R.drawable.abs_bignner,R.drawable.abs_intermediate_bdy,
                R.drawable.abs_advance_bdy ,R.drawable.arm_bignner,R.drawable.arm_intermediate_bdy,R.drawable.arm_advance_bdy,
                R.drawable.shoulder_back_bignner, R.drawable.shoulder_back_intermediate_bdy,R.drawable.shoulder_back_advance_bdy,
                R.drawable.leg_bigger_bdy, R.drawable.leg_intermediate_bdy,R.drawable.leg_advance_bdy};

        // The fragment's activity is used as the adapter's context. Here the fragment is attached,
        // because onCreateView is running.
        categoryAdapter = new CategoryAdapter(getActivity(), catlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        categoryrecyclerview.setLayoutManager(layoutManager);
        // This call replaces the manager set on the line above, so the list ends up vertical and
        // not reversed.
        categoryrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        categoryrecyclerview.setItemAnimator(new DefaultItemAnimator());
        categoryrecyclerview.setAdapter(categoryAdapter);
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
