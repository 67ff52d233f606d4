/*
 * Builds a vertical panel of five ViewSeekbarEdgeLighting rows, each with its image hidden,
 * followed by a fixed-height empty spacer. The rows share the panel's height through equal layout
 * weights. setTextforView picks which rows are shown and how they are labelled from a type number.
 * onOffView dims or restores all five rows and switches their seekbars on or off together. The
 * rows are public fields, so callers read and wire each row's seekbar directly; view1 is the top
 * row and view5 the bottom.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.intuit.sdp.R

class SettingScreenBorder(context: Context) : LinearLayout(context) {

    /**
     * Rows in top-to-bottom order; which of them are visible depends on the last setTextforView
     * call.
     */
    var view1: ViewSeekbarEdgeLighting
    var view2: ViewSeekbarEdgeLighting
    var view3: ViewSeekbarEdgeLighting
    var view4: ViewSeekbarEdgeLighting
    var view5: ViewSeekbarEdgeLighting
    private val sizeImg: Int
    private val padding: Int

    init {
        orientation = VERTICAL
        // Both sizes come from the sdp dimension resources, already converted to pixels, so they
        // scale with the screen.
        sizeImg = context.resources.getDimensionPixelSize(R.dimen._40sdp)
        padding = context.resources.getDimensionPixelSize(R.dimen._8sdp)
        view1 = ViewSeekbarEdgeLighting(context)
        // The image still gets a square size, but GONE means it takes no space in the row; each
        // row is padded only at the top and right.
        view1.img.layoutParams = RelativeLayout.LayoutParams(sizeImg, sizeImg)
        view1.img.visibility = View.GONE
        view1.setPadding(0, padding, padding, 0)
        view2 = ViewSeekbarEdgeLighting(context)
        view2.img.layoutParams = RelativeLayout.LayoutParams(sizeImg, sizeImg)
        view2.img.visibility = View.GONE
        view2.setPadding(0, padding, padding, 0)
        view3 = ViewSeekbarEdgeLighting(context)
        view3.img.layoutParams = RelativeLayout.LayoutParams(sizeImg, sizeImg)
        view3.img.visibility = View.GONE
        view3.setPadding(0, padding, padding, 0)

        view4 = ViewSeekbarEdgeLighting(context)
        view4.img.layoutParams = RelativeLayout.LayoutParams(sizeImg, sizeImg)
        view4.img.visibility = View.GONE
        view4.setPadding(0, padding, padding, 0)
        view5 = ViewSeekbarEdgeLighting(context)
        view5.img.layoutParams = RelativeLayout.LayoutParams(sizeImg, sizeImg)
        view5.img.visibility = View.GONE
        view5.setPadding(0, padding, padding, 0)
        // Height 0 with weight 1 makes the visible rows split the height left over after the fixed
        // spacer equally; a GONE row gives its share to the others.
        val layoutParams1 = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
        val layoutParams2 = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
        val layoutParams3 = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
        val layoutParams4 = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
        addView(view1, layoutParams1)
        addView(view2, layoutParams2)
        addView(view3, layoutParams3)
        addView(view4, layoutParams4)
        addView(view5, layoutParams4)
        // A bottom spacer: 200 is raw pixels, not scaled for density.
        addView(View(context), LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200))
    }

    /**
     * Type 1 shows only row 1, labelled "Width"; type 4 shows rows 1 to 3; any other value shows
     * all five. Rows are re-shown explicitly, so calling with 4 after 1 brings rows 2 and 3 back.
     * Row 1 is never hidden here.
     */
    fun setTextforView(typeView: Int) {
        when (typeView) {
            1 -> {
                view1.name.text = "Width"
                view2.visibility = GONE
                view3.visibility = GONE
                view4.visibility = GONE
                view5.visibility = GONE
            }
            4 -> {
                view1.name.text = "Width"
                view2.name.text = "Height"
                view3.name.text = "Top Radius"
                view2.visibility = VISIBLE
                view3.visibility = VISIBLE
                view4.visibility = GONE
                view5.visibility = GONE
            }
            else -> {
                view1.name.text = "Top Width"
                view2.name.text = "Bottom width"
                view3.name.text = "Height"
                view4.name.text = "Top  Radius"
                view5.name.text = "Bottom Radius"
                view2.visibility = VISIBLE
                view3.visibility = VISIBLE
                view4.visibility = VISIBLE
                view5.visibility = VISIBLE
            }
        }
    }

    /**
     * Applies to all five rows, including hidden ones: alpha 0.5 and disabled seekbars when false,
     * full alpha and enabled seekbars when true.
     */
    fun onOffView(ischeck: Boolean) {
        if (ischeck) {
            view1.alpha = 1f
            view2.alpha = 1f
            view3.alpha = 1f
            view4.alpha = 1f
            view5.alpha = 1f
        } else {
            view1.alpha = 0.5f
            view2.alpha = 0.5f
            view3.alpha = 0.5f
            view4.alpha = 0.5f
            view5.alpha = 0.5f
        }
        view1.horizontalSeekbar.setEnableSeekbar(ischeck)
        view2.horizontalSeekbar.setEnableSeekbar(ischeck)
        view3.horizontalSeekbar.setEnableSeekbar(ischeck)
        view4.horizontalSeekbar.setEnableSeekbar(ischeck)
        view5.horizontalSeekbar.setEnableSeekbar(ischeck)

    }
}
