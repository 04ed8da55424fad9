// Stand-in for eu.gsottbauer.equalizerview.EqualizerView (served by no registry here): four solid
// bars that rise and fall while playing (a()) and rest low when stopped (f()).
package eu.gsottbauer.equalizerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class EqualizerView extends View {
    private static final int BARS = 4;
    private static final float LOW = 0.2f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] heights = new float[BARS];
    private int step;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step++;
            for (int i = 0; i < BARS; i++) {
                heights[i] = 0.55f + 0.45f * (float) Math.sin(step * 0.7 + i * 1.9);
            }
            invalidate();
            postDelayed(this, 120);
        }
    };

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF4081);
        Arrays.fill(heights, LOW);
    }

    /** Sets the bars moving. */
    public void a() {
        removeCallbacks(tick);
        post(tick);
    }

    /** Stops the bars and holds them low. */
    public void f() {
        removeCallbacks(tick);
        Arrays.fill(heights, LOW);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + barWidth, getHeight(), paint);
        }
    }
}
