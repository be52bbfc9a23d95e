// Stand-in for the outside progress view library com.timqi.sectorprogressview (not served by any
// registry): a circle with a filled sector of percent * 3.6 degrees from the start angle.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SectorProgressView extends View {

    Paint bgpaint, fgpaint;
    RectF oval = new RectF();
    float percent, startangle;

    public SectorProgressView(Context context) {
        super(context);
        init();
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ignores the XML attributes, unlike the library view, which reads its colours, percent
        // and start angle from them.
        init();
    }

    private void init() {
        bgpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgpaint.setColor(0xFFE0E0E0);
        fgpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fgpaint.setColor(0xFFFF5722);
    }

    // Percent from 0 to 100.
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    // Degrees clockwise, 0 being the top.
    public void setStartAngle(float startAngle) {
        this.startangle = startAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        oval.set(0, 0, size, size);
        canvas.drawOval(oval, bgpaint);
        // Canvas angles start at three o'clock, so -90 puts 0 at the top.
        canvas.drawArc(oval, startangle - 90, percent * 3.6f, true, fgpaint);
    }
}
