// Stand-in for the outside number picker library com.shawnlin.numberpicker (not served by any
// registry): the framework NumberPicker with its range read from picker_min / picker_max.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        int min = a.getInt(R.styleable.NumberPicker_picker_min, getMinValue());
        int max = a.getInt(R.styleable.NumberPicker_picker_max, getMaxValue());
        a.recycle();
        // Max first, so the minimum never lies above the maximum in between.
        setMaxValue(max);
        setMinValue(min);
    }

    // Hands the change on from the framework listener with this picker as the source.
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
