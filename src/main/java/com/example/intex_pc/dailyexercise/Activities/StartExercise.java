/*
 * Runs a guided workout screen: a 15-second ready countdown, then exercise and break phases that
 * take turns over a list loaded from the database, ending in a finish dialog. The lists of names,
 * times, GIF file names and info text are filled once in onCreate, from either the weight-loss
 * workout or the category passed as the catid extra, and nextid walks through them. Each phase
 * change cancels the running MyCounter, swaps the visible views, starts a new counter, plays a
 * sound through setMedia and then speaks the phase through text-to-speech. The Next label's text,
 * skip or done, decides which phase follows, both when it is tapped and when the counter ends.
 */
package com.example.intex_pc.dailyexercise.Activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.intex_pc.dailyexercise.Classes.DatabaseHelper;
import com.example.intex_pc.dailyexercise.Fragments.WeightLossFragment;
import com.example.intex_pc.dailyexercise.R;
import com.timqi.sectorprogressview.SectorProgressView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import paradva.nikunj.nikads.view.RateDialog;
import paradva.nikunj.nikads.view.i.DialogClicker;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class StartExercise extends AppCompatActivity implements View.OnClickListener,TextToSpeech.OnInitListener {

    ImageView backimg,info;
    GifImageView exerciseimg;
    TextView text,time,next,no_of_exe;
    /**
     * nextid is the index of the exercise the next exercise phase will show, and it equals
     * namearray.size() once the last one has started. exeno is the 1-based number shown in the
     * counter text. pos is the index the info dialog uses; it advances at each break, so it
     * matches the exercise on screen.
     */
    int nextid=0,exeno=1,pos=0;
    /**
     * Parallel lists: one index refers to one exercise's name, listed time, GIF file name in the
     * cache directory and info text.
     */
    ArrayList<String> namearray,timearray,gifarray,infoarray;
    SharedPreferences sp;
    boolean isttsvoice,issound,ischange;
    AnimatorSet set;
    private TextToSpeech tts;
    CountDownTimer timer;
    private MediaPlayer mediaPlayer;
    SectorProgressView sectorProgressView;
    LottieAnimationView lottieAnimationView;
    /**
     * lesstime holds the whole length in seconds of the current ready or break countdown.
     * MyCounter shows it before the first tick and uses it as the denominator for the progress
     * sector.
     */
    int catid,lesstime;
    final long startTime = 15;
    /**
     * Seconds; onCreate replaces both with the break_time and workout_time settings, which use
     * these same defaults.
     */
    long resttime=30,workouttime=60;
    /**
     * isfinish is true while the finish dialog is up; it changes what speakOut says and stops the
     * rate dialog from closing the activity. exercisetime tells MyCounter whether the running
     * countdown is an exercise or a ready/break one.
     */
    boolean isfinish=false,exercisetime=false;
    DatabaseHelper dbhelper=null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Keeps the display on for the whole workout, since the user may not touch the screen
        // while a countdown runs.
        getWindow().addFlags(WindowManager
                .LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alaram_notification);
        setContentView(R.layout.activity_start_exercise);

        exerciseimg= findViewById(R.id.img_exe);
        backimg= findViewById(R.id.back);
        info= findViewById(R.id.information);
        text= findViewById(R.id.txt_ready);
        time= findViewById(R.id.timer);
        next= findViewById(R.id.txt_next);
        no_of_exe= findViewById(R.id.exe_no);
        sectorProgressView= findViewById(R.id.sectorprogress);
        lottieAnimationView= findViewById(R.id.animation_view);


        sp=getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

        isttsvoice=sp.getBoolean("voice_guide",true);
        issound=sp.getBoolean("sound",true);
        ischange=sp.getBoolean("change_exercise",false);
        resttime= sp.getLong("break_time",30);
        workouttime= sp.getLong("workout_time",60);




        // The speech engine starts asynchronously; onInit is called back when it is ready and
        // speaks the current phase.
        tts = new TextToSpeech(this, this);
        catid=getIntent().getIntExtra("catid",0);
        nextid=0;




        namearray=new ArrayList<>();
        timearray=new ArrayList<>();
        gifarray=new ArrayList<>();
        infoarray=new ArrayList<>();

        // The static flag from WeightLossFragment picks the data source; onDestroy clears it
        // again.
        if (WeightLossFragment.weightloss){
            getWeightlossdata();
        }else {
            getdata(catid);
        }

        // The info button is shown only during exercise phases: ExerciseLayout shows it and
        // BreakLayout hides it.
        info.setVisibility(View.GONE);

        lesstime=(int) startTime;//initial "ready" countdown

        // 15 * 1000 = 15000 ms, ticking every 200 ms. exercisetime is still false, so this counts
        // as a ready/break countdown and drives the progress sector.
        timer = new MyCounter(lesstime*1000,200);
        timer.start();

        // Loaded once, then retargeted to the Next label and restarted at each transition to play
        // the flip.
        set = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(),R.animator.flip_layout);

        next.setOnClickListener(this);
        backimg.setOnClickListener(this);
        info.setOnClickListener(this);

    }

    /*------------- Method to initialize text to speech----------------*/
    @Override
    public void onInit(int status) {
        // Speaks only if US English is available and voice guidance is on; a missing or
        // unsupported language leaves speech silent.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            } else {
                if(isttsvoice)
                    speakOut();
                else
                    tts.stop();
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }


    /*------------- Method to speak the current state or exercise name----------------*/
    private void speakOut() {

        // The spoken line is chosen from the label on screen. The ready and break texts are read
        // as they are; any other label is an exercise name, read after the do-exercise prefix.
        if(isfinish==true){
            tts.speak(getResources().getString(R.string.congratulation_txt1),TextToSpeech.QUEUE_FLUSH,null);
        }else {
            String str = text.getText().toString();

            if (str.equals(getResources().getString(R.string.ready))){

                tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);

            }else if(str.equals(getResources().getString(R.string.take_break_txt))){

                tts.speak(str,TextToSpeech.QUEUE_FLUSH,null);

            }else {

                tts.speak(getResources().getString(R.string.do_exercise_txt)+text.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);

            }
        }


    }

    /*------------- get required exercises data from database----------------*/
    public void getdata(int id) {

        dbhelper=new DatabaseHelper(this);
        // catid is a 0-based list position, while the subcategory query takes id+1. Columns 2, 4,
        // 3 and 5 give the name, listed time, GIF file name and info. An empty result leaves every
        // list empty, so nextid 0 already equals the size and the first transition goes straight
        // to finishwork.
        Cursor cursor = dbhelper.getSubCategory(id+1);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                namearray.add(cursor.getString(2));
                timearray.add(cursor.getString(4));
                gifarray.add(cursor.getString(3));
                infoarray.add(cursor.getString(5));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbhelper.close();
    }
    /*------------- get exercises data for weight loss----------------*/
    public void getWeightlossdata() {

        dbhelper=new DatabaseHelper(this);

        // Reads the same four values as getdata, from columns one lower (1, 3, 2, 4) in the
        // weight-loss query.
        Cursor cursor = dbhelper.getWeightlossWorkout();
        cursor.moveToFirst();

        if (cursor.moveToFirst()) {
            do {
                namearray.add(cursor.getString(1));
                timearray.add(cursor.getString(3));
                gifarray.add(cursor.getString(2));
                infoarray.add(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbhelper.close();
    }
    /*------------- onclick listeners----------------*/
    @Override
    public void onClick(View v) {
        switch (v.getId()){


            case R.id.txt_next:

                NextLayout();
                break;

            case R.id.back:
                onBackPressed();
                break;


            case R.id.information:

                // The info dialog opens only after the bounce animation ends, and it shows the
                // exercise at pos.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                info.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation anim){  }

                    @Override
                    public void onAnimationRepeat(Animation anim) {   }

                    @Override
                    public void onAnimationEnd(Animation anim)
                    {
                        ExerciseInfo(pos);
                    }
                });




                break;
        }
    }

    /*------------- Move to next layout----------------*/
    public void NextLayout(){

        set.setTarget(next);
        set.start();

        // Once nextid reaches the list size the last exercise has started, so the tap ends the
        // workout instead of starting a break. With 3 exercises, nextid is 3 after the third
        // ExerciseLayout, and the next press finishes.
        if(nextid!=namearray.size()) {

            // Skip on a ready or break screen leads to the next exercise; done on an exercise
            // screen leads to a break.
            if (next.getText().equals(getResources().getString(R.string.skip_txt))) {
                 ExerciseLayout();

            } else if (next.getText().equals(getResources().getString(R.string.done_txt))) {

              BreakLayout();

            }
        }else {
            timer.cancel();
            isfinish=true;
            finishwork();
        }
    }

    /*------------- Move to Exercise layout----------------*/

    public void ExerciseLayout(){

        // The running countdown is cancelled first; otherwise its onFinish would later fire a
        // second transition.
        timer.cancel();

        exerciseimg.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.GONE);
        sectorProgressView.setVisibility(View.GONE);
        info.setVisibility(View.VISIBLE);

        no_of_exe.setText(exeno+" / "+namearray.size());

        // The constructor runs before exercisetime is set, so it may write lesstime into the timer
        // text; the setText of the listed time below replaces it.
        timer = new MyCounter(workouttime*1000,200);
        exercisetime=true;
        timer.start();

        time.setText(timearray.get(nextid));
        text.setText(namearray.get(nextid));
        setgif(gifarray.get(nextid),exerciseimg);
        next.setText(getResources().getString(R.string.done_txt));

        // Speech for the new exercise is started from setMedia after the label is set above,
        // because speakOut reads that label.
        setMedia(R.raw.whistle);

        // Both counters advance only after the current index has been used to fill the views.
        exeno++;
        nextid++;
    }

    /*------------- Move to Break layout ----------------*/
    public void BreakLayout(){

        timer.cancel();
        exerciseimg.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        sectorProgressView.setVisibility(View.VISIBLE);

        no_of_exe.setText(getResources().getString(R.string.break_txt));
        info.setVisibility(View.GONE);

        lesstime= (int) resttime;

        timer = new MyCounter(resttime*1000,200);
        exercisetime=false;

        timer.start();

        text.setText(getResources().getString(R.string.take_break_txt));
        next.setText(getResources().getString(R.string.skip_txt));
        setMedia(R.raw.ding);
        // pos now equals nextid, the exercise that the following exercise phase will show, so an
        // info dialog opened then matches it.
        pos++;



    }

    /*------------- apply sound when move to next layout  ----------------*/

    public void setMedia(int id){

        // A new player is created on each phase change; the one before it is released, and the
        // field keeps the latest one for onDestroy.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(getApplicationContext(),  id);
        mediaPlayer.setLooping(false);
        // With sound on, speech waits for the clip's completion so the two do not overlap. With
        // sound off, the clip is stopped and speech starts at once.
        if(issound){
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(isttsvoice)
                        speakOut();
                    else
                        tts.stop();
                }
            });

        }
        else {
            mediaPlayer.stop();
            if(isttsvoice)
                speakOut();
            else
                tts.stop();
        }
    }

    /*------------- Congratulation dailog appear when all exercise finished ----------------*/
    public void finishwork(){

        // isfinish is already true here, so the speech after the ding is the congratulation line.
        setMedia(R.raw.ding);
        final Dialog dialog = new Dialog(StartExercise.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.finish_layout);
        // Not cancelable: the only way out is the OK image, whose bounce end clears isfinish and
        // finishes the activity.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        final ImageView ok = dialog.findViewById(R.id.animation_view);

        final TextView con_text = dialog.findViewById(R.id.con_txt);
        final TextView txt_finish = dialog.findViewById(R.id.txt);

        dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        dialog.show();
        // The rate dialog opens over the finish dialog; while isfinish is true its buttons do not
        // finish the activity.
        showratedailog();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                ok.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation anim){  }

                    @Override
                    public void onAnimationRepeat(Animation anim) {   }

                    @Override
                    public void onAnimationEnd(Animation anim)
                    {
                        isfinish=false;
                        dialog.dismiss();
                        finish();

                    }
                });



            }
        });

    }

    /*------------- Exercise information dailog ----------------*/

    public void ExerciseInfo(int i){

        // i indexes the parallel lists. The GIF is loaded into the dialog's own view after show.
        Dialog dialog = new Dialog(this,R.style.info_dialog);
        dialog.setTitle(namearray.get(i));
        dialog.setContentView(R.layout.info_layout);
        dialog.getWindow().setWindowAnimations(R.style.InfoDialogAnimation);

        GifImageView exeimg=dialog.findViewById(R.id.exeimg);
        TextView exeinfo=dialog.findViewById(R.id.txt_info);

        dialog.show();

        setgif(gifarray.get(i),exeimg);

        exeinfo.setText(infoarray.get(i));

    }

    /*------------- Load gif from cache into GifImageView ----------------*/
    public void setgif(String str,GifImageView imgview) {

        // The GIF is read by its stored name from the app cache directory. A missing or unreadable
        // file is only logged, and the view keeps its current image.
        File baseFile = new File(getCacheDir() + File.separator + str);
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(baseFile);
            BufferedInputStream bufferedInputStream = new
                    BufferedInputStream(inputStream);
            GifDrawable gifFromStream = new GifDrawable(bufferedInputStream);
            // The drawable of the exercise shown before is released first.
            if (imgview.getBackground() instanceof GifDrawable)
                ((GifDrawable) imgview.getBackground()).recycle();
            imgview.setBackground(gifFromStream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    private InputStream Decryptstream(String str) {
        InputStream inputstream;
        CipherInputStream cipherInputStream = null;
        String key_for_encryption="REPLACE_WITH_32_BYTE_AES_KEY_000";
        try {
            inputstream = getAssets().open(str);
            SecretKeySpec aes = new SecretKeySpec(key_for_encryption.getBytes(),"AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, aes);
            cipherInputStream = new CipherInputStream(inputstream, c);

            Log.e("input stream", "decrypt: "+cipherInputStream );

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return cipherInputStream;

    }


    /*------------- Dailog appear when click on back button ----------------*/



    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so the activity is not finished here. Yes opens the
        // rate dialog, whose buttons finish the activity because isfinish is false; No only closes
        // the popup.
        final Dialog exitpopup;
        exitpopup = new Dialog(StartExercise.this);

        exitpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitpopup.setContentView(R.layout.compelete_exercise_layout);
        exitpopup.getWindow().setBackgroundDrawableResource(R.color.transparent);
        exitpopup.setCancelable(false);
        exitpopup.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        exitpopup.show();
        Button btn_yes = exitpopup.findViewById(R.id.yes_btn);
        Button btn_no = exitpopup.findViewById(R.id.no_btn);
        TextView txt_msg=exitpopup.findViewById(R.id.msg);
        txt_msg.setText(getResources().getString(R.string.quit_msg));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showratedailog();
                exitpopup.dismiss();

            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitpopup.dismiss();
            }
        });
    }

    /*------------- Dailog asking to complete the exercise when workout time ends ----------------*/


    private void FinishExerciseDailog() {

        // Shown when an exercise countdown ends and the change_exercise setting is off. Yes plays
        // the flip and moves to a break. No starts a fresh full workout countdown for the same
        // exercise, since the old one has already finished.
        final Dialog popup = new Dialog(StartExercise.this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.compelete_exercise_layout);
        popup.getWindow().setBackgroundDrawableResource(R.color.transparent);
        popup.setCancelable(false);
        popup.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        popup.show();

        Button btn_yes = popup.findViewById(R.id.yes_btn);
        Button btn_no = popup.findViewById(R.id.no_btn);
        TextView txt_msg=popup.findViewById(R.id.msg);
        txt_msg.setText(getResources().getString(R.string.complete_exercise_msg));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                set.setTarget(next);
                set.start();
                BreakLayout();
                popup.dismiss();

            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                timer = new MyCounter(workouttime*1000,200);
                exercisetime=true;
                timer.start();

                popup.dismiss();
            }
        });
    }

    /*------------- countdown timer ----------------*/

    public class MyCounter extends CountDownTimer {

        /**
         * The flags belong to each counter instance. Each announcement is spoken at most once in a
         * countdown, even though several 200 ms ticks fall in the same second, and every new
         * counter re-arms them.
         */
        boolean sec_0=false,sec_1 = false,sec_2 = false,sec_3 = false,sec_10 = false;

        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture,
                    countDownInterval);

            // Shows the full count before the first tick. During exercise phases the timer text
            // holds the exercise's listed time instead.
            if (!exercisetime){
                time.setText(""+lesstime);

            }

        }

        @Override
        public void onFinish() {

            System.out.println("Timer Completed.");

            // Branches the same way as NextLayout when time runs out, except that an ended
            // exercise goes directly to a break only when the change_exercise setting is on.
            if(nextid!=namearray.size()) {

                if (next.getText().equals(getResources().getString(R.string.skip_txt))) {

                    set.setTarget(next);
                    set.start();
                    ExerciseLayout();


                } else if (next.getText().equals(getResources().getString(R.string.done_txt))) {

                    if(ischange){
                        set.setTarget(next);
                        set.start();
                        BreakLayout();

                    }else
                        FinishExerciseDailog();


                }
            }else {
                timer.cancel();
                isfinish=true;
                finishwork();
            }



        }



        @Override
        public void onTick(long millisUntilFinished) {

            if (exercisetime){
                if(isttsvoice) {

                    // Integer seconds: every value from 10999 ms down to 10000 ms gives 10, so
                    // only the flag prevents repeats.
                    if (millisUntilFinished / 1000 == 10) {
                        if (!sec_10) {
                            sec_10 = true;
                            tts.speak("10 Seconds Left", TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                }
                else {
                    tts.stop();
                }
            }
            else {


                // Ready and break phases show the remaining seconds and shrink the sector;
                // exercise phases leave the timer text alone.
                time.setText("" + millisUntilFinished / 1000);
                sectorProgressView.setVisibility(View.VISIBLE);
                // With 12 seconds left of a 30-second break, 12*100/30 = 40 percent; integer
                // division rounds down.
                sectorProgressView.setPercent((millisUntilFinished / 1000)*100/lesstime);
                sectorProgressView.setStartAngle(0);


            }

            // When voice guidance is on, 3, 2, 1 and 0 are spoken in every phase, each once per
            // counter.
            if(isttsvoice) {
                if (millisUntilFinished / 1000 == 3) {
                    if (!sec_3) {
                        sec_3 = true;
                        tts.speak("3", TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
                else if (millisUntilFinished / 1000 == 2) {
                    if (!sec_2) {
                        sec_2 = true;
                        tts.speak("2", TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
                else if (millisUntilFinished / 1000 == 1) {
                    if (!sec_1) {
                        sec_1 = true;
                        tts.speak("1", TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
                else if (millisUntilFinished / 1000 == 0) {
                    if (!sec_0) {
                        sec_0 = true;
                        tts.speak("0", TextToSpeech.QUEUE_FLUSH, null);
                    }
                }

            }else
                tts.stop();


            System.out.println("Timer  : " + (millisUntilFinished / 1000));

        }
    }

    @Override
    protected void onDestroy()
    {
        if (tts != null)
        {
            tts.stop();
            tts.shutdown();
        }

        // Stops the countdown so that no further tick or finish callback runs after the screen is
        // destroyed.
        timer.cancel();
        if (mediaPlayer != null)
        {

            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();

        }
        // Reset so that the next launch reads category data unless the weight-loss screen sets the
        // flag again.
        WeightLossFragment.weightloss=false;

        super.onDestroy();

    }

    /*------------- Rate application dialog ----------------*/

    private void showratedailog() {

        final RateDialog rateDialog=new RateDialog();
        rateDialog.createRateDialog(StartExercise.this).setButtonListner(new DialogClicker() {
            @Override
            public void yesClicked() {

                // While the finish dialog is up (isfinish true), the rate buttons leave closing to
                // its OK image; otherwise, as after the back popup, they finish the activity.
                if(!isfinish)
                    finish();
            }

            @Override
            public void noClicked() {
                if(!isfinish)
                    finish();
            }


        }).show();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


}
