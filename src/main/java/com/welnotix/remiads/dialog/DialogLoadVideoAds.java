/*
 * Shows a card offering two choices, a premium button and a watch-video row, and reports the
 * chosen one through the DialogAdsResult given to the constructor. onCreate builds the layout in
 * code, and every size is derived from the screen width in pixels. Each choice first cancels the
 * dialog and then calls its callback, onPremium or onPlayVideo. The dialog stays cancelable, so
 * the back key closes it without either callback. The constructor also sets stable-layout and
 * sticky-immersive system UI flags and registers a listener that applies them again.
 */
package com.welnotix.remiads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnotix.remiads.R;
import com.welnotix.remiads.itf.DialogAdsResult;

/**
 * dialog cho user chọn mua premium hoặc xem video quảng cáo
 */
public class DialogLoadVideoAds extends Dialog {

    /**
     * Receives one call per tap on either choice, made after cancel() has been requested.
     */
    private final DialogAdsResult dialogResult;

    public DialogLoadVideoAds(Context context, DialogAdsResult dialogAdsResult) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // These flags are set before any content exists; the listener registered next re-applies
        // the same pair later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = getWindow().getDecorView();
        // Whenever a visibility change arrives with the FULLSCREEN bit clear, the listener sets
        // the stable-layout and sticky-immersive flags again.
        decorView.setOnSystemUiVisibilityChangeListener(
                visibility -> {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                });
        this.dialogResult = dialogAdsResult;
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
        // The card is 72% of the screen width: 777px at 1080px.
        llMain.addView(llContent, width * 72 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);

        setContentView(llMain);

        // Shared spacing unit, 43px at 1080px; the other gaps are fractions or multiples of it,
        // such as margin/6 = 7px under the title.
        int margin = width / 25;
        llContent.setBackground(bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextView tvTitle = new TextView(getContext());
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        // Bold is layered on the view's current typeface; tvPro and tvWatch later reuse this title
        // typeface.
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        tvTitle.setText(R.string.title_ads_video);
        // One line stops the title from wrapping inside the fixed-width card.
        tvTitle.setSingleLine();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin / 6);
        llContent.addView(tvTitle, lp);

        TextView tvContent = new TextView(getContext());
        tvContent.setTextColor(Color.BLACK);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.3f / 100);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setText(R.string.content_ads_video);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin * 2 / 3, margin, margin * 3 / 2);
        llContent.addView(tvContent, lp);

        // Both choice rows share this height, 13% of the width (140px at 1080px).
        int height = width * 13 / 100;
        TextView tvPro = new TextView(getContext());
        tvPro.setBackgroundResource(R.drawable.bg_tv_pro);
        tvPro.setTextColor(Color.WHITE);
        tvPro.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        tvPro.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        tvPro.setText(R.string.premium);
        tvPro.setGravity(Gravity.CENTER);
        // cancel() is requested before onPremium is called, so the callback runs while the dialog
        // is already closing.
        tvPro.setOnClickListener(v -> {
            cancel();
            dialogResult.onPremium();
        });
        // The button spans the card minus the side margins.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.setMargins(margin, margin / 2, margin, margin);
        llContent.addView(tvPro, lp);


        // The video icon is a square of 6% of the width, 64px at 1080px.
        int iconSize = width * 6 / 100;
        LinearLayout llContentWatch = new LinearLayout(getContext());
        llContentWatch.setOrientation(LinearLayout.HORIZONTAL);
        llContentWatch.setGravity(Gravity.CENTER);
        // Side padding plus centre gravity keep the icon and label centred as one group inside the
        // row.
        llContentWatch.setPadding(margin, 0, margin, 0);
        llContentWatch.setBackgroundResource(R.drawable.bg_tv_watch);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.setMargins(margin, 0, margin, margin);
        llContent.addView(llContentWatch, lp);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.ic_video_ads);
        llContentWatch.addView(icon, iconSize, iconSize);

        TextView tvWatch = new TextView(getContext());
        tvWatch.setText(R.string.watch_video);
        tvWatch.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        tvWatch.setTextColor(Color.WHITE);
        tvWatch.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.4f / 100);
        // Half a margin of left padding separates the label from the icon.
        tvWatch.setPadding(margin / 2, 0, 0, 0);
        llContentWatch.addView(tvWatch, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The listener sits on the row container, and the icon and label are not made clickable,
        // so a tap anywhere in the row picks the video choice.
        llContentWatch.setOnClickListener(v -> {
                    cancel();
                    dialogResult.onPlayVideo();
                }
        );

    }

    /**
     * The corner radius is 1/20 of the screen width (54px at 1080px) and does not depend on the
     * card's own size.
     */
    private GradientDrawable bgLayout(Context context, int color) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(context.getResources().getDisplayMetrics().widthPixels * 4f / 80);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
}
