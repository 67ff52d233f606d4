/*
 * Builds a round dial from a centred image with a larger ArcSeekBar laid over it. The arc starts
 * at 135 degrees and sweeps 270, which leaves a 90-degree gap, and the percent text is hidden.
 * Every size and margin is a fraction of App.w, so the dial scales with that value.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.bassboost

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout

import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.view.customview.circleSeekbar.ArcSeekBar

@SuppressLint("ViewConstructor")
class ViewCircleSeekbarBassboos(context: Context) : RelativeLayout(context) {
    lateinit var imgCenter: ImageView

    /**
     * Assigned in init below.
     */
    lateinit var circleSeekbar: ArcSeekBar

    init {
        imgCenter = ImageView(context)
        imgCenter.scaleType = ImageView.ScaleType.FIT_XY
        imgCenter.setImageResource(R.drawable.icon_center_circle_seekbar)
        circleSeekbar = ArcSeekBar(context)
        circleSeekbar.isBitmap = true
        // Stroke width is a hundredth of App.w; for example, App.w = 1000 gives a stroke of 10.
        circleSeekbar.setmStrokeWidth(App.w / 100f)
        circleSeekbar.setmStartAngle(135)
        circleSeekbar.setmSweepAngle(270)
        circleSeekbar.isShowPercentText = false
        val padding = 2 * App.w / 100
        setPadding(padding, padding, padding, padding)
        // With App.w = 1000 the padding is 20 on each side, the image is 340×340 and the arc is
        // 440×440. When the parent wraps this view's content, the layout is 480 wide, so the image
        // centred by CENTER_IN_PARENT and the top-left arc share one centre.
        var layoutParams = LayoutParams(34 * App.w / 100, 34 * App.w / 100)
        layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE)

        // The image is added first so the arc, added after it, is drawn on top.
        addView(imgCenter, layoutParams)
        addView(circleSeekbar, 44 * App.w / 100, 44 * App.w / 100)
    }


}
