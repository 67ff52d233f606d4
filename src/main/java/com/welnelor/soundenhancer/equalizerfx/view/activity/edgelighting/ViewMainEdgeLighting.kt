/*
 * Builds a scrollable edge-lighting settings screen entirely in code: two header rows with switch
 * images, a colour row with an add button and a RecyclerView, four labelled seekbars, a row of
 * five screen-shape choices, and a panel slot below it, with a full-size ViewEdge overlay on top.
 * The init block creates the views that are not lateinit, gets SharepreUtil, reads the saved shape
 * position and the screen width, then calls initViewTop, which builds and lays out everything
 * else, restores the saved selection and registers the shape taps. Tapping a shape goes to
 * onClick, which saves the position, switches the panel through checkPositionViewBorder and
 * redraws the edge gradient. Callers drive the rest through checkThemeONOFF, onOffViewEdge and the
 * two switch setters, and must call setOnclick before the add-colour image can be tapped.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil

/**
 * Acts as its own View.OnClickListener, and clickElement registers it only on the five
 * ViewScreenShape children, which is what lets onClick cast its argument to ViewScreenShape.
 */
class ViewMainEdgeLighting(context: Context) : RelativeLayout(context), View.OnClickListener {
    lateinit var viewTopSetting: RelativeLayout
    /**
     * switchBtnTop, tvBorderSetting, switchBtnSecond and viewEdge are not lateinit because the
     * init block assigns them before initViewTop places them in the layout.
     */
    var switchBtnTop: ImageView
    lateinit var imgBack: ImageView
    var tvBorderSetting: TextView
    lateinit var view_1: ViewSeekbarEdgeLighting
    lateinit var view_2: ViewSeekbarEdgeLighting
    lateinit var view_3: ViewSeekbarEdgeLighting
    lateinit var view_4: ViewSeekbarEdgeLighting
    lateinit var img1: ImageView
    lateinit var img2: ImageView
    lateinit var img3: ImageView
    lateinit var img4: ImageView
    var switchBtnSecond: ImageView
    /**
     * Nullable, but initViewTop assigns it and the init block always calls initViewTop, so the !!
     * uses in the other methods hold once construction has finished.
     */
    var image_addColor: ImageView? = null
    lateinit var viewTopSecond: RelativeLayout
    lateinit var r_inscrollView: RelativeLayout
    lateinit var titleSetting: TextView
    lateinit var titleSecond: TextView
    lateinit var txt_borderSetting: TextView
    lateinit var txt_edge_light_color: TextView
    lateinit var txt_edit: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var viewSeekbar: LinearLayout
    lateinit var l_screenShape: LinearLayout
    lateinit var v_full: ViewScreenShape
    lateinit var v_waterDrop: ViewScreenShape
    lateinit var v_hole: ViewScreenShape
    lateinit var v_notch: ViewScreenShape
    lateinit var v_waterdrop_u: ViewScreenShape
    lateinit var l_addview1: LinearLayout
    lateinit var l_addview2: LinearLayout
    lateinit var l_addview3: LinearLayout
    lateinit var l_addview4: LinearLayout
    lateinit var settingScreenBorder: SettingScreenBorder
    var viewEdge: ViewEdge
    /**
     * Index order (full, water drop V, hole, notch, water drop U) must match the numbers onClick
     * assigns, because initViewTop marks the shape whose index equals the saved position.
     */
    lateinit var viewSceenShapes_list: ArrayList<ViewScreenShape>
    lateinit var viewWaterDrop: ViewWaterDrop
    /**
     * Ids used by RelativeLayout rules; addRule stores the id number it is given, so each view
     * must get its id before a rule that refers to it is created.
     */
    val ID_BACK = 111
    val ID_0 = 100
    val ID_1 = 110
    val SCROLLVIEW_ID = 10125
    lateinit var nestedScrollView: ScrollView
    private val ID_4: Int = 130
    /**
     * Receives taps on the add-colour image; it stays null until setOnclick is called.
     */
    private var onclick: OnClick? = null
    fun setOnclick(onclick: OnClick) { this.onclick = onclick }
    var sharepre_ulti: SharepreUtil
    /**
     * Selected shape as a number from 0 to 4, matching the list index; init loads the saved value
     * and onClick updates it.
     */
    var position_viewboder = 0
    /**
     * settingScreenBorder and viewWaterDrop are both placed BELOW l_screenShape, so this shows at
     * most one of them. For example, 2 (hole) shows viewWaterDrop, 3 (notch) shows
     * settingScreenBorder, 0 (full) hides both, and a value outside 0..4 leaves both as they were.
     */
    fun checkPositionViewBorder(position: Int) {
        when (position) {
            0 -> {
                viewWaterDrop.visibility = GONE
                settingScreenBorder.visibility = GONE
            }
            2 -> {
                viewWaterDrop.visibility = VISIBLE
                settingScreenBorder.visibility = GONE
            }
            1, 3, 4 -> {
                settingScreenBorder.visibility = VISIBLE
                viewWaterDrop.visibility = GONE
            }
        }
    }

