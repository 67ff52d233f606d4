/*
 * Builds a vertical settings panel that edits the shape, size and position values that the
 * edge-lighting gradient view (baseSettingActivity.viewEdge.viewGradient) reads through its st3_
 * fields. Two ViewScreenShape tiles choose circle or capsule. The choice is saved under
 * "Posittion_hole" and, through checkView, decides whether the first seekbar sets the width alone
 * or both sides. Seekbar moves arrive in onProgressChange, the Left/Center/Right radio buttons
 * apply preset horizontal offsets, and the ViewControlHolder pad nudges the offsets by one unit
 * per press. The pad, the radios and onStopTrackingTouch all share the st3_left and st3_posdow
 * counters, and setBaseSettingActivity must be called before any user input, because every handler
 * dereferences baseSettingActivity with !!.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.intuit.sdp.R
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnProgressChangeListener
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil

class ViewWaterDrop(context: Context) : LinearLayout(context), OnProgressChangeListener,
    View.OnClickListener {
    var circleShape: ViewScreenShape? = null
    var capsuleShape: ViewScreenShape? = null
    private var radius = 0
    private var sharepreUtil: SharepreUtil? = null
    /**
     * Pixel sizes resolved once in init. size_img sets the icon boxes and padding sets the row
     * insets.
     */
    private var size_img = 0
    private var padding = 0
    var linearLayout_top: LinearLayout? = null
    var view1: ViewSeekbarEdgeLighting
    var view2: ViewSeekbarEdgeLighting
    var view3: ViewSeekbarEdgeLighting
    var view4: ViewSeekbarEdgeLighting
    /**
     * Target whose viewEdge.viewGradient receives every change. It stays null until
     * setBaseSettingActivity runs.
     */
    private var baseSettingActivity: ViewMainEdgeLighting? = null
    fun setBaseSettingActivity(baseSettingActivity: ViewMainEdgeLighting) { this.baseSettingActivity = baseSettingActivity }
    var intent: Intent? = Intent()
    var h = App.h
    /**
     * Screen width captured at construction. The horizontal and vertical seekbar scaling and the
     * radio presets are all computed from it.
     */
    private var w = App.w
    /**
     * In-memory counters. The pad increments or decrements them and then copies them into the
     * gradient, so they must track what the gradient currently shows.
     */
    private var st3_posup = 0
    private var st3_posdow = 0
    private var st3_left = 0
    var rg: RadioGroup? = null
    private var st3_right = 0
    private var position = 0
    private var position_radio = 0
    lateinit var imageView: ImageView
    var textView_pos: TextView? = null

    lateinit var viewControlHold: ViewControlHolder

    /**
     * Size seekbars map progress p to (p - 50) * 2, so 0 → -100, 50 → 0 and 75 → 50. Position
     * seekbars map p to p * (w / 100).
     */
    override fun onProgressChange(v: View, progress: Int, max: Int) {
        if (v === view1.horizontalSeekbar) {
            // The default of 1 means capsule, matching the default used by checkView at the end of
            // init.
            if (sharepreUtil!!.readSharedPrefsInt("Posittion_hole", 1) == 1) {
                baseSettingActivity!!.viewEdge.viewGradient.st3_sizew =
                    ((progress - 50) * 2).toFloat()
                sharepreUtil!!.writeSharedPrefs("st3_sizew", (progress - 50) * 2)
            } else {
                // Circle mode writes the same value to both sides so the shape stays round.
                baseSettingActivity!!.viewEdge.viewGradient.st3_sizew =
                    ((progress - 50) * 2).toFloat()
                baseSettingActivity!!.viewEdge.viewGradient.st3_sizeh =
                    ((progress - 50) * 2).toFloat()
                sharepreUtil!!.writeSharedPrefs("st3_sizew", (progress - 50) * 2)
                sharepreUtil!!.writeSharedPrefs("st3_sizeh", (progress - 50) * 2)
            }
        } else if (view3.horizontalSeekbar == v) {
            // w / 100 is integer division done first. With w = 1080 the step is 10, so progress 40
            // gives 400. This value is not saved to prefs.
            baseSettingActivity!!.viewEdge.viewGradient.st3_left =
                (progress * (w / 100)).toFloat()
        } else if (view4.horizontalSeekbar === v) {
            // Vertical offset is also scaled by screen width, not height, and is not saved either.
            baseSettingActivity!!.viewEdge.viewGradient.st3_down =
                (progress * (w / 100)).toFloat()
        } else {
            // Any seekbar other than view1, view3 or view4 lands here, which in practice is view2,
            // the height bar.
            baseSettingActivity!!.viewEdge.viewGradient.st3_sizeh =
                ((progress - 50) * 2).toFloat()
            sharepreUtil!!.writeSharedPrefs("st3_sizeh", (progress - 50) * 2)
        }
    }

    /**
     * Gives the radio button two tints: the same color with 0x66 alpha when disabled, and full
     * opacity when enabled.
     */
    private fun changeColorRaidoButton(radioButton: RadioButton) {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled)
        )

        val colors = intArrayOf(
            Color.parseColor("#66F8277D"),
            Color.parseColor("#F8277D")
        )
        // ColorStateList uses the first row whose states match, so a disabled button takes the
        // first color and an enabled one the second.
        radioButton.buttonTintList = ColorStateList(states, colors)
        radioButton.invalidate()
        radioButton.setTextColor(Color.WHITE)

    }

    override fun onStopTrackingTouch() {
        // The pad steps on from where the seekbars left the shape.
        st3_left = baseSettingActivity!!.viewEdge.viewGradient.st3_left.toInt()
        st3_posdow = baseSettingActivity!!.viewEdge.viewGradient.st3_down.toInt()
    }

    override fun onStartTrackingTouch() {}
    /**
     * Dims every control to half alpha and disables input when ishcheck is false. Passing true
     * restores full alpha and input.
     */
    fun checkViewOnOFF(ishcheck: Boolean) {
        if (ishcheck) {
            view4.alpha = 1f
            view3.alpha = 1f
            view2.alpha = 1f
            view1.alpha = 1f
            viewControlHold.alpha = 1f
            circleShape!!.alpha = 1f
            capsuleShape!!.alpha = 1f
            imageView.alpha = 1f
            textView_pos!!.alpha = 1f
            rg!!.alpha = 1f
        } else {
            view4.alpha = 0.5f
            view3.alpha = 0.5f
            view2.alpha = 0.5f
            view1.alpha = 0.5f
            viewControlHold.alpha = 0.5f
            circleShape!!.alpha = 0.5f
            capsuleShape!!.alpha = 0.5f
            imageView.alpha = 0.5f
            textView_pos!!.alpha = 0.5f
            rg!!.alpha = 0.5f
        }
        // The pad is gated through its own isEnable property, separately from the alpha change
        // above.
        viewControlHold.isEnable = ishcheck

        circleShape!!.isClickable = ishcheck
        capsuleShape!!.isClickable = ishcheck
        // Disabling the radio children also switches them to the faint tint set by
        // changeColorRaidoButton.
        for (i in 0 until rg!!.childCount) rg!!.getChildAt(i).isEnabled = ishcheck
        view1.horizontalSeekbar.setEnableSeekbar(ishcheck)
        view2.horizontalSeekbar.setEnableSeekbar(ishcheck)
        view3.horizontalSeekbar.setEnableSeekbar(ishcheck)
        view4.horizontalSeekbar.setEnableSeekbar(ishcheck)
    }

    /**
     * Relabels the seekbars and highlights the matching tile. 1 selects capsule with separate
     * Width and Height bars, and any other value selects circle with a single Size bar.
     */
    private fun checkView(position: Int) {
        if (position == 1) {
            view1.name.text = "Width"
            view2.name.text = "Height"
            capsuleShape!!.checkSelected(true)
            circleShape!!.checkSelected(false)
            // Shown again explicitly because the circle branch sets view2 to GONE.
            view2.setVisibility(View.VISIBLE)
            view1.img.setImageResource(com.welnelor.soundenhancer.equalizerfx.R.drawable.icon_with_dropscreen)
            view2.img
                .setImageResource(com.welnelor.soundenhancer.equalizerfx.R.drawable.icon_height_dropscreen)
        } else {
            capsuleShape!!.checkSelected(false)
            circleShape!!.checkSelected(true)
            view1.name.text = "Size"
            view1.img.setImageResource(com.welnelor.soundenhancer.equalizerfx.R.drawable.icon_size)
            // view2 keeps its "Height" label while hidden and is relabeled on the next switch back
            // to capsule.
            view2.setVisibility(View.GONE)
        }
    }

    /**
     * Handles taps on the two shape tiles. It recomputes the shape size from the last saved sizes
     * so the new shape starts from the current dimensions.
     */
    override fun onClick(v: View) {
        // Both reads default to 0 when nothing is saved. The local w shadows the screen-width
        // field for the rest of this method.
        var t = sharepreUtil!!.readSharedPrefsInt("st3_sizeh", 0)
        var w = sharepreUtil!!.readSharedPrefsInt("st3_sizew", 0)
        if (v === circleShape) {
            // Circle: width follows the height
            baseSettingActivity!!.viewEdge.viewGradient.st3_sizew = if (t == w) w.toFloat() else t.toFloat()
            baseSettingActivity!!.viewEdge.viewGradient.st3_sizeh = t.toFloat()
            position = 0
        } else {
            // Capsule: stretch a round shape to three times its height
            baseSettingActivity!!.viewEdge.viewGradient.st3_sizew = if (t == w) (t * 3).toFloat() else w.toFloat()
            baseSettingActivity!!.viewEdge.viewGradient.st3_sizeh = t.toFloat()
            position = 1
        }
        // Only the mode is persisted here. The recomputed sizes reach the gradient but are not
        // written to prefs until a seekbar moves.
        sharepreUtil!!.writeSharedPrefs("Posittion_hole", position)
        checkView(position)
    }

    /**
     * Builds the children top to bottom: shape row, view1, view2, position label row, radio group,
     * pad, view3, view4 and a bottom spacer. Saved state is restored before the pad listener and
     * checkView can use it.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val buttons:Array<RadioButton?> = arrayOfNulls<RadioButton>(5)
        sharepreUtil = Util.sharepreUti
        size_img = context
            .resources
            .getDimensionPixelSize(R.dimen._40sdp)
        padding = context
            .resources
            .getDimensionPixelSize(R.dimen._8sdp)
        linearLayout_top = LinearLayout(context)
        linearLayout_top!!.orientation = HORIZONTAL
        linearLayout_top!!.gravity = Gravity.CENTER_HORIZONTAL
        circleShape = ViewScreenShape(getContext())
        circleShape!!.textView.setText("Circle Type")
        circleShape!!.img.setImageResource(com.welnelor.soundenhancer.equalizerfx.R.drawable.img_hole)
        capsuleShape = ViewScreenShape(getContext())
        capsuleShape!!.textView.setText("Capsule type")
        capsuleShape!!.img.setImageResource(com.welnelor.soundenhancer.equalizerfx.R.drawable.img_hole2)
        circleShape!!.setOnClickListener(this)
        capsuleShape!!.setOnClickListener(this)
        view1 = ViewSeekbarEdgeLighting(getContext())
        view1.img.setLayoutParams(
            RelativeLayout.LayoutParams(
                size_img,
                size_img
            )
        )
        view1.setPadding(0, padding, padding, 0)
        view2 = ViewSeekbarEdgeLighting(getContext())
        view2.img
            .setLayoutParams(
                RelativeLayout.LayoutParams(
                    size_img,
                    size_img
                )
            )
        view2.setPadding(0, padding, padding, 0)
        view3 = ViewSeekbarEdgeLighting(getContext())
        view3.name
            .setText("Position (Horizontal)")
        view3.img.setLayoutParams(
            RelativeLayout.LayoutParams(
                size_img,
                size_img
            )
        )
        view3.img
            .setImageResource(com.welnelor.soundenhancer.equalizerfx.R.drawable.icon_r_l)
        view3.setPadding(0, padding, padding, 0)
        view4 = ViewSeekbarEdgeLighting(getContext())
        view4.name
            .setText("Position (Vertical)")
        view4.img.setLayoutParams(
            RelativeLayout.LayoutParams(
                size_img,
                size_img
            )
        )
        view4.img.setImageResource(com.welnelor.soundenhancer.equalizerfx.R.drawable.icon_up)
        view4.setPadding(0, padding, padding, 0)
        val circleParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        val capsuleParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        val spacerParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f
        )
        // The shape row is fixed at 36% of the screen width rather than matching the parent.
        val rowParams = LinearLayout.LayoutParams(
            App.w * 36 / 100,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        linearLayout_top!!.addView(circleShape, circleParams)
        // The spacer's weight of 0.4 against 1 for each tile leaves a gap of 0.4 / 2.4, about a
        // sixth of the row.
        linearLayout_top!!.addView(View(getContext()), spacerParams)
        linearLayout_top!!.addView(capsuleShape, capsuleParams)
        addView(linearLayout_top, rowParams)
        addView(view1)
        addView(view2)
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = HORIZONTAL
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        imageView = ImageView(context)
        imageView.setImageResource(com.welnelor.soundenhancer.equalizerfx.R.drawable.icon_posittion)
        linearLayout.addView(imageView, LinearLayout.LayoutParams(size_img, size_img))
        val textView = TextView(context)
        TextViewUtil.setTvAll(
            textView, App.w.toFloat() * 4 / 100, Util.fontRegular!!, Color.WHITE
        )
        textView.text = "Position"
        textView.setPadding(20, 0, 0, 0)
        textView_pos = textView
        linearLayout.addView(
            textView,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        linearLayout.setPadding(padding, padding, padding, padding)
        addView(
            linearLayout, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        rg = RadioGroup(getContext())
        rg!!.gravity = Gravity.CENTER_HORIZONTAL
        rg!!.orientation = RadioGroup.HORIZONTAL
        var i = 0
        while (i < 3) {
            buttons[i] = RadioButton(getContext())
            buttons[i]!!.setText(if (i == 0) "Left" else if (i == 1) "Center" else "Right")
            buttons[i]!!.setTextColor(Color.WHITE)
            // IDs 100, 101 and 102 keep the buttons distinct inside the RadioGroup.
            buttons[i]!!.setId(i + 100)
            // Restores the saved choice. With no saved value, "Left" (index 0) starts checked.
            buttons[i]!!.isChecked = i == sharepreUtil!!.readSharedPrefsInt("position_radio", 0)
            rg!!.addView(buttons[i])
            ++i
        }

        for (i in 0..2) {
            buttons[i]?.let { changeColorRaidoButton(it) }
            // Each button writes its preset left offset to both prefs and the gradient, and resets
            // the st3_left counter so pad nudges continue from the preset.
            buttons[i]!!.setOnClickListener { v ->
                if (v === buttons[0]) {
                    position_radio = 0
                    st3_left = 0
                } else if (v === buttons[1]) {
                    position_radio = 1
                    // With w = 1080, w * 3 / 20 is 162, so Center gives 540 - 162 = 378.
                    st3_left = w / 2 - w * 3 / 20
                } else {
                    position_radio = 2
                    // With w = 1080, Right gives 1080 - 324 = 756.
                    st3_left = w - w * 3 / 20 * 2
                }
                sharepreUtil!!.writeSharedPrefs(
                    "position_radio",
                    position_radio
                )
                sharepreUtil!!.writeSharedPrefs("st3_left", st3_left)
                baseSettingActivity!!.viewEdge.viewGradient.st3_left =
                    st3_left.toFloat()
            }
        }
        addView(rg)
        // Seeds the pad counters from prefs so the first nudge steps from the saved position
        // instead of from 0.
        st3_left = sharepreUtil!!.readSharedPrefsInt("st3_left", 0)
        st3_posdow = sharepreUtil!!.readSharedPrefsInt("st3_posdow", 0)
        st3_posup = sharepreUtil!!.readSharedPrefsInt("st3_posup", 0)
        st3_right = sharepreUtil!!.readSharedPrefsInt("st3_right", 0)
        radius = sharepreUtil!!.readSharedPrefsInt("radius", 0)
        // These locals shadow the w and h fields only from here down. The radio lambdas above
        // still use the screen-width field.
        val w = resources.getDimensionPixelSize(R.dimen._180sdp)
        val h = resources.getDimensionPixelSize(R.dimen._180sdp)
        val controller = LinearLayout.LayoutParams(w, h)
        controller.setMargins(
            0, padding, 0,
            padding
        )
        viewControlHold = ViewControlHolder(context)
        viewControlHold.isEnabled = true
        viewControlHold.setOnControl(object : ViewControlHolder.OnControl {
            // Each press steps the counter and applies the new position. Up lowers st3_down.
            override fun up() {
                baseSettingActivity!!.viewEdge.viewGradient.st3_down =
                    (--st3_posdow).toFloat()
            }

            override fun down() {
                baseSettingActivity!!.viewEdge.viewGradient.st3_down =
                    (++st3_posdow).toFloat()
            }

            // Left and right nudges are kept only in memory, not in prefs.
            override fun left() {
                baseSettingActivity!!.viewEdge.viewGradient.st3_left =
                    (--st3_left).toFloat()
            }

            override fun right() {
                baseSettingActivity!!.viewEdge.viewGradient.st3_left =
                    (++st3_left).toFloat()
            }
        })
        // This panel handles all four bars and tells them apart by identity inside
        // onProgressChange.
        view1.horizontalSeekbar.setOnProgressChangeListener(this)
        view2.horizontalSeekbar.setOnProgressChangeListener(this)
        view3.horizontalSeekbar.setOnProgressChangeListener(this)
        view4.horizontalSeekbar.setOnProgressChangeListener(this)
        addView(viewControlHold, controller)
        addView(view3)
        addView(view4)
        // A fixed 200-pixel blank view adds space below the last seekbar.
        addView(
            View(
                context
            ), LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                200
            )
        )
        // Runs last because it needs view1, view2 and both tiles to exist. With no saved mode it
        // opens in capsule layout.
        checkView(sharepreUtil!!.readSharedPrefsInt("Posittion_hole", 1))
    }
}
