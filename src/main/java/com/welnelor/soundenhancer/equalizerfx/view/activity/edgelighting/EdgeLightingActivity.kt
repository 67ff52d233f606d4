/*
 * Screen for configuring an edge-lighting effect. It switches the effect and the
 * draw-over-other-apps option on and off, edits the gradient color list, and turns seekbar
 * positions into size and speed values on a MyItem. onCreate reads the stored state from
 * SharepreUtil, builds a ViewMainEdgeLighting as the content view and wires every listener.
 * Seekbar moves update myItem and redraw the gradient at once, but myItem is saved only when a
 * drag ends. Toggles broadcast "KEY_ON_EDGE", and a receiver for "ACTION_CANCEL_NOTIEDGE" copies
 * the stored on/off flag back into the view.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.jaredrummler.android.colorpicker.ColorShape
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.broadcast.MyBroadcastReceiver
import com.welnelor.soundenhancer.equalizerfx.control.adapter.ColorAdapter
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnProgressChangeListener
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnRemove
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.model.DTO.MyItem
import com.welnelor.soundenhancer.equalizerfx.model.viewmodel.ViewMainModel

import java.util.ArrayList

class EdgeLightingActivity : AppCompatActivity(), OnProgressChangeListener, ColorPickerDialogListener {
    /**
     * Edit-mode flag that the txt_edit button flips; the adapter receives it to show or hide its
     * remove controls.
     */
    var check = false
    lateinit var shareUtil: SharepreUtil
    private var colorAdapter: ColorAdapter? = null
    /**
     * Hex color strings shared by the adapter and the gradient view; the same list object is
     * changed in place, saved and handed to both.
     */
    lateinit var stringColor: ArrayList<String>
    private lateinit var viewMainModel: ViewMainModel
    private lateinit var viewMainSetting: ViewMainEdgeLighting
    /**
     * Edge geometry and speed, loaded in onCreate; onProgressChange changes it and
     * onStopTrackingTouch saves it.
     */
    var myItem: MyItem? = null
    /**
     * Copied from App.w in onCreate; every conversion between seekbar progress and a size is
     * scaled by it.
     */
    private var screenWidth = 0
    private var myBroadcast: MyBroadcastReceiver? = null

    /**
     * A new receiver object is created and registered on every start, listening for
     * "ACTION_CANCEL_NOTIEDGE".
     */
    override fun onStart() {
        super.onStart()
        myBroadcast = MyBroadcastReceiver()
        myBroadcast!!.onCreateReceiver(this, "ACTION_CANCEL_NOTIEDGE", broadCastReceiver)
    }

    /**
     * Registered as a field initializer, since AndroidX requires registerForActivityResult before
     * the activity reaches STARTED. The result object is ignored; permission is read again from
     * Settings.canDrawOverlays after the system overlay screen returns, and is then shown on the
     * switch and saved under DRAWOTHERAPP.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            val check = Settings.canDrawOverlays(this)
            viewMainSetting.setEnableSwDrawOtherApp(check)
            shareUtil.writeSharedPrefs(SharepreUtil.DRAWOTHERAPP, check)
            if (!check) {
                Toast.makeText(
                    this,
                    "You need permission if you want to use the function",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(this, "Enabled", Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * Copies the stored ONOFFEDGE value into the edge view and switch icon. Any exception thrown
     * while doing so is caught and logged only.
     */
    val broadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) {
                return
            } else if (intent.action == "ACTION_CANCEL_NOTIEDGE") {
                try {
                    onOFFViewEdge(shareUtil.readSharedPrefsBoolean(SharepreUtil.ONOFFEDGE, false))
                } catch (e: Exception) {
                    Log.d("AAAAAA", "onReceive: ")
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw under the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // On API 23+ the status bar gets dark icons, and on API 26+ the navigation bar does too;
        // on API 26 both bits are set.
        var flags = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        window.decorView.systemUiVisibility = flags
        window.navigationBarColor = Color.parseColor("#2C2457")
        window.statusBarColor = Color.parseColor("#ffffff")

        screenWidth = App.w
        viewMainModel = ViewModelProvider(this)[ViewMainModel::class.java]
        stringColor = ArrayList()
        // shareUtil must be set before myItem and stringColor, which are both read from it; the
        // empty list made above is replaced by the stored list.
        shareUtil = Util.sharepreUti!!
        myItem = shareUtil.myItems

        stringColor = shareUtil.listColor

        viewMainSetting = ViewMainEdgeLighting(this)

        // The same stored ONOFFEDGE value drives the switch image, the theme state and the border
        // settings panel, so all three start in step.
        viewMainSetting.setEnableSwTop(
            viewMainSetting.sharepre_ulti.readSharedPrefsBoolean(
                SharepreUtil.ONOFFEDGE,
                false
            )
        )

        viewMainSetting.checkThemeONOFF(
            viewMainSetting.sharepre_ulti.readSharedPrefsBoolean(
                SharepreUtil.ONOFFEDGE,
                false
            )
        )

        viewMainSetting.settingScreenBorder.onOffView(
            viewMainSetting.sharepre_ulti.readSharedPrefsBoolean(
                SharepreUtil.ONOFFEDGE,
                false
            )
        )

        // The new state is the inverse of the stored flag, not of the UI. For example, stored
        // false gives true: every view is updated, true is written, then "KEY_ON_EDGE" is
        // broadcast.
        viewMainSetting.switchBtnTop.setOnClickListener { v: View? ->
            val check =
                !viewMainSetting.sharepre_ulti.readSharedPrefsBoolean(SharepreUtil.ONOFFEDGE, false)
            viewMainSetting.setEnableSwTop(check)
            viewMainSetting.checkThemeONOFF(check)
            viewMainSetting.settingScreenBorder.onOffView(check)
            viewMainSetting.onOffViewEdge(check)
            viewMainSetting.sharepre_ulti.writeSharedPrefs(SharepreUtil.ONOFFEDGE, check)
            Util.senActionBroadcast(viewMainSetting.context, Intent("KEY_ON_EDGE"))
        }

        viewMainSetting.setEnableSwDrawOtherApp(
            shareUtil.readSharedPrefsBoolean(
                SharepreUtil.DRAWOTHERAPP,
                false
            )
        )

        // Without overlay permission the switch does not change; the permission dialog opens
        // instead. With permission the stored DRAWOTHERAPP value is inverted and broadcast.
        viewMainSetting.switchBtnSecond.setOnClickListener { v: View? ->
            if (!Settings.canDrawOverlays(this)) {
                dialogPermissionDraw()
            } else {
                val check = !shareUtil.readSharedPrefsBoolean(SharepreUtil.DRAWOTHERAPP, false)
                viewMainSetting.setEnableSwDrawOtherApp(check)
                viewMainSetting.sharepre_ulti.writeSharedPrefs(SharepreUtil.DRAWOTHERAPP, check)
                Util.senActionBroadcast(viewMainSetting.context, Intent("KEY_ON_EDGE"))
            }
        }

        // App.isUpdateEdge is set before finishing. onBackPressed does the same.
        viewMainSetting.imgBack.setOnClickListener { v: View? ->
            App.isUpdateEdge = true
            finish()
        }

        // colorAdapter is assigned later in onCreate, before any click can arrive, so the non-null
        // assertion holds at click time.
        viewMainSetting.txt_edit.setOnClickListener { v: View? ->
            check = !check
            if (check) viewMainSetting.txt_edit.text =
                getString(R.string.done) else viewMainSetting.txt_edit.text =
                getString(R.string.edit)
            colorAdapter!!.setIsCheckRemove(check)
        }


        // Runs before the adapter gets the list, so an empty stored list is already filled with
        // defaults.
        onCheckListColor()

        viewMainSetting.visibility = View.VISIBLE
        setContentView(viewMainSetting)

        // Broadcasts "KEY_ON_EDGE" only if the edge is stored as on, then sets the switch icon
        // either way.
        checkScreenEdge(shareUtil.readSharedPrefsBoolean(SharepreUtil.ONOFFEDGE, false))

        // Only image_addColor opens the picker. The chosen color arrives in onColorSelected
        // because this activity is the picker's listener.
        viewMainSetting.setOnclick(object : OnClick {
            override fun onCLickView(v: View) {
                if (v == viewMainSetting.image_addColor) {
                    ColorPickerDialog.newBuilder().setColor(Color.RED)
                        .setColorShape(ColorShape.CIRCLE)
                        .show(this@EdgeLightingActivity)
                }
            }
        })

        val manager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        colorAdapter = ColorAdapter()
        colorAdapter!!.setStrings(stringColor)
        viewMainSetting.recyclerView.layoutManager = manager
        viewMainSetting.recyclerView.adapter = colorAdapter

        // A color is removed only while more than three remain. With four colors, removing
        // position 1 leaves three, which are saved and shown; at three, nothing happens.
        colorAdapter!!.setOnRemove(object : OnRemove {
            override fun onRemove(pos: Int) {
                if (stringColor.size > 3) {
                    stringColor.removeAt(pos)
                    shareUtil.saveListColorEdge(stringColor)
                    colorAdapter!!.setStrings(stringColor)
                    viewMainSetting.viewEdge.viewGradient.setListColor(stringColor)
                }
            }
        })

        // Seekbar positions are restored from myItem before this activity is registered as a
        // progress listener.
        restoreSeekbarPositions()

        viewMainSetting.view_1.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.view_2.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.view_3.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.view_4.horizontalSeekbar.setOnProgressChangeListener(this)

        viewMainSetting.settingScreenBorder.view1.horizontalSeekbar.setOnProgressChangeListener(
            this
        )
        viewMainSetting.settingScreenBorder.view2.horizontalSeekbar.setOnProgressChangeListener(
            this
        )
        viewMainSetting.settingScreenBorder.view3.horizontalSeekbar.setOnProgressChangeListener(
            this
        )
        viewMainSetting.settingScreenBorder.view4.horizontalSeekbar.setOnProgressChangeListener(
            this
        )
        viewMainSetting.settingScreenBorder.view5.horizontalSeekbar.setOnProgressChangeListener(
            this
        )

        // One second after onCreate, a broadcast with the extra set to true is sent on the main
        // looper.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            {
                Util.senActionBroadcast(
                    this,
                    Intent("ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP").putExtra(
                        "INTENT_CHECK_EDGE_LIGHTING_IN_APP",
                        true
                    )
                )
            }, 1000
        )
    }

    /**
     * Reverses the formulas in onProgressChange: stored value × 100 / scale. With screenWidth
     * 1080, rTop 77.14 gives 77.14×100/(1080/7) = 50, stroke 5 gives 10, and speed 3 gives 30.
     */
    private fun restoreSeekbarPositions() {
        val twoThirdsWidth = screenWidth * 2.0f / 3.0f
        val fifthWidth = screenWidth / 5.0f
        val tenthWidth = screenWidth / 10.0f
        viewMainSetting.view_1.horizontalSeekbar.setPos((myItem!!.rTop * 100.0f / (screenWidth / 7f)).toInt())
        viewMainSetting.view_2.horizontalSeekbar.setPos((myItem!!.rBot * 100.0f / (screenWidth / 7f)).toInt())
        viewMainSetting.view_3.horizontalSeekbar.setPos((myItem!!.stroke * 2).toInt())
        viewMainSetting.view_4.horizontalSeekbar.setPos((myItem!!.speed * 10))

        // position_viewboder decides which fields fill the border seekbars: 1 sets only view1 from
        // wInf over half the width; 4 sets view1 to view3 from wInf, hInf and rTopInf; any other
        // value sets view1 to view5 from the x, height and corner fields.
        if (viewMainSetting.position_viewboder == 1) {
            viewMainSetting.settingScreenBorder.view1.horizontalSeekbar.setPos((myItem!!.wInf * 100 / (screenWidth / 2.0f)).toInt())
        } else if (viewMainSetting.position_viewboder == 4) {
            viewMainSetting.settingScreenBorder.view1.horizontalSeekbar.setPos((myItem!!.wInf * 100 / (screenWidth / 3.0f)).toInt())
            viewMainSetting.settingScreenBorder.view2.horizontalSeekbar.setPos((myItem!!.hInf * 100 / (screenWidth / 4.0f)).toInt())
            viewMainSetting.settingScreenBorder.view3.horizontalSeekbar.setPos((myItem!!.rTopInf * 100 / (screenWidth / 8.0f)).toInt())
        } else {
            viewMainSetting.settingScreenBorder.view1.horizontalSeekbar.setPos((myItem!!.xTop * 100 / twoThirdsWidth).toInt())
            viewMainSetting.settingScreenBorder.view2.horizontalSeekbar.setPos((myItem!!.xBot * 100 / twoThirdsWidth).toInt())
            viewMainSetting.settingScreenBorder.view3.horizontalSeekbar.setPos((myItem!!.height * 100 / fifthWidth).toInt())
            viewMainSetting.settingScreenBorder.view4.horizontalSeekbar.setPos((myItem!!.raTop * 100 / tenthWidth).toInt())
            viewMainSetting.settingScreenBorder.view5.horizontalSeekbar.setPos((myItem!!.raBot * 100 / tenthWidth).toInt())
        }
    }

    /**
     * Used by onCreate (through checkScreenEdge) and by the receiver; it sets both the edge view
     * and the switch icon.
     */
    fun onOFFViewEdge(isCheck: Boolean) {
        viewMainSetting.onOffViewEdge(isCheck)
        if (isCheck) viewMainSetting.switchBtnTop.setImageResource(R.drawable.icon_sw_on) else viewMainSetting.switchBtnTop.setImageResource(
            R.drawable.icon_sw_off
        )
    }

    /**
     * If no colors are stored, three defaults are saved. The list is then reloaded from shareUtil,
     * so stringColor matches exactly what was stored.
     */
    private fun onCheckListColor() {
        if (stringColor.size == 0) {
            val list: ArrayList<String> = ArrayList()
            list.add("#04FB49")
            list.add("#FFC700")
            list.add("#FF493E")
            shareUtil.saveListColorEdge(list)
            stringColor.clear()
            stringColor.addAll(shareUtil.listColor)
        }
    }


    private fun checkScreenEdge(check: Boolean) {
        if (check) {
            Util.senActionBroadcast(this, Intent("KEY_ON_EDGE"))
        }
        onOFFViewEdge(check)
    }

    /**
     * A dialog the user cannot dismiss by tapping outside it. Allow opens this package's overlay
     * settings through activityResultLauncher, but only if permission is still missing; Cancel
     * turns the switch image off without writing DRAWOTHERAPP.
     */
    private fun dialogPermissionDraw() {
        val dialog = this.let { Dialog(it) }
        dialog.setContentView(R.layout.dialog_permission_overlay)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val txt_cancel = dialog.findViewById<TextView>(R.id.txt_cancel)
        val txt_allow = dialog.findViewById<TextView>(R.id.txt_allow)
        txt_allow.typeface = Util.fontMedium
        txt_cancel.typeface = Util.fontRegular
        txt_allow.setOnClickListener {
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + this.packageName)
                )
                activityResultLauncher.launch(intent)
            }
            dialog.dismiss()
        }
        txt_cancel.setOnClickListener {
            viewMainSetting.setEnableSwDrawOtherApp(false)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Treats progress as a percentage of a screen-based scale and writes the result into myItem.
     * For example, with screenWidth 1080 and view_1 at 50, rTop = 1080/7 × 50/100 ≈ 77.14.
     */
    override fun onProgressChange(v: View, progress: Int, max: Int) {
        val twoThirdsWidth = screenWidth * 2.0f / 3.0f
        // Integer division happens before conversion here, so 1082/5 gives 216.0, while
        // restoreSeekbarPositions divides in float.
        val fifthWidth = (screenWidth / 5).toFloat()
        val tenthWidth = (screenWidth / 10).toFloat()
        if (v === viewMainSetting.view_1.horizontalSeekbar) {
            myItem!!.rTop = screenWidth / 7f * progress / 100.0f
        } else if (v === viewMainSetting.view_2.horizontalSeekbar) {
            myItem!!.rBot = screenWidth / 7f * progress / 100.0f
        } else if (v === viewMainSetting.view_3.horizontalSeekbar) {
            // Progress 0 is ignored, so this seekbar never sets stroke to 0; progress 7 gives 3.5.
            if (progress == 0) return
            myItem!!.stroke = progress / 2.0f
        } else if (v === viewMainSetting.view_4.horizontalSeekbar) {
            // Below 10 the speed is left unchanged; otherwise integer division applies, so 57
            // gives 5.
            if (progress < 10) return
            val speed = progress / 10
            myItem!!.speed = speed
            viewMainSetting.viewEdge.viewGradient.setSpeedGradienr(speed)
        } else if (v === viewMainSetting.settingScreenBorder.view1.horizontalSeekbar) {
            // view1 sets a different field depending on position_viewboder, using the same scales
            // that restoreSeekbarPositions divides by.
            if (viewMainSetting.position_viewboder == 1) {
                myItem!!.wInf = progress * (screenWidth / 2.0f) / 100
            } else if (viewMainSetting.position_viewboder == 4) {
                myItem!!.wInf = progress * (screenWidth / 3.0f) / 100
            } else {
                myItem!!.xTop = progress * twoThirdsWidth / 100
            }
        } else if (v === viewMainSetting.settingScreenBorder.view2.horizontalSeekbar) {
            // Here only value 3 picks xBot or height; every other value, including 1 and 4, writes
            // hInf or rTopInf.
            if (viewMainSetting.position_viewboder == 3) {
                myItem!!.xBot = progress * twoThirdsWidth / 100
            } else {
                myItem!!.hInf = progress * (screenWidth / 4.0f) / 100
            }
        } else if (v === viewMainSetting.settingScreenBorder.view3.horizontalSeekbar) {
            if (viewMainSetting.position_viewboder == 3) {
                myItem!!.height = progress * fifthWidth / 100
            } else {
                myItem!!.rTopInf = progress * (screenWidth / 8.0f) / 100
            }
        } else if (v === viewMainSetting.settingScreenBorder.view4.horizontalSeekbar) {
            myItem!!.raTop = progress * tenthWidth / 100
        } else if (v === viewMainSetting.settingScreenBorder.view5.horizontalSeekbar) {
            myItem!!.raBot = progress * tenthWidth / 100
        }

        // The gradient is redrawn on every change; saving waits for onStopTrackingTouch so it
        // happens once per drag.
        viewMainSetting.viewEdge.viewGradient.setmT(myItem)
    }


    override fun onStartTrackingTouch() {}
    override fun onStopTrackingTouch() {
        shareUtil.saveItems(myItem)
    }

    override fun onBackPressed() {
        App.isUpdateEdge = true
        finish()
    }

    /**
     * Integer.toHexString gives the ARGB bits, so Color.RED (0xFFFF0000) is stored as "#ffff0000".
     * The list is then saved, rebound to the adapter and passed to the gradient, as in onRemove.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        stringColor.add("#" + Integer.toHexString(color))
        shareUtil.saveListColorEdge(stringColor)
        colorAdapter!!.setStrings(stringColor)
        viewMainSetting.viewEdge.viewGradient.setListColor(stringColor)
    }

    override fun onDialogDismissed(dialogId: Int) {}
}