    /**
     * Must run after initViewTop has created the five shapes and before the saved-selection loop
     * and onClick read the list.
     */
    fun initSetupListView() {
        viewSceenShapes_list = ArrayList()
        viewSceenShapes_list.add(v_full)
        viewSceenShapes_list.add(v_waterDrop)
        viewSceenShapes_list.add(v_hole)
        viewSceenShapes_list.add(v_notch)
        viewSceenShapes_list.add(v_waterdrop_u)
    }

    /**
     * Clearing clickable stops the standard touch handling from delivering taps to onClick, so the
     * stored position cannot change while this is off.
     */
    fun onOffViewScreenShape(ischeck: Boolean) {
        v_full.isClickable = ischeck
        v_notch.isClickable = ischeck
        v_hole.isClickable = ischeck
        v_waterDrop.isClickable = ischeck
        v_waterdrop_u.isClickable = ischeck
    }

    /**
     * Off dims the shape row, seekbars, colour list and add image to half alpha and disables their
     * input; on restores full alpha and input. Alpha alone does not block touches, which is why
     * clickability, the seekbars and viewWaterDrop are switched separately.
     */
    fun checkThemeONOFF(ischeck: Boolean) {
        if (!ischeck) {
            l_screenShape.alpha = 0.5f
            viewSeekbar.alpha = 0.5f
            recyclerView.alpha = 0.5f
            image_addColor!!.alpha = 0.5f
        } else {
            l_screenShape.alpha = 1f
            viewSeekbar.alpha = 1f
            recyclerView.alpha = 1f
            image_addColor!!.alpha = 1f
        }
        onOffViewScreenShape(ischeck)
        txt_edit.isClickable = ischeck
        image_addColor!!.isClickable = ischeck
        view_1.horizontalSeekbar.setEnableSeekbar(ischeck)
        view_2.horizontalSeekbar.setEnableSeekbar(ischeck)
        view_3.horizontalSeekbar.setEnableSeekbar(ischeck)
        view_4.horizontalSeekbar.setEnableSeekbar(ischeck)
        viewWaterDrop.checkViewOnOFF(ischeck)
    }

    /**
     * Only changes visibility; after removeViewEdge the view is no longer a child of this layout,
     * so toggling it shows nothing here.
     */
    fun onOffViewEdge(ischeck: Boolean) {
        viewEdge.visibility = if (ischeck) VISIBLE else GONE
    }

    fun removeViewEdge() {
        removeView(viewEdge)
    }

    /**
     * Only swaps the switch image; this class attaches no click handling to either switch.
     */
    fun setEnableSwTop(isEnable: Boolean) {
        if (isEnable) {
            switchBtnTop.setImageResource(R.drawable.icon_sw_on)
        } else {
            switchBtnTop.setImageResource(R.drawable.icon_sw_off)
        }
    }

    fun setEnableSwDrawOtherApp(isEnable: Boolean) {
        if (isEnable) {
            switchBtnSecond.setImageResource(R.drawable.icon_sw_on)
        } else {
            switchBtnSecond.setImageResource(R.drawable.icon_sw_off)
        }
    }

