/*
 * Lists the exercises of a sub category. Each row shows a name from strarray and a GIF read from
 * the cache-directory file named at the same position in gifstrarray. Binding decodes the GIF and
 * recycles the row's previous one. Tapping a row starts ExerciseDetails with the position as sid
 * and the full name list. getItemCount follows strarray, so gifstrarray must be at least as long.
 */
package com.example.intex_pc.dailyexercise.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.example.intex_pc.dailyexercise.Activities.ExerciseDetails;
import com.example.intex_pc.dailyexercise.R;
import com.example.intex_pc.dailyexercise.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {

    /**
     * Highest position animated by setAnimation; -1 lets position 0 animate first.
     */
    int lastPosition = -1;
    ArrayList<String> strarray;
    ArrayList<String> gifstrarray;
    Context context;
    Util util;
    String str;

    public SubCategoryAdapter(Context context, ArrayList<String> str, ArrayList<String> gifstr) {
        this.context = context;
        this.strarray = str;
        this.gifstrarray = gifstr;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View data = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sub_categories_list, viewGroup, false);
        return new MyViewHolder(data);
    }

    @Override
    public void onBindViewHolder(SubCategoryAdapter.MyViewHolder holder, final int position) {
        // A new Util is built on every bind.
        util = new Util(context);
        holder.subcatname.setText(strarray.get(position));

        String imgurl = gifstrarray.get(position);
        // The name is joined to the cache directory path, e.g. squat.gif gives
        // <cacheDir>/squat.gif; the file must exist for a GIF to show.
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
            // On a missing or unreadable file the error is only printed. The old drawable is then
            // not recycled, and the holder keeps the GIF of the row it showed before.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reattached on each bind so the click carries the position bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ExerciseDetails.class);
                it.putExtra("sid", position);
                // The whole name list travels with the tapped index.
                it.putStringArrayListExtra("namearray", strarray);
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return strarray.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView subcatname;
        GifImageView subimg;

        public MyViewHolder(View v) {
            super(v);
            subimg = v.findViewById(R.id.sub_cat_image);
            subcatname = v.findViewById(R.id.sub_cat_name);
            // Plays once when the holder is created; recycled holders are rebound without it.
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fly_in_from_center));
        }


    }

    private void setAnimation(View v, int pos) {
        // Only positions beyond the highest seen animate, so after reaching 5, scrolling back to 3
        // plays nothing.
        if (pos > lastPosition) {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fly_in_from_center));
            lastPosition = pos;
        }
    }

    public void setFadeAnimation(View v) {
        // Alpha goes from 0 to 1 over 500 ms.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        v.startAnimation(anim);
    }

    /**
     * Opens an asset and wraps it in an AES-decrypting stream keyed by the password string's
     * bytes, which must make a 16, 24 or 32 byte key. Any listed exception is printed and null is
     * returned instead of a stream.
     */
    private InputStream Decryptstream(String file) {

        String password = "YOUR_AES_KEY_PLACEHOLDER";
        try {
            InputStream fileInputStream = context.getAssets().open(file);
            SecretKeySpec k = new SecretKeySpec(password.getBytes(), "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, k);
            CipherInputStream cin = new CipherInputStream(fileInputStream, c);
            Log.e("input stream", "decrypt: " + cin);
            return cin;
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

        return null;
    }
}
