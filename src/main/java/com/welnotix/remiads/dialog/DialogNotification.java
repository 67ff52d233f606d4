/*
 * Shows an alert card with a title, a message and two stacked buttons: the action label given by
 * the caller and a fixed cancel label. The constructor resolves the three string resources once,
 * and onCreate builds the layout from them, sizing everything from the screen width. Both buttons
 * share one click handler that tells them apart by view id, reports onAction or onCancel through
 * DialogResult and then cancels the dialog. Back-press cancelling is turned off, so in this code
 * those two buttons are the only way to close it.
 */
package com.welnotix.remiads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.welnotix.remiads.R;

public class DialogNotification extends Dialog {

    /**
     * May be null; taps then close the dialog without any callback.
     */
    private final DialogResult dialogResult;

    private final String title;
    private final String content;
    private final String action;

    /**
     * title, content and action are string resource ids, resolved at once with context.getString.
     */
    public DialogNotification(Context context, int title, int content, int action, DialogResult dialogResult) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        this.dialogResult = dialogResult;
        this.title = context.getString(title);
        this.content = context.getString(content);
        this.action = context.getString(action);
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
        // The card is 72% of the screen width (777px at 1080px); there the margin below is 43px
        // and the title's top margin, margin*4/3, is 57px.
        llMain.addView(llContent, width * 72 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);

        setContentView(llMain);

        int margin = width / 25;
        llContent.setBackground(bgLayout(getContext(), Color.parseColor("#efffffff")));

        TextW tvTitle = new TextW(getContext());
        tvTitle.setTextColor(Color.BLACK);
        // Weight 600 at 4.3% of the width (46.44px at 1080px); a radius of 0 leaves the text
        // without a shadow.
        tvTitle.setupText(600, 4.3f, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin * 4 / 3, margin, margin / 6);
        llContent.addView(tvTitle, lp);
        tvTitle.setText(title);
        // A single line with marquee ellipsizing scrolls a long title, and setSelected(true) is
        // what starts the marquee.
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setSelected(true);

        TextW tvContent = new TextW(getContext());
        tvContent.setText(content);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setTextColor(Color.BLACK);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        tvContent.setupText(400, 3.3f, 0);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, 0, margin, margin * 4 / 3);
        llContent.addView(tvContent, lp);

        // divider
        llContent.addView(vDivider(), LinearLayout.LayoutParams.MATCH_PARENT, 1);
        TextW tvYes = new TextW(getContext());
        // onClick checks only for id 123, so any other id, including tvNo's 124, counts as cancel.
        tvYes.setId(123);
        tvYes.setupText(600, 4.3f, 0);
        tvYes.setTextColor(Color.parseColor("#3478f6"));
        tvYes.setText(action);
        tvYes.setOnClickListener(this::onClick);
        tvYes.setGravity(Gravity.CENTER);
        // Button height is 11.5% of the width cut down to an int: 124px at 1080px.
        llContent.addView(tvYes, LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 11.5f / 100));

        // divider
        llContent.addView(vDivider(), LinearLayout.LayoutParams.MATCH_PARENT, 1);
        TextW tvNo = new TextW(getContext());
        tvNo.setId(124);
        tvNo.setupText(400, 4.3f, 0);
        tvNo.setTextColor(Color.parseColor("#3478f6"));
        tvNo.setText(R.string.cancel);
        tvNo.setOnClickListener(this::onClick);
        tvNo.setGravity(Gravity.CENTER);
        llContent.addView(tvNo, LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 11.5f / 100));


    }

    /**
     * The callback runs before cancel() is requested, and cancel() runs even when dialogResult is
     * null.
     */
    private void onClick(View view) {
        if (dialogResult != null) {
            if (view.getId() == 123) {
                dialogResult.onAction();
            } else {
                dialogResult.onCancel();
            }
        }
        cancel();
    }

    /**
     * Returns a new view on each call because a View can have only one parent; callers add it at
     * full width and 1px high.
     */
    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }


    /**
     * Uses the same radius formula as DialogLoadVideoAds, giving 54px at 1080px.
     */
    private GradientDrawable bgLayout(Context context, int color) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(context.getResources().getDisplayMetrics().widthPixels * 4f / 80);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
}