    /**
     * Clears the mark on all five shapes, marks the tapped one and turns it into its list index.
     * For example, tapping "Hole" gives 2: that is saved, checkPositionViewBorder shows
     * viewWaterDrop, settingScreenBorder gets the text for 2, and the gradient is redrawn.
     */
    override fun onClick(v: View?) {
        for (t in viewSceenShapes_list)
            t.checkSelected(false)
        (v as ViewScreenShape).checkSelected(true)
        // Position of the tapped shape, saved as the selected screen border
        position_viewboder =
            if (v === v_full) {
                0
            } else if (v === v_waterDrop) {
                1
            } else if (v === v_hole) {
                2
            } else if (v === v_notch) {
                3
            } else {
                // Any other registered view falls here, and of the views clickElement registers
                // only v_waterdrop_u remains.
                4
            }
        // Saving the position lets initViewTop restore the same shape selection and panel the next
        // time this layout is built.
        sharepre_ulti.writeSharedPrefs(
                SharepreUtil.POSITON_VIEWSCREN_BORDER,
                position_viewboder
        )
        checkPositionViewBorder(position_viewboder)
        settingScreenBorder.setTextforView(position_viewboder)
        // Asks the gradient view inside viewEdge to draw again once the new position has been
        // saved.
        viewEdge.viewGradient.invalidate()
    }

    /**
     * Called last in initViewTop, after all five shapes exist.
     */
    private fun clickElement() {
        v_notch.setOnClickListener(this)
        v_waterDrop.setOnClickListener(this)
        v_waterdrop_u.setOnClickListener(this)
        v_hole.setOnClickListener(this)
        v_full.setOnClickListener(this)
    }

