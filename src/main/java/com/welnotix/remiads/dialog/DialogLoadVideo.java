/*
 * Shows a loading card with a title string above a spinning progress indicator, built in code when
 * the dialog is created. Every size is a fraction of the screen width in pixels, so the card
 * scales with the screen rather than with density. Back-press cancelling is off and there is no
 * button or callback, so whoever shows the dialog must dismiss it.
 */
package com.welnotix.remiads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnotix.remiads.R;

public class DialogLoadVideo extends Dialog {

    public DialogLoadVideo(Context context) {
        super(context);
        // The title feature has to be dropped before any content is set, which is why it happens
        // here, ahead of the setContentView in onCreate; the transparent window background leaves
        // only the rounded card visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int width = getContext().getResources().getDisplayMetrics().widthPixels;

        LinearLayout llMain = new LinearLayout(getContext());
        llMain.setGravity(Gravity.CENTER);

        LinearLayout llContent = new LinearLayout(getContext());
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setGravity(Gravity.CENTER_HORIZONTAL);
        // bgLayout halves the corner size it is given, so width/20 on a 1080px screen gives a 27px
        // radius.
        llContent.setBackground(bgLayout(Color.parseColor("#f1ffffff"), width / 20));
        // The card is half the screen wide.
        llMain.addView(llContent, width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

        setContentView(llMain);

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(R.string.ads_load);
        tvTitle.setTextColor(Color.parseColor("#454545"));
        // Numeric font weights need API 28; older devices fall back to the normal sans-serif
        // style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tvTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, 400, false));
        } else {
            tvTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        }
        // Text size is 4% of the screen width in raw pixels, so 43.2px at 1080px.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4 / 100f);
        int margin = width / 18;
        tvTitle.setPadding(0, margin, 0, width / 50);
        llContent.addView(tvTitle, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ProgressBar progressBar = new ProgressBar(getContext());
        // The spinner is a square of width/20 (54px at 1080px); the shared margin (60px there)
        // pads above the title and sits below the spinner.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 20, width / 20);
        lp.setMargins(0, 0, 0, margin);
        llContent.addView(progressBar, lp);


    }

    /**
     * Builds a solid rounded rectangle whose radius is half the value passed in.
     */
    private GradientDrawable bgLayout(int color, int cornerRadius) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius / 2f);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
}
