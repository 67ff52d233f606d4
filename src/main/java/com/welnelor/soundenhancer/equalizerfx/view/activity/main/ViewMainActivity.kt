/*
 * Assembles the main screen as one RelativeLayout: a background image, a visualizer strip at the
 * top, a ViewPager2 in the middle, the media control card and a bottom navigation bar. An
 * edge-lighting overlay is added last so it draws above everything else. The bottom navigation and
 * the pager keep each other in step, with navigation positions one higher than page indices.
 * onOffViewEdge shows or hides the overlay from a saved preference and the playing state, and
 * updateViewEdge refreshes it only while it is shown.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager2.widget.ViewPager2

import com.welnotix.remiads.utils.RmSave
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnClickView
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting.ViewEdge
import com.welnelor.soundenhancer.equalizerfx.view.animate.ZoomOutPageTransformer

@SuppressLint("ViewConstructor")
class ViewMainActivity(context: Context) : RelativeLayout(context) {
    var viewVizualizerView = VizualizerView(context).apply { id = 41234213 }
    var bottomNavigation: BottomNavigation = BottomNavigation(context).apply {
        id = 131324; setPadding(0, 0, 0, App.h_bottomnavigation)
    }
    var viewPager2 = ViewPager2(context).apply {
        setPageTransformer(ZoomOutPageTransformer())
        // Swiping is off, so pages change only by setting currentItem, as the navigation click
        // handler does.
        isUserInputEnabled = false
    }
    var viewMediaControl = ViewControlMediaPlayer(context).apply { id = 6143241 }
    var viewEdge = ViewEdge(context).apply { viewGradient.updateAll() }
    var imgMain: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP; setImageResource(R.drawable.bgr)
    }

    init {
        // 4.4% of App.w, used as the card's side and bottom margin (about 47 px at a width of
        // 1080).
        var v = App.w * 4.4f / 100
        addView(imgMain, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The bar's height adds App.h_bottomnavigation to 16.67% of App.w, and the same amount is
        // padded at its bottom, so its content keeps the 16.67% height above that inset.
        addView(
            bottomNavigation,
            LayoutParams(LayoutParams.MATCH_PARENT, (16.67f * App.w / 100 + App.h_bottomnavigation).toInt())
                .apply { addRule(CENTER_HORIZONTAL, TRUE); addRule(ALIGN_PARENT_BOTTOM, TRUE) }
        )

        addView(viewMediaControl, LayoutParams(LayoutParams.MATCH_PARENT, App.w * 20 / 100).apply {
            addRule(ABOVE, bottomNavigation.id);setMargins(v.toInt(), 0, v.toInt(), v.toInt())
        })
        addView(viewVizualizerView, LayoutParams(LayoutParams.MATCH_PARENT, App.w * 37 / 100).apply {
            setMargins(0, App.result + App.w * 5 / 100, 0, 0)
        })
        // Without the RmSave.getPay flag the visualizer is hidden with INVISIBLE rather than GONE,
        // so it still takes its space and the pager's BELOW rule keeps working; an empty centered
        // LinearLayout is laid over exactly that area.
        if (!RmSave.getPay(context)) {
            viewVizualizerView.visibility = INVISIBLE
            val linearLayout = LinearLayout(context).apply {
                gravity = Gravity.CENTER
                orientation = LinearLayout.VERTICAL
            }

            addView(linearLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                addRule(ALIGN_TOP, viewVizualizerView.id)
                addRule(ALIGN_BOTTOM, viewVizualizerView.id)
            })
        }
        // The pager fills the gap between the visualizer strip and the media control card.
        addView(viewPager2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            addRule(BELOW, viewVizualizerView.id)
            addRule(ABOVE, viewMediaControl.id)
        })


        bottomNavigation.setOnClickView(object : OnClickView {
            override fun onClickView(position: Int) {
                // Navigation positions start at 1 and pages at 0, so tapping position 2 shows page
                // 1.
                bottomNavigation.setImgDefault()
                bottomNavigation.updateImageChose(position)
                viewPager2.currentItem = position - 1
            }

        })
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Respond to the page being selected by the user
                super.onPageSelected(position)
                bottomNavigation.setImgDefault()
                // The reverse mapping, so page 0 highlights navigation position 1.
                bottomNavigation.updateImageChose(position + 1)
            }
        })
        addView(viewEdge, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Starts hidden whatever the preference holds.
        onOffViewEdge(false)
    }

    fun onOffViewEdge(isPlaying: Boolean) {
        // The overlay is visible only when the ONOFFEDGE preference is true (false if unset) and
        // isPlaying is true; every other combination sets GONE.
        if (Util.sharepreUti!!.readSharedPrefsBoolean(SharepreUtil.ONOFFEDGE, false)) {
            if (isPlaying) {
                viewEdge.visibility = View.VISIBLE
            } else {
                viewEdge.visibility = View.GONE
            }
        } else {
            viewEdge.visibility = View.GONE
        }
    }

    fun updateViewEdge() {
        // A hidden overlay is skipped; otherwise the gradient is redrawn and
        // ACTION_UPDATE_ALL_EDGE_LIGHTING is sent through Util.senActionBroadcast.
        if (viewEdge.visibility == View.VISIBLE) {
            viewEdge.viewGradient.updateAll()
            Util.senActionBroadcast(context, Intent("ACTION_UPDATE_ALL_EDGE_LIGHTING"))
        }
    }
}
