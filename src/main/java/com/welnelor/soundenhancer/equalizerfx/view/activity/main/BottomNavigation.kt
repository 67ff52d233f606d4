/*
 * Draws a bottom tab bar with four icons (home, bass, volume, setting) separated by equal spacers,
 * and reports taps through an OnClickView callback as indices 1 to 4. A tap does not change any
 * icon by itself. The receiver is expected to call setImgDefault and then updateImageChose with
 * the same index; together these swap the chosen tab to its selected drawable and play a
 * rubber-band animation. Home is marked as chosen when the bar is built.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.main

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnClickView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

class BottomNavigation(context: Context) : LinearLayout(context) {

    lateinit var imgItemsHome: ImageView
    lateinit var imgItemsVolume: ImageView
    lateinit var imgItemsBass: ImageView
    lateinit var imgItemsSetting: ImageView
    /**
     * Every icon gets this padding on all sides, 4.5% of App.w, which shrinks the drawable inside
     * its cell.
     */
    var iconPadding = (App.w * 4.5 / 100).toInt()

    private var onClickView: OnClickView? = null
    /**
     * This must be called before any icon is tapped, because the click listeners dereference
     * onClickView with !! and throw while it is still null.
     */
    fun setOnClickView(onClickView: OnClickView) { this.onClickView = onClickView }
    /**
     * view1 to view5 are empty spacers placed before, between and after the four icons.
     */
    lateinit var view1: View
    lateinit var view2: View
    lateinit var view3: View
    lateinit var view4: View
    lateinit var view5: View

    init {
        imgItemsHome = ImageView(context).apply {
            setImageResource(R.drawable.icon_home_df)
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }
        imgItemsVolume = ImageView(context).apply {
            setImageResource(R.drawable.icon_volume_df)
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }
        imgItemsBass = ImageView(context).apply {
            setImageResource(R.drawable.icon_bassboss_df)
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }
        imgItemsSetting = ImageView(context).apply {
            setImageResource(R.drawable.icon_setting_df)
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }
        view1 = View(context)
        view2 = View(context)
        view3 = View(context)
        view4 = View(context)
        view5 = View(context)
        this.setBackgroundColor(Color.parseColor("#210D39"))

        // There are five spacers at weight 0.4 and four icons at weight 2, a total of 10. In the
        // default horizontal orientation each icon therefore takes 20% of the width and each
        // spacer 4%. On a 1080 px bar that is 216 px per icon and 43.2 px per gap.
        var params = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
            , 0.4f
        )
        var params1 = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
            , 0.4f
        )
        var params2 = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
            , 0.4f
        )
        var params3 = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
            , 0.4f
        )
        var params4 = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
            , 0.4f
        )
        var params10 = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
            , 2f
        )
        var params11 = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
            , 2f
        )
        var params12 = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
            , 2f
        )
        var params13 = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
            , 2f
        )

        // The order of the children sets the visual order: home, bass, volume, setting. This
        // matches the indices 1 to 4 that the listeners send and updateImageChose expects.
        addView(view1, params)
        this.addView(imgItemsHome, params10)
        addView(view2, params1)
        this.addView(imgItemsBass, params11)
        addView(view3, params2)
        this.addView(imgItemsVolume, params12)
        addView(view4, params3)
        this.addView(imgItemsSetting, params13)
        addView(view5, params4)

        // Marks home as chosen and animates it at construction.
        updateImageChose(1)

        // Each listener only forwards its tab index; highlighting the tab is left to the callback.
        imgItemsHome.setOnClickListener {
            onClickView!!.onClickView(1)
        }
        imgItemsBass.setOnClickListener {
            onClickView!!.onClickView(2)
        }
        imgItemsVolume.setOnClickListener {
            onClickView!!.onClickView(3)
        }
        imgItemsSetting.setOnClickListener {
            onClickView!!.onClickView(4)
        }


    }

    /**
     * Switches only the icon for pos to its chosen drawable and animates it. Icons highlighted
     * earlier stay highlighted, so call setImgDefault first. A pos outside 1 to 4 does nothing.
     */
    fun updateImageChose(pos: Int) {
        when (pos) {
            1 -> {
                imgItemsHome.setImageResource(R.drawable.icon_home_ch)
                // Every tab uses the same RubberBand effect with a 1000 ms duration, so all four
                // animate alike.
                YoYo.with(Techniques.RubberBand)
                    .repeat(1)
                    .duration(1000).playOn(imgItemsHome)
            }
            2 -> {
                imgItemsBass.setImageResource(R.drawable.icon_bassboss_ch)
                YoYo.with(Techniques.RubberBand)
                    .repeat(1)
                    .duration(1000).playOn(imgItemsBass)
            }
            3 -> {
                imgItemsVolume.setImageResource(R.drawable.icon_volume_ch)
                YoYo.with(Techniques.RubberBand)
                    .repeat(1)
                    .duration(1000).playOn(imgItemsVolume)
            }
            4 -> {
                // The setting tab's chosen drawable is named icon_setting_cah, unlike the _ch
                // names used by the other tabs.
                imgItemsSetting.setImageResource(R.drawable.icon_setting_cah)
                YoYo.with(Techniques.RubberBand)
                    .repeat(1)
                    .duration(1000).playOn(imgItemsSetting)
            }
        }

    }

    /**
     * Resets all four icons to their default drawables without any animation. Pair it with
     * updateImageChose to move the selection.
     */
    fun setImgDefault() {
        imgItemsHome.setImageResource(R.drawable.icon_home_df)
        imgItemsBass.setImageResource(R.drawable.icon_bassboss_df)
        imgItemsVolume.setImageResource(R.drawable.icon_volume_df)
        imgItemsSetting.setImageResource(R.drawable.icon_setting_df)
    }
}
