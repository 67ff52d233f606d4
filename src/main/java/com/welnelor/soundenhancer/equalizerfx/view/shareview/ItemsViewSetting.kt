/*
 * Builds one horizontal settings row from an icon resource and a label: a leading icon, a white
 * label and a trailing arrow image side by side. All three views are created and added once in
 * init, and text size and padding scale with App.w.
 */
package com.welnelor.soundenhancer.equalizerfx.view.shareview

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

/**
 * sourceIcon and nameItem are only read during init, so assigning them later does not change the
 * views.
 */
class ItemsViewSetting(context: Context, var sourceIcon: Int, var nameItem: String) : LinearLayout(context) {
    lateinit var imgIcon: ImageView
    lateinit var tvName: TextView
    lateinit var imgLeft: ImageView


    init {
        imgIcon = ImageView(context)
        imgIcon.setImageResource(sourceIcon)

        tvName = TextView(context)
        // Text size is 3.89% of App.w, and Util.fontRegular must already be non-null or the !!
        // throws.
        TextViewUtil.setTvAll(
            tvName,
            3.89f * App.w / 100,
            Util.fontRegular!!,
            Color.WHITE
        )
        tvName.setPadding(App.w * 5 / 100, 0, 0, 0)
        tvName.gravity = Gravity.START
        tvName.text = nameItem

        imgLeft = ImageView(context)
        imgLeft.setImageResource(R.drawable.icon_left)

        gravity = Gravity.CENTER_VERTICAL
        // Each child has zero width and a weight (1, 7.8, 1.2), so the row splits into ten parts:
        // 10% for the icon, 78% for the label and 12% for the arrow.
        var layoutParams: LayoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        addView(imgIcon, layoutParams)
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 7.8f)
        addView(tvName, layoutParams)
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.2f)
        addView(imgLeft, layoutParams)
    }
}
