/*
 * Checks under Robolectric that the main screen opens on the exercise tab and that clicking each
 * bottom tab puts the matching fragment in the container view. Every check goes through shown(),
 * which runs pending main-looper work before it reads the container. The media entry registered in
 * setUp is in place before any activity is built.
 */
package com.example.intex_pc.dailyexercise;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.example.intex_pc.dailyexercise.Activities.MainActivity;
import com.example.intex_pc.dailyexercise.Fragments.ExerciseFragment;
import com.example.intex_pc.dailyexercise.Fragments.ReminderFragment;
import com.example.intex_pc.dailyexercise.Fragments.SettingFragment;
import com.example.intex_pc.dailyexercise.Fragments.WeightLossFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before each test. MediaInfo(1000, 0) gives the default ringtone a 1000 ms duration and
     * no preparation delay.
     */
    @Before
    public void setUp() {
        // The host has no ringtones; its media stand-in is told of the default one that the
        // Setting tab names.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void opensOnExerciseAndEachTabShowsItsFragment() {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the layout and the first fragment exist before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof ExerciseFragment);
        // The active tab is marked by its view's selected state. The last tab is checked the same
        // way below.
        assertTrue(activity.findViewById(R.id.tab_exercise).isSelected());

        // Tabs are clicked in a fixed order. Each check reads the container only after shown() has
        // applied the switch.
        activity.findViewById(R.id.tab_weight_loss).performClick();
        assertTrue(shown(activity) instanceof WeightLossFragment);
        activity.findViewById(R.id.tab_reminder).performClick();
        assertTrue(shown(activity) instanceof ReminderFragment);
        activity.findViewById(R.id.tab_setting).performClick();
        assertTrue(shown(activity) instanceof SettingFragment);
        assertTrue(activity.findViewById(R.id.tab_setting).isSelected());
    }

    private Fragment shown(MainActivity activity) {
        // Fragment transactions run on the main looper. Without idling it first, findFragmentById
        // could still return the previous tab's fragment.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
