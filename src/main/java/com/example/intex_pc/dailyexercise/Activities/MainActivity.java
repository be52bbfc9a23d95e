/*
 * Hosts one fragment at a time in R.id.container and swaps it when a tab is tapped, marking only
 * that tab as selected. onCreate wires the four tab views to the shared onClick and then calls it
 * with the first tab, so the exercise list shows at launch.
 */
package com.example.intex_pc.dailyexercise.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.intex_pc.dailyexercise.Fragments.ExerciseFragment;
import com.example.intex_pc.dailyexercise.Fragments.ReminderFragment;
import com.example.intex_pc.dailyexercise.Fragments.SettingFragment;
import com.example.intex_pc.dailyexercise.Fragments.WeightLossFragment;
import com.example.intex_pc.dailyexercise.R;

/**
 * Start screen: four tabs below a fragment container, opening on the Exercise tab.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabs = new TextView[]{findViewById(R.id.tab_exercise), findViewById(R.id.tab_weight_loss),
                findViewById(R.id.tab_reminder), findViewById(R.id.tab_setting)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Runs the same path as a tap, so the first tab is also drawn as selected.
        onClick(tabs[0]);
    }

    /*------------- show the fragment of the tapped tab ----------------*/
    @Override
    public void onClick(View v) {
        Fragment fragment;
        // Any id not listed, the exercise tab included, falls through to the exercise fragment.
        switch (v.getId()) {
            case R.id.tab_weight_loss:
                fragment = new WeightLossFragment();
                break;
            case R.id.tab_reminder:
                fragment = new ReminderFragment();
                break;
            case R.id.tab_setting:
                fragment = new SettingFragment();
                break;
            default:
                fragment = new ExerciseFragment();
                break;
        }
        for (TextView tab : tabs) {
            tab.setSelected(tab == v);
        }
        // Each tap builds a new fragment, even for the tab already shown, and replace removes
        // whatever the container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
