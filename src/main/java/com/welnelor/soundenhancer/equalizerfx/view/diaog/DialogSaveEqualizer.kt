/*
 * Builds a save-name dialog entirely in code: ViewMain stacks a title, a single-line name field
 * and a row of Cancel and Save buttons, with every size taken as a percentage of App.w. The view
 * is created together with the dialog, so callers can reach viewMain.edit both before and after
 * the dialog is shown. onCreate puts the view on a transparent window and sends the two button
 * clicks to the DialogListener set through setDialogListener. Neither button closes the dialog or
 * passes the typed name, so the listener has to read the field and dismiss the dialog itself.
 */
package com.welnelor.soundenhancer.equalizerfx.view.diaog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.control.inter.DialogListener
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil.setTvAll

class DialogSaveEqualizer(context: Context): Dialog(context) {
    var viewMain = ViewMain(context)
    private var dialogListener: DialogListener? = null
    /**
     * The click lambdas read this field only when tapped, so it can be set before or after show;
     * while it is null, both buttons do nothing.
     */
    fun setDialogListener(dialogListener: DialogListener) { this.dialogListener = dialogListener }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent window lets only ViewMain's own background drawable show around the
        // content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(viewMain)

        viewMain.tvSave.setOnClickListener {
            dialogListener?.onAllow()
        }

        viewMain.tvCancel.setOnClickListener {
            dialogListener?.onCancel()
        }
    }

    fun GradientDrawable.bgrEdt(): GradientDrawable {
        return this
    }


    class ViewMain(context: Context) : LinearLayout(context) {
        var edit: EditText = EditText(context)
        var tvTitle = TextView(context)
        var lAction = LinearLayout(context)
        var tvCancel = TextView(context)
        var tvSave = TextView(context)

        init {
            // Util.fontMedium and Util.fontRegular are force-unwrapped, so they must be loaded
            // before a ViewMain is built, or construction throws. With App.w = 1000, the title
            // text is 50px with 40px of padding below it.
            tvTitle.setTvAll(5f * App.w / 100f, Util.fontMedium!!, Color.parseColor("#F8277D"))
            tvTitle.gravity = Gravity.CENTER_HORIZONTAL
            tvTitle.setPadding(0, 0, 0, 4 * App.w / 100)
            tvTitle.text = "Save File"

            edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.7f* App.w / 100f)
            edit.setTextColor(Color.WHITE)
            edit.typeface = Util.fontRegular!!
            edit.setSingleLine()
            edit.setPadding(4 *App.w / 100, 0, 4 *App.w / 100, 0)
            edit.hint = "Enter name"
            edit.setBackgroundColor(Color.TRANSPARENT)
            edit.background = GradientDrawable().apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shape = GradientDrawable.RECTANGLE
                }
                val radius = 1.3f * App.w / 100f
                // GradientDrawable expects eight values, an x and y radius for each corner, so
                // every corner gets the same rounding; with App.w = 1000 that is 13px.
                cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                setColor(Color.parseColor("#7B7B7B"))
            }

            tvCancel.setTvAll(4f* App.w / 100f, Util.fontRegular!!, Color.parseColor("#ffffff"))
            tvCancel.setBackgroundResource(R.drawable.bgr_change)
            tvCancel.text = context.getString(R.string.cancel)
            tvSave.setTvAll(4f* App.w / 100f, Util.fontRegular!!, Color.parseColor("#ffffff"))
            tvSave.setBackgroundResource(R.drawable.bgr_yes)
            tvSave.text = context.getString(R.string.save)
            // Both buttons have width 0 and weight 1, so they split the row's width evenly after
            // the 4% gap on Cancel's right. With App.w = 1000 the row is 650px, and each button is
            // 305px.
            lAction.addView(tvCancel, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                setMargins(0,0,4*App.w/100,0)
            })
            lAction.addView(tvSave, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))

            // This uses integer division, so the result is truncated; App.w = 1080 gives 54px,
            // which is used for the outer padding and for the gap under the field.
            val padding = App.w * 5 / 100
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.bgr_cardview3)

            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The title, the field and the button row all share the same 65% width, so they line
            // up under the centered gravity.
            addView(tvTitle, LayoutParams(65*App.w/100, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(edit, LayoutParams(65*App.w/100, 10*App.w/100).apply {
                setMargins(0, 0, 0, padding)
            })
            addView(lAction, LayoutParams(65*App.w/100, 10*App.w/100))
        }
    }
}
