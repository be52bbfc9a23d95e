/*
 * Binds a weight-loss exercise list. Each row shows a name and a GIF loaded from the
 * cache-directory file named at the same position, and a tap opens ExerciseDetails. It works like
 * the sub category list but raises the static WeightLossFragment.weightloss flag before starting
 * the screen. getItemCount follows strarray, so gifstrarray must have at least as many entries.
 */
package com.example.intex_pc.dailyexercise.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.example.intex_pc.dailyexercise.Activities.ExerciseDetails;
import com.example.intex_pc.dailyexercise.Fragments.WeightLossFragment;
import com.example.intex_pc.dailyexercise.R;
import com.example.intex_pc.dailyexercise.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WeightLossAdapter extends RecyclerView.Adapter<WeightLossAdapter.MyViewHolder> {

    ArrayList<String> strarray;
    ArrayList<String> gifstrarray;
    Context context;
    Util util;

    public WeightLossAdapter(Context context, ArrayList<String> str, ArrayList<String> gifstr) {
        this.context = context;
        this.strarray = str;
        this.gifstrarray = gifstr;
    }

    @NonNull
    @Override
    public WeightLossAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the sub category list.
        View data = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_categories_list, parent, false);
        return new WeightLossAdapter.MyViewHolder(data);
    }

    @Override
    public int getItemCount() {
        return strarray.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Rebuilt on every bind.
        util = new Util(context);
        holder.subcatname.setText(strarray.get(position));

        String imgurl = gifstrarray.get(position);
        // The name is joined to the cache directory path, e.g. plank.gif gives
        // <cacheDir>/plank.gif.
        File f = new File(context.getCacheDir() + File.separator + imgurl);

            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(f);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                GifDrawable gifDrawable = new GifDrawable(bufferedInputStream);
                // The drawable of the row this holder showed before is released first.
                if (holder.subimg.getBackground() instanceof GifDrawable)
                    ((GifDrawable) holder.subimg.getBackground()).recycle();
                holder.subimg.setBackground(gifDrawable);
            } catch (FileNotFoundException e) {
                // On a missing or unreadable file the error is only printed, and the holder keeps
                // the GIF it had before.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        // Reattached on each bind so the click carries the current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ExerciseDetails.class);
                // Set before startActivity, so the flag is already true when the launched screen
                // starts; nothing here sets it back to false.
                WeightLossFragment.weightloss = true;
                it.putExtra("sid", position);
                it.putStringArrayListExtra("namearray", strarray);
                context.startActivity(it);
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        GifImageView subimg;
        TextView subcatname;

        public MyViewHolder(View itemView) {
            super(itemView);
            subimg = itemView.findViewById(R.id.sub_cat_image);
            subcatname = itemView.findViewById(R.id.sub_cat_name);
            // Runs once per holder creation, so rebinding a recycled holder does not replay it.
            itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fly_in_from_center));
        }
    }
}
