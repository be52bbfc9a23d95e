/*
 * Robolectric tests that walk the app's screens against the real database asset: the category
 * grid, a category's exercises, the detail pager and the weight-loss tab. Each test builds the
 * next activity from the intent the previous screen started, read back with
 * shadowOf(...).getNextStartedActivity(), rather than launching it. The helpers force RecyclerView
 * layout so view holders exist to tap, find ViewPager pages by their offset from the scroll
 * position, and read TextView text. Static flags read by ExerciseDetails are reset before each
 * test, because they outlive a single test.
 */
package com.example.intex_pc.dailyexercise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.example.intex_pc.dailyexercise.Activities.*;
import com.example.intex_pc.dailyexercise.Fragments.WeightLossFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    @Before
    public void reset() {
        WeightLossFragment.weightloss = false;
        SubExerciseActivity.position = 0;
    }

    @Test
    public void tappingCategoryOpensItsExercisesAndBackCloses() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cats = main.findViewById(R.id.cat_recycler_view);
        assertEquals(17, cats.getAdapter().getItemCount());
        // Glide decodes on its own threads, then cross-fades from the placeholder to the image.
        ImageView tile = holder(cats, 0).findViewById(R.id.cat_img);
        // Polls up to 50 times at 100 ms, about five seconds, running queued main-thread work each
        // time. A TransitionDrawable means Glide has swapped the placeholder for the loaded image.
        for (int i = 0; i < 50 && !(tile.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("first tile still on its placeholder", tile.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of the transition is the loaded image; its size matching the decoded resource
        // shows the tile got full_bdy unscaled.
        Bitmap shown = ((GlideBitmapDrawable) ((TransitionDrawable) tile.getDrawable()).getDrawable(1)).getBitmap();
        Bitmap image = BitmapFactory.decodeResource(main.getResources(), R.drawable.full_bdy);
        assertEquals(image.getWidth() + "x" + image.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        tap(cats, 1);
        // idleFor also moves the looper clock one second ahead, so delayed posts run before the
        // started intent is read.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1)); // shake, then the ad fails
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(SubExerciseActivity.class.getName(), it.getComponent().getClassName());

        SubExerciseActivity sub = Robolectric.buildActivity(SubExerciseActivity.class, it).setup().get();
        assertEquals("Lower Body", text(sub, R.id.cat_name));
        RecyclerView grid = sub.findViewById(R.id.subcat_recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Lunges", text(holder(grid, 1), R.id.sub_cat_name));
        sub.findViewById(R.id.back).performClick();
        assertTrue(sub.isFinishing());
    }

    @Test
    public void exerciseOpensDetailsAtItsPageAndTitleFollowsSwipes() {
        // Category 0, exercise 1: the pager must open on index 1, and the title comes from the
        // passed name list.
        ExerciseDetails details = details(0, 1);
        ViewPager pager = details.findViewById(R.id.exercise_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Burpees", text(details, R.id.exe_name));
        assertTrue(text(page(pager, 0), R.id.txt_steps).startsWith("From standing, squat"));
        // Changing the page fires onPageSelected, the only place the title is updated after
        // creation.
        pager.setCurrentItem(2);
        assertEquals("Mountain Climbers", text(details, R.id.exe_name));
        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void emptyBenefitHidesBenefitCard() {
        ViewPager pager = details(11, 1).findViewById(R.id.exercise_pager);
        // The test expects exercise 1 of category 11 to have an empty benefit field, which the
        // loader keeps, and its card to be hidden.
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.card2).getVisibility());
        // Shift -1 is the page left of the one in view, exercise 0 of the same category, whose
        // benefit is filled.
        View armRaises = page(pager, -1);
        assertEquals(View.VISIBLE, armRaises.findViewById(R.id.card2).getVisibility());
        assertFalse(text(armRaises, R.id.txt_benefit).isEmpty());
    }

    @Test
    public void weightLossExerciseShowsWeightLossDataAndDetailsResetFlag() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_weight_loss).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(R.id.weightloss_recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("High Knees", text(holder(grid, 1), R.id.sub_cat_name));
        tap(grid, 1);
        // The tap sets the static flag that makes ExerciseDetails read the weight-loss table.
        assertTrue(WeightLossFragment.weightloss);

        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(1, it.getIntExtra("sid", -1));
        // The controller is kept so that destroy can run onDestroy, which clears the flag.
        var controller = Robolectric.buildActivity(ExerciseDetails.class, it).setup();
        assertEquals("High Knees", text(controller.get(), R.id.exe_name));
        ViewPager pager = controller.get().findViewById(R.id.exercise_pager);
        assertTrue(text(page(pager, 0), R.id.txt_steps).startsWith("Run in place"));
        controller.destroy();
        assertFalse(WeightLossFragment.weightloss);
    }

    /** Opens the category at position cat as its adapter does, then taps exercise sid in it. */
    private ExerciseDetails details(int cat, int sid) {
        // ExerciseDetails reads SubExerciseActivity.position for its category, so the sub activity
        // is created before the details are built.
        Intent open = new Intent().putExtra("position", cat);
        SubExerciseActivity sub = Robolectric.buildActivity(SubExerciseActivity.class, open).setup().get();
        tap(sub.findViewById(R.id.subcat_recycler_view), sid);
        Intent it = shadowOf(sub).getNextStartedActivity();
        assertEquals(ExerciseDetails.class.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(ExerciseDetails.class, it).setup().get();
    }

    private static View holder(RecyclerView rv, int pos) {
        ShadowLooper.idleMainLooper();
        // An exact 1080 by 4000 size and a layout pass bind the view holders. A position outside
        // that height has no holder, and the lookup below returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void tap(RecyclerView rv, int pos) {
        holder(rv, pos).performClick();
    }

    /** The pager's page shift pages right of the one in view (0: the page in view). */
    private static View page(ViewPager pager, int shift) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The match assumes pages sit one pager width apart, as with no page margin. With a
            // width of 1080 and page 1 in view, scrollX is 1080, so shift 0 matches left 1080 and
            // shift -1 matches left 0.
            if (child.getLeft() == pager.getScrollX() + shift * pager.getWidth()) return child;
        }
        throw new AssertionError("no page " + shift);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
