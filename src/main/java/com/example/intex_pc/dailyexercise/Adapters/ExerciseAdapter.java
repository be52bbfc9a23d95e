/*
 * Pages through exercises, one page per entry of giflist. Each page shows a GIF read from the app
 * cache directory, the step text and, when present, the benefit text. The three lists are read at
 * the same position, so strlist and benefitstr must be at least as long as giflist. Pages are
 * built in instantiateItem and torn down in destroyItem, which also releases the page's GIF.
 */
package com.example.intex_pc.dailyexercise.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.intex_pc.dailyexercise.R;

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

public class ExerciseAdapter extends PagerAdapter {

    LayoutInflater inflater;
    ArrayList<String> giflist;
    ArrayList<String> strlist;
    ArrayList<String> benefitstr;
    /**
     * Overwritten by every instantiateItem call, so these fields refer only to the page built most
     * recently, not necessarily the one on screen.
     */
    View layout;
    GifImageView eximg;
    TextView stepstxt, benefittxt;
    CardView cardView2;

    Context context;

    public ExerciseAdapter(Context context, ArrayList<String> giflist, ArrayList<String> str, ArrayList<String> benefit) {
        this.context = context;
        this.giflist = giflist;
        this.strlist = str;
        this.benefitstr = benefit;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return giflist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        layout = inflater.inflate(R.layout.details_of_exercise, container, false);

        eximg = layout.findViewById(R.id.exe_img);
        stepstxt = layout.findViewById(R.id.txt_steps);
        benefittxt = layout.findViewById(R.id.txt_benefit);
        cardView2 = layout.findViewById(R.id.card2);

        String imgurl = giflist.get(position);
        // The GIF name is resolved under the cache directory, e.g. a.gif gives <cacheDir>/a.gif;
        // the file must already be there.
        File f = new File(context.getCacheDir() + File.separator + imgurl);

        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(f);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            GifDrawable gifDrawable = new GifDrawable(bufferedInputStream);
            eximg.setBackground(gifDrawable);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        stepstxt.setText(strlist.get(position));
        // An empty benefit hides the whole card; visibility is set in both branches because the
        // card's state is not otherwise reset.
        if (benefitstr.get(position).equals("")) {
            cardView2.setVisibility(View.GONE);
        } else {
            cardView2.setVisibility(View.VISIBLE);
            benefittxt.setText(benefitstr.get(position));
        }


        // The page is added to the container and also returned as the key that isViewFromObject
        // compares.
        container.addView(layout, 0);
        return layout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The page's GIF drawable and the stream it reads are released with the page.
        Drawable gif = ((View) object).findViewById(R.id.exe_img).getBackground();
        if (gif instanceof GifDrawable)
            ((GifDrawable) gif).recycle();
    }

    /**
     * Opens an asset and wraps it in an AES-decrypting stream keyed by the bytes of the password
     * string; the key must be 16, 24 or 32 bytes, or init throws. Each listed exception is printed
     * and null is returned, so a caller must check for null. Plain "AES" leaves mode and padding
     * to the provider default.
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
