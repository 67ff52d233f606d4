/*
 * Builds one equalizer band column. It stacks an index label, a VerticalSeekbarCustom and a
 * frequency label vertically and centred, with an empty spacer view above and below the seekbar.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.equalizer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.view.customview.verticalseekbar.VerticalSeekbarCustom
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil

class ViewItemsSeekbar(context: Context) : LinearLayout(context) {
    lateinit var tvIndex: TextView
    lateinit var verticalSeekbar: VerticalSeekbarCustom
    lateinit var tvFrequency: TextView
    lateinit var view1: View
    lateinit var view2: View

    init {
        // Text size scales with App.w: for App.w = 1080 it is 1080 × 3.89 / 100 ≈ 42.0. The
        // frequency label below uses the same size.
        tvIndex =
            TextView(context).apply { TextViewUtil.setTvAll(this, App.w * 3.89f / 100, Util.fontRegular!!, -1) }
        verticalSeekbar = VerticalSeekbarCustom(context)
        tvFrequency =
            TextView(context).apply { TextViewUtil.setTvAll(this, App.w * 3.89f / 100, Util.fontRegular!!, -1) }

        view1 = View(context)
        view2 = View(context)

        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Every child has zero height and a weight, and the weights sum to 10. The seekbar
        // therefore takes 74% of the column, each label 11% and each spacer 2%.
        addView(tvIndex, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.1f))
        addView(view1, LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.2f))
        addView(verticalSeekbar, LayoutParams(LayoutParams.MATCH_PARENT, 0, 7.4f))
        addView(view2, LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.2f))
        addView(tvFrequency, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.1f))
    }
}