    /**
     * Every child goes into r_inscrollView, a RelativeLayout chained top to bottom with BELOW
     * rules: header, permission row, colour label and Edit, colour row, border label, seekbars,
     * shape row, then the two alternative panels. Sizes are percentages of App.w; with App.w =
     * 1080 the margin is 1080 * 4 / 100 = 43 px after integer division.
     */
    private fun initViewTop() {
        val margin = App.w * 4 / 100
        r_inscrollView = RelativeLayout(context)
        viewTopSetting = RelativeLayout(context)
        viewTopSetting.id = ID_0
        // Both header rows are sizeH (width / 9) tall, e.g. 120 px on a 1080 px wide screen; the
        // top margin adds 5 percent of the width to App.result.
        val params1 = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                sizeH
        )
        params1.setMargins(
                margin,
                App.result + App.w * 5 / 100,
                margin,
                0
        )
        r_inscrollView.addView(viewTopSetting, params1)
        imgBack = ImageView(context)
        imgBack.setImageResource(R.drawable.right_white)
        imgBack.id = ID_BACK
        imgBack.setPadding(
                App.w * 2 / 100,
                App.w * 2 / 100,
                App.w * 2 / 100,
                App.w * 2 / 100
        )
        nestedScrollView = ScrollView(context)
        nestedScrollView.id = SCROLLVIEW_ID
        nestedScrollView.overScrollMode = OVER_SCROLL_NEVER
        l_addview1 = LinearLayout(context)
        l_addview2 = LinearLayout(context)
        l_addview3 = LinearLayout(context)
        l_addview4 = LinearLayout(context)
        img1 = ImageView(context)
        img2 = ImageView(context)
        img3 = ImageView(context)
        img4 = ImageView(context)
        img1.setImageResource(R.drawable.imgradian1)
        img2.setImageResource(R.drawable.imgradian2)
        img3.setImageResource(R.drawable.img_with)
        img4.setImageResource(R.drawable.img_speed)
        // The back image is sizeH wide and matches the header height, so it takes a square slot at
        // the start of the row.
        val p1 = LayoutParams(sizeH, ViewGroup.LayoutParams.MATCH_PARENT)
        p1.addRule(ALIGN_PARENT_START)
        viewTopSetting.addView(imgBack, p1)
        titleSetting = TextView(context)
        TextViewUtil.setTvAll(
                titleSetting,
                App.w * 4.4f / 100,
                Util.fontRegular!!,
                Color.WHITE
        )
        titleSetting.text = "EDGE Lighting"
        titleSetting.gravity = Gravity.CENTER_VERTICAL
        val p3 = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        p3.addRule(RIGHT_OF, ID_BACK)
        viewTopSetting.addView(titleSetting, p3)
        // Each switch image takes 12 percent of the width at the end of its row.
        val p4 = LayoutParams(
                App.w * 12 / 100,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        p4.addRule(ALIGN_PARENT_END)
        viewTopSetting.addView(switchBtnTop, p4)
        viewTopSecond = RelativeLayout(context)
        viewTopSecond.id = ID_1

        val p5 = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                sizeH
        )
        p5.addRule(BELOW, ID_0)
        p5.setMargins(margin, 0, margin, margin)
        r_inscrollView.addView(viewTopSecond, p5)
        titleSecond = TextView(context)
        TextViewUtil.setTvAll(
                titleSecond,
                App.w * 4f / 100,
                Util.fontRegular!!,
                Color.WHITE
        )
        titleSecond.setText(R.string.allow_on_the_app)
        titleSecond.gravity = Gravity.CENTER_VERTICAL
        val p6 = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        p6.addRule(ALIGN_PARENT_START)
        viewTopSecond.addView(titleSecond, p6)
        val p7 = LayoutParams(
                App.w * 12 / 100,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        p7.addRule(ALIGN_PARENT_END)
        viewTopSecond.addView(switchBtnSecond, p7)

        txt_edge_light_color = TextView(context)
        TextViewUtil.setTvAll(
                txt_edge_light_color,
                App.w * 4f / 100,
                Util.fontRegular!!,
                Color.parseColor("#7B7B7B")
        )
        txt_edge_light_color.id = ID_4
        txt_edge_light_color.setText(R.string.edge_light_color)

        txt_edit = TextView(context)
        TextViewUtil.setTvAll(
                txt_edit,
                App.w * 4f / 100,
                Util.fontRegular!!,
                Color.WHITE
        )
        txt_edit.text = "Edit"
        txt_edit.id = 124141

        recyclerView = RecyclerView(context)
        // clipToPadding false lets list items scroll through the left padding instead of being cut
        // off at its edge.
        recyclerView.setPadding((App.w * 2.5f / 100).toInt(), 0, 0, 0)
        recyclerView.setClipToPadding(false)


        image_addColor = ImageView(context)
        image_addColor!!.setImageResource(R.drawable.img_addcolor)
        // onclick is dereferenced with !!, so setOnclick must be called before the user can tap
        // this image.
        image_addColor!!.setOnClickListener { v -> onclick!!.onCLickView(v) }

        val p8 = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        p8.addRule(ALIGN_PARENT_END)
        p8.addRule(BELOW, viewTopSecond.id)
        p8.setMargins(0, 0, margin, 0)

        val p9 = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        p9.setMargins(0, 0, 0, 0)
        p9.addRule(BELOW, viewTopSecond.id)
        p9.addRule(ALIGN_PARENT_START, RelativeLayout.TRUE)
        p9.setMargins(margin, 0, 0, 0)
        r_inscrollView.addView(txt_edge_light_color, p9)
        r_inscrollView.addView(txt_edit, p8)

        // A LinearLayout is horizontal by default: the add image takes an 11 percent square and
        // the RecyclerView follows it in the same row.
        val layoutLinearOfSelectColor = LinearLayout(context)
        layoutLinearOfSelectColor.id = 4464889
        layoutLinearOfSelectColor.addView(
                image_addColor,
                LayoutParams(
                        App.w * 11 / 100,
                        App.w * 11 / 100
                )
        )
        layoutLinearOfSelectColor.addView(
                recyclerView,
                LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        )
        layoutLinearOfSelectColor.setPadding(
                0,
                App.w * 2 / 100,
                0,
                0
        )
        val p10 = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Requires txt_edge_light_color's id (ID_4) to be set before this rule is created.
        p10.addRule(BELOW, txt_edge_light_color.id)
        p10.setMargins(margin, 0, 0, 0)
        r_inscrollView.addView(layoutLinearOfSelectColor, p10)

        val p11 = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        p11.addRule(BELOW, layoutLinearOfSelectColor.id)
        id = 14524556
        p11.setMargins(
                margin,
                2 * margin,
                margin, margin
        )
        // tvBorderSetting gets id 1214443 in the init block, and layout_1_params below uses that
        // id to place the seekbars under it.
        r_inscrollView.addView(tvBorderSetting, p11)

        view_1 = ViewSeekbarEdgeLighting(context)
        view_1.name.text = "Top Radian"
        val param1: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        param1.setMargins(margin, 0, margin, margin)
        view_1.layoutParams = param1

        view_2 = ViewSeekbarEdgeLighting(context)
        view_2.name.text = "Bottom Radian "
        val param2: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        param2.setMargins(margin, 0, margin, margin)
        view_2.layoutParams = param2

        view_3 = ViewSeekbarEdgeLighting(context)
        view_3.name.text = "Width"
        val param3: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        param3.setMargins(margin, 0, margin, margin)
        view_3.layoutParams = param3

        view_4 = ViewSeekbarEdgeLighting(context)
        view_4.name.text = "Speed"
        val param4: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The last seekbar has no bottom margin, while the others keep one margin below them.
        param4.setMargins(margin, 0, margin, 0)
        view_4.layoutParams = param4

        viewSeekbar = LinearLayout(context)
        viewSeekbar.id = 9920848
        viewSeekbar.orientation = LinearLayout.VERTICAL
        viewSeekbar.addView(view_1)
        viewSeekbar.addView(view_2)
        viewSeekbar.addView(view_3)
        viewSeekbar.addView(view_4)


        // The seekbar block has a fixed height of a third of the screen height, e.g. 800 px on a
        // 2400 px tall display, whatever its content needs.
        val layout_1_params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.displayMetrics.heightPixels / 3
        )
        layout_1_params.addRule(BELOW, tvBorderSetting.id)
        layout_1_params.setMargins(0, 0, 0, 0)
        r_inscrollView.addView(viewSeekbar, layout_1_params)

