/*
 * An AppCompat text view that starts with white text; setupText applies a sans-serif weight, a
 * text size given as a percentage of the screen width and an optional shadow in one call.
 */
package com.welnotix.remiads.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class TextW extends AppCompatTextView {

    public TextW(Context context) {
        super(context);
        setTextColor(Color.WHITE);
    }

    public TextW(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
    }

    public TextW(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(Color.WHITE);
    }

    /**
     * face is a font weight used only on API 28 and later; the second argument is the text size in
     * percent of the screen width (4.3 gives 46.44px at 1080px); a nonzero radius adds a shadow
     * shifted by width/200 on both axes, 5.4px at 1080px.
     */
    public void setupText(int face, float width, float radius) {
        int w = getResources().getDisplayMetrics().widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setTypeface(Typeface.create(Typeface.SANS_SERIF, face, false));
        } else {
            setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, w * width / 100);
        if (radius != 0) {
            final TextPaint paint = getPaint();
            paint.setShadowLayer(radius, w / 200f, w / 200f, Color.parseColor("#30000000"));
        }
    }
}
