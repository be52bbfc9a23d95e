package com.example.intex_pc.dailyexercise;

import android.content.Context;

/**
 * Helper the list adapters build with their context; it only keeps the context.
 */
public class Util {

    /**
     * This field is package-private, so only this package reads it.
     */
    Context context;

    public Util(Context context) {
        this.context = context;
    }
}
