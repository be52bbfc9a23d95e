/*
 * Shows a list of category images, each an image resource loaded through Glide, and opens
 * SubExerciseActivity for the tapped one. A tap plays a shake animation. When it ends, an
 * interstitial ad is requested, and the activity starts with the tapped position once the ad is
 * closed or fails to show. Entry animations run when view holders are created, not on each bind.
 */
package com.example.intex_pc.dailyexercise.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.intex_pc.dailyexercise.Activities.SubExerciseActivity;
import com.example.intex_pc.dailyexercise.R;

import paradva.nikunj.nikads.view.handling.Base_am_interstial_new;
import paradva.nikunj.nikads.view.i.InterstialListner;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    /**
     * Drawable resource ids, one per category; the array length is the item count and the index is
     * the position passed on.
     */
    public Integer[] categorylist;

    /**
     * Highest position animated by setAnimation; starting at -1 lets position 0 animate first.
     */
    int lastPosition = -1;
    Context context;
    /**
     * Created once per adapter and reused for every tap.
     */
    Base_am_interstial_new baseAmInterstialNew;

    public CategoryAdapter(Context context, Integer[] categorylist) {
        this.context = context;
        this.categorylist = categorylist;
        baseAmInterstialNew = new Base_am_interstial_new(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View data = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categories_list, viewGroup, false);
        return new MyViewHolder(data);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The placeholder drawable shows until the resource is loaded; crossFade blends the loaded
        // image in.
        Glide.with(context).load(categorylist[position]).placeholder(R.drawable.img).crossFade().into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                holder.itemView.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        
                        // The intent is built before the ad request so both ad callbacks start the
                        // same screen with the tapped position.
                        final Intent intent = new Intent(context, SubExerciseActivity.class);
                        intent.putExtra("position", position);
                        baseAmInterstialNew.ShowInterstial(new InterstialListner() {
                            @Override
                            public void onAdCloseClick() {
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdFailedClick() {
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdInstallClick() {

                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return categorylist.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public MyViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.cat_img);
            // Runs when the holder is created, so recycled holders do not replay it.
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_animation_from_bottom));
        }
    }

    private void setAnimation(View v, int pos) {
        // Animates only positions beyond the highest seen, so after position 5 has animated,
        // scrolling back over 0 to 4 plays nothing.
        if (pos > lastPosition) {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_animation_from_top));
            lastPosition = pos;
        }
    }

    public void setFadeAnimation(View v) {
        // Fades from fully transparent to opaque over 500 ms.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        v.startAnimation(anim);
    }
}
