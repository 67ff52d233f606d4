/*
 * Builds a tile with an image above a text label, sized as fractions of the screen width.
 * checkSelected switches the tile between selected and unselected looks by swapping the image
 * background and the text colour. Each tile starts unselected.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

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

class ViewScreenShape(context: Context) : LinearLayout(context) {
    var textView: TextView

    var img: ImageView

    private var size = 0f
    private var sizeImg = 0
    var isClick = false

    /**
     * Only read in init, so each tile starts unselected.
     */
    private var isSelect = false

    init {
        orientation = VERTICAL
        gravity = Gravity.START
        // Text size is 3% of the display width in pixels; a 1080-pixel-wide display gives 32.4.
        size = 3f * resources.displayMetrics.widthPixels / 100
        // Integer arithmetic: App.w of 1080 gives an image height of 162.
        sizeImg = App.w * 15 / 100
        val view = TextView(context)
        // Util.fontRegular must be set before a tile is built, or the !! throws.
        TextViewUtil.setTvAll(
            view,
            size,
            Util.fontRegular!!,
            Color.WHITE
        )
        textView = view
        img = ImageView(context)
        img.scaleType = ImageView.ScaleType.FIT_XY
        img.setPadding(
            App.w * 2 / 100,
            App.w * 2 / 100,
            App.w * 2 / 100,
            App.w * 2 / 100
        )
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        val layoutParams1 = LayoutParams(LayoutParams.MATCH_PARENT, sizeImg)
        addView(img, layoutParams1)
        addView(textView, layoutParams)
        checkSelected(isSelect)


    }

    fun setTExt(s: String?) {
        textView.text = s
    }


    /**
     * Selected tiles get the bordered background and white text; unselected tiles get the plain
     * edge background and grey text.
     */
    fun checkSelected(ischeck: Boolean) {
        if (ischeck) {
            img.setBackgroundResource(R.drawable.img_background_border_settings)
            textView.setTextColor(Color.WHITE)
        } else {
            img.setBackgroundResource(R.drawable.img_bgr_edge)
            textView.setTextColor(Color.GRAY)
        }
    }

}
