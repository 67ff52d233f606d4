/*
 * Builds one settings row for edge lighting: an optional icon on the left, a label and a value
 * text side by side on top, and a horizontal seekbar below them that fills the rest of the width.
 * All sizes are fractions of the screen width, computed once in init. Callers fill the public
 * views after construction.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.intuit.sdp.R
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.view.customview.horizontalseekbar.SeekbarHorizontalTheme0
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil

class ViewSeekbarEdgeLighting(context: Context) : RelativeLayout(context) {

    private var screenWidth: Int

    /**
     * sizeW is 15% of the screen width. On a 1080 px screen that is 162 px, and the seekbar below
     * gets half of it, 81 px tall.
     */
    private var sizeW: Int
    private var sizeTextW: Int
    /**
     * sizeText is 3.7% of the width in pixels, so 39.96 px at 1080. sizeTextW splits what remains
     * after sizeW equally between the label and the value: (1080 - 162) / 2 = 459 px each.
     */
    private var sizeText: Float

    /**
     * These fixed ids let the RelativeLayout rules below refer to the children. They only need to
     * be unique inside this layout.
     */
    private val ID_IMG = 111
    lateinit var img: ImageView

    private val ID_NAME = 222
    lateinit var name: TextView

    private val ID_POS = 333
    lateinit var pos: TextView

    lateinit var horizontalSeekbar: SeekbarHorizontalTheme0

    init {
        screenWidth = resources.displayMetrics.widthPixels
        sizeW = screenWidth * 15 / 100
        sizeText = (screenWidth * 3.7f) / 100
        sizeTextW = (screenWidth - sizeW) / 2

        // The icon starts GONE; callers change its visibility when they supply an icon.
        img = ImageView(context).apply {
            id = ID_IMG
            visibility = GONE
        }
        addView(img, LayoutParams(App.w * 15 / 100, App.w * 15 / 100))

        name = TextView(context).apply {
            // Util.fontRegular must be loaded before this view is built, or the !! throws.
            TextViewUtil.setTvAll(this, sizeText, Util.fontRegular!!, Color.WHITE)
            id = ID_NAME
            gravity = Gravity.START
            setPadding(App.w * 2 / 100, 0, 0, 0)
        }
        var params = LayoutParams(sizeTextW, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(RIGHT_OF, ID_IMG)
        }
        addView(name, params)

        pos = TextView(context).apply {
            id = ID_POS
            text = ""
            setTextColor(Color.WHITE)
            // The pixel unit is explicit because sizeText is already in pixels; the default sp
            // unit would scale it again.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText)
            gravity = Gravity.END or Gravity.BOTTOM
        }
        params = LayoutParams(sizeTextW, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RIGHT_OF, ID_NAME)
            // The right margin keeps the end-aligned value away from the parent's right edge.
            setMargins(0, 0, resources.getDimensionPixelSize(R.dimen._10sdp), 0)
        }
        addView(pos, params)

        horizontalSeekbar = SeekbarHorizontalTheme0(context).apply {
            size_progress = App.w * 0.5f / 100
        }

        // MATCH_PARENT together with RIGHT_OF ID_IMG stretches the seekbar from the icon to the
        // right edge. BELOW ID_NAME places it under the label row.
        params = LayoutParams(LayoutParams.MATCH_PARENT, sizeW / 2).apply {
            addRule(RIGHT_OF, ID_IMG)
            addRule(BELOW, ID_NAME)
        }
        addView(horizontalSeekbar, params)
    }
}
