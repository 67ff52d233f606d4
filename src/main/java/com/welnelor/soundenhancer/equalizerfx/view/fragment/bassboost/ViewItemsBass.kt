/*
 * Stacks one effect's controls in a vertical column centred horizontally: a switch image, then the
 * circular dial, then the name label. The switch starts out showing the on drawable, and the real
 * state is pushed in through onOffSw. The fields are public so the parent can attach click and
 * change listeners straight to imgSw and to the dial's seekbar.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.bassboost

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil

@SuppressLint("ViewConstructor")
class ViewItemsBass(context: Context, var name: String) : LinearLayout(context) {

    /**
     * Assigned in init below.
     */
    lateinit var imgSw: ImageView
    lateinit var viewCircleSeekbarBassboos: ViewCircleSeekbarBassboos
    lateinit var tvName: TextView

    init {
        imgSw = ImageView(context)
        imgSw.setImageResource(R.drawable.icon_sw_on)
        viewCircleSeekbarBassboos = ViewCircleSeekbarBassboos(context)
        tvName = TextView(context)
        // The text size is 3.89% of App.w, so App.w = 1000 gives 38.9. The !! throws if
        // Util.fontRegular is still null when the view is built.
        TextViewUtil.setTvAll(tvName, 3.89f * App.w / 100, Util.fontRegular!!, Color.WHITE)
        tvName.text = name
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // With App.w = 1000 the switch is 150×90, and the dial gets a 90 margin above it and 50
        // below.
        addView(imgSw, 15 * App.w / 100, 9 * App.w / 100)

        var layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 9 * App.w / 100, 0, 5 * App.w / 100)

        addView(viewCircleSeekbarBassboos, layoutParams)
        addView(tvName, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }


    /**
     * Only swaps the drawable; dimming the item, locking the dial and storing the state are left
     * to the caller.
     */
    fun onOffSw(isCheck: Boolean) {
        if (isCheck)
            imgSw.setImageResource(R.drawable.icon_sw_on)
        else
            imgSw.setImageResource(R.drawable.icon_sw_off)
    }

}