        // Five shapes weighted 1.6 and four spacers weighted 0.5 add up to 10, so each shape gets
        // 16 percent of the row width and each gap gets 5 percent.
        val params1_in_Layout: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.6f
        )
        val params2_in_Layout: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.6f
        )
        val params3_in_Layout: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.6f
        )
        val params4_in_Layout: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.6f
        )
        val params5_in_Layout: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.6f
        )

        v_full = ViewScreenShape(context)
        v_full.textView.setText("Full")
        v_full.img.setImageResource(R.drawable.img_full)

        v_waterDrop = ViewScreenShape(context)
        v_waterDrop.textView.setText("Water drop (V)")
        v_waterDrop.img.setImageResource(R.drawable.img_water)

        v_hole = ViewScreenShape(context)
        v_hole.textView.setText("Hole")
        v_hole.img.setImageResource(R.drawable.img_hole)

        v_notch = ViewScreenShape(context)
        v_notch.textView.setText("Notch")
        v_notch.img.setImageResource(R.drawable.img_notch)

        v_waterdrop_u = ViewScreenShape(context)
        v_waterdrop_u.textView.setText("Water drop (U)")
        v_waterdrop_u.img.setImageResource(R.drawable.img_water)

        txt_borderSetting = TextView(context)
        txt_borderSetting.setText("Screen Shape")
        txt_borderSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_w * 4f / 100)
        txt_borderSetting.setTypeface(Util.fontMedium)

        l_screenShape = LinearLayout(context)
        l_screenShape.id = 4654564
        l_screenShape.orientation = LinearLayout.HORIZONTAL
        // The row shows full, water drop V, water drop U, hole, notch; this differs from the list
        // order, and the stored position follows the list and onClick, not the row.
        l_screenShape.addView(v_full, params1_in_Layout)
        l_screenShape.addView(View(l_screenShape.context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f))
        l_screenShape.addView(v_waterDrop, params2_in_Layout)
        l_screenShape.addView(View(l_screenShape.context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f))
        l_screenShape.addView(v_waterdrop_u, params5_in_Layout)
        l_screenShape.addView(View(l_screenShape.context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f))
        l_screenShape.addView(v_hole, params3_in_Layout)
        l_screenShape.addView(View(l_screenShape.context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f))
        l_screenShape.addView(v_notch, params4_in_Layout)

        val layout_listScreen = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout_listScreen.setMargins(margin, margin, margin, margin)
        layout_listScreen.addRule(BELOW, viewSeekbar.id)
        r_inscrollView.addView(l_screenShape, layout_listScreen)

        initSetupListView()

        // Starts hidden; checkPositionViewBorder further down decides whether it is shown.
        settingScreenBorder = SettingScreenBorder(context)
        settingScreenBorder.visibility = GONE
        settingScreenBorder.setTextforView(
                sharepre_ulti.readSharedPrefsInt(
                        SharepreUtil.POSITON_VIEWSCREN_BORDER,
                        1
                )
        )
        // Shares the slot below l_screenShape with viewWaterDrop.
        val layout_2_params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout_2_params.addRule(BELOW, l_screenShape.id)
        layout_2_params.setMargins(margin, 0, 0, margin)
        r_inscrollView.addView(settingScreenBorder, layout_2_params)


        viewWaterDrop = ViewWaterDrop(context)
        viewWaterDrop.setBaseSettingActivity(this)
        val params5 = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params5.addRule(BELOW, l_screenShape.id)
        params5.setMargins(
                margin,
                0, 0, margin
        )
        // Unqualified, this sets the visibility of this whole layout, so it starts hidden.
        visibility = GONE
        r_inscrollView.addView(viewWaterDrop, params5)
        // Applies the saved position to the two panels, and the loop marks the shape whose index
        // matches; with a saved value outside 0..4 no shape is marked.
        checkPositionViewBorder(
                sharepre_ulti.readSharedPrefsInt(
                        SharepreUtil.POSITON_VIEWSCREN_BORDER,
                        0
                )
        )
        for (i in viewSceenShapes_list.indices) {
            if (i == sharepre_ulti.readSharedPrefsInt(
                            SharepreUtil.POSITON_VIEWSCREN_BORDER,
                            0
                    )
            ) {
                viewSceenShapes_list[i].checkSelected(true)
            }
        }
        // The scroll view wraps the content height, so only r_inscrollView scrolls, while viewEdge
        // stays outside the scroll view.
        nestedScrollView.addView(
                r_inscrollView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(
                nestedScrollView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Added after the scroll view, so it is drawn above it and covers the whole layout; it
        // starts GONE from the init block.
        addView(
                viewEdge,
                LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        )
        // Registering the listeners last means every shape already exists and the saved selection
        // is already applied.
        clickElement()
    }

    /**
     * Declared above the init block, so their zero initializers run first and the values init
     * assigns are in place when initViewTop reads sizeH and size_w.
     */
    private var w = 0
    private var size_w = 0
    private var sizeH = 0

    /**
     * The order matters: the switches, tvBorderSetting, sharepre_ulti, viewEdge and the width
     * sizes must all be set before initViewTop, which uses each of them.
     */
    init {
        switchBtnTop = ImageView(context)
        switchBtnTop.setPadding(
                App.w / 100,
                App.w / 100,
                App.w / 100,
                App.w / 100
        )
        switchBtnTop.setImageResource(R.drawable.icon_sw_on)
        tvBorderSetting = TextView(context)
        tvBorderSetting.id = 1214443
        TextViewUtil.setTvAll(
                tvBorderSetting,
                App.w * 4f / 100,
                Util.fontRegular!!,
                Color.parseColor("#7B7B7B")
        )
        tvBorderSetting.setText("Border Setting")
        switchBtnSecond = ImageView(context)
        switchBtnSecond.setPadding(
                App.w / 100,
                App.w / 100,
                App.w / 100,
                App.w / 100
        )
        switchBtnSecond.setImageResource(R.drawable.icon_sw_on)

        // Util.sharepreUti must already be non-null when this view is constructed, or construction
        // fails here.
        sharepre_ulti = Util.sharepreUti!!
        position_viewboder = sharepre_ulti.readSharedPrefsInt(SharepreUtil.POSITON_VIEWSCREN_BORDER, 1)
        viewEdge = ViewEdge(getContext())
        viewEdge.visibility = GONE
        w = resources.displayMetrics.widthPixels
        size_w = w
        // With a 1080 px wide display, sizeH is 120 px, used as the height of both header rows and
        // the width of the back image.
        sizeH = w / 9
        setBackgroundResource(R.drawable.bgr)
        initViewTop()
    }

}
