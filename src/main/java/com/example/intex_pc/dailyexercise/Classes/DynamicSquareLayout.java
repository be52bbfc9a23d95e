/*
 * Provides a RelativeLayout whose height is forced to equal the width it is offered.
 */
package com.example.intex_pc.dailyexercise.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class DynamicSquareLayout extends RelativeLayout {
    public DynamicSquareLayout(Context context) {
        super(context);
    }

    public DynamicSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures with the width spec on both axes so the layout stays square.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured as if the available height equaled the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The spec's size is used rather than the children's extent. For example, an exact or
        // at-most spec of 300px yields 300x300.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
