/*
 * Drives a workout through StartExercise under Robolectric. It advances the main looper's
 * simulated clock through the ready countdown, exercise and break phases, and checks the labels,
 * the played sound and the spoken text. setUp resets the two static fields the app keeps between
 * screens and registers both sound resources with the simulated MediaPlayer. It also keeps the
 * shadow of the newest player in the field player. Preferences are written before an activity is
 * built, and each workout() call builds a fresh StartExercise for category 0.
 */
package com.example.intex_pc.dailyexercise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.intex_pc.dailyexercise.Activities.*;
import com.example.intex_pc.dailyexercise.Fragments.WeightLossFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced each time a MediaPlayer is created, so it always points at the latest sound.
     * Capture it in a local before a change of sound to keep the old one.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() {
        WeightLossFragment.weightloss = false;
        SubExerciseActivity.position = 0;
        // Both sounds get a 500 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.whistle), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.ding), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
    }

    @Test
    public void goStartsCategoryWorkoutWithReadyCountdownThenFirstExercise() {
        // Position 1 picks the category. Pressing go passes it on as catid 1.
        SubExerciseActivity sub = Robolectric.buildActivity(SubExerciseActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        sub.findViewById(R.id.txt_go).performClick();
        Intent it = shadowOf(sub).getNextStartedActivity();
        assertEquals(1, it.getIntExtra("catid", -1));

        StartExercise a = Robolectric.buildActivity(StartExercise.class, it).setup().get();
        // Five seconds left (or four, see assertSecondsLeft) after 10 seconds puts the ready
        // countdown at about 15 seconds. The 16 seconds idled in total end it.
        idle(10);
        assertSecondsLeft(a, 5);
        idle(6);
        // "x15" is a counted exercise, while a timed one shows "00:30".
        assertScreen(a, "Squats", "x15", "1 / 3", "Done");
        assertEquals(sound(R.raw.whistle), player.getDataSource());
        assertEquals("Now do Squats", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void phasesAdvanceCountersAndDoneAfterLastExerciseFinishes() {
        // Sets a 10-second break. After the next click and 5 seconds, 5 remain. Six more seconds
        // end the break.
        prefs().putLong("break_time", 10).apply();
        StartExercise a = workout().get();
        idle(16);
        assertScreen(a, "Jumping Jacks", "00:30", "1 / 3", "Done");
        // Kept because next() creates a new player and replaces the field.
        ShadowMediaPlayer whistle = player;
        next(a);
        assertEquals(sound(R.raw.ding), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, whistle.getState()); // released at the change
        idle(5);
        assertSecondsLeft(a, 5);
        assertEquals("Take a break", text(a, R.id.txt_ready));
        assertEquals("Break", text(a, R.id.exe_no));
        assertEquals("Skip", text(a, R.id.txt_next));
        idle(6);
        assertScreen(a, "Burpees", "x10", "2 / 3", "Done");
        // The first click ends Burpees and starts a break. The second skips the break.
        next(a);
        next(a);
        assertScreen(a, "Mountain Climbers", "00:30", "3 / 3", "Done");
        // Going past the last exercise opens the completion dialog and then an AlertDialog on top.
        next(a);
        assertNotNull(ShadowDialog.getShownDialogs().get(0).findViewById(R.id.con_txt));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void infoShowsExerciseOnScreen() {
        StartExercise a = workout().get();
        idle(16);
        assertTrue(info(a).startsWith("Stand with your feet together"));
        // Closes the info dialog before the clicks move the workout on.
        ShadowDialog.getLatestDialog().dismiss();
        // One click ends the exercise and one skips the break, so the info below is for the second
        // exercise.
        next(a);
        next(a);
        assertTrue(info(a).startsWith("From standing, squat"));
    }

    @Test
    public void endOfWorkoutTimeChangesByItselfOrAsks() {
        // A 20-second workout with automatic change. 16 + 20 covers the ready countdown plus the
        // workout.
        prefs().putLong("workout_time", 20).putBoolean("change_exercise", true).apply();
        StartExercise auto = workout().get();
        idle(16 + 20);
        assertEquals("Break", text(auto, R.id.exe_no));
        // Robolectric clears the recorded dialogs between tests, so null here means no dialog was
        // shown during this run.
        assertNull(ShadowDialog.getLatestDialog());

        // Written before the second activity is built, so that activity asks instead of changing
        // by itself.
        prefs().putBoolean("change_exercise", false).apply();
        StartExercise asks = workout().get();
        idle(16 + 20);
        assertEquals("1 / 3", text(asks, R.id.exe_no));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.complete_exercise_msg), text(dialog, R.id.msg));
        // Yes moves on to the break, just as the automatic change did.
        dialog.findViewById(R.id.yes_btn).performClick();
        assertEquals("Break", text(asks, R.id.exe_no));
    }

    @Test
    public void backAsksToQuitAndYesLeavesThroughRateDialog() {
        StartExercise a = workout().get();
        a.findViewById(R.id.back).performClick();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.quit_msg), text(quit, R.id.msg));
        quit.findViewById(R.id.yes_btn).performClick();
        // The rate dialog's positive button. The idle after it lets the finishing step run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void weightLossGoRunsWeightLossListUntilDestroyed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after the tab click applies the fragment switch before go is pressed.
        main.findViewById(R.id.tab_weight_loss).performClick();
        idle(1);
        main.findViewById(R.id.txt_go).performClick();
        assertTrue(WeightLossFragment.weightloss);
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(StartExercise.class.getName(), it.getComponent().getClassName());

        ActivityController<StartExercise> c = Robolectric.buildActivity(StartExercise.class, it).setup();
        idle(16);
        // "1 / 4" shows the weight-loss list has four entries, unlike the three in category 0.
        assertEquals("1 / 4", text(c.get(), R.id.exe_no));
        // Destroying the activity must clear the static flag and release the player.
        c.destroy();
        assertFalse(WeightLossFragment.weightloss);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    private ActivityController<StartExercise> workout() {
        // catid 0 is the three-exercise category the tests above walk through.
        return Robolectric.buildActivity(StartExercise.class, new Intent().putExtra("catid", 0)).setup();
    }

    private static void next(StartExercise a) {
        a.findViewById(R.id.txt_next).performClick();
        // idle(0) runs tasks already due without advancing the clock.
        idle(0);
    }

    private String info(StartExercise a) {
        a.findViewById(R.id.information).performClick();
        idle(1);
        return text(ShadowDialog.getLatestDialog(), R.id.txt_info);
    }

    private void assertScreen(StartExercise a, String name, String time, String no, String next) {
        assertEquals(name, text(a, R.id.txt_ready));
        assertEquals(time, text(a, R.id.timer));
        assertEquals(no, text(a, R.id.exe_no));
        assertEquals(next, text(a, R.id.txt_next));
    }

    /** The countdown shows whole seconds left, n or, a few ms past, n - 1. */
    private static void assertSecondsLeft(StartExercise a, int n) {
        String shown = text(a, R.id.timer);
        assertTrue(shown, shown.equals("" + n) || shown.equals("" + (n - 1)));
    }

    private android.content.SharedPreferences.Editor prefs() {
        return context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit();
    }

    private DataSource sound(int id) {
        // This must equal the data source the app sets, or the registered media info would not
        // match and the player's source check would fail.
        return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id);
    }

    private static void idle(int seconds) {
        // Same clock step as in the reminder tests: the clock advances by whole seconds and due
        // tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(StartExercise a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
