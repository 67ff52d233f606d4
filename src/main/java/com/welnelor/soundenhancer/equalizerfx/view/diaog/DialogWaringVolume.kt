/*
 * Shows the warning layout in a dialog on a transparent window and forwards its two buttons to a
 * DialogListener: tv_change calls onCancel and tv_ok calls onAllow, and neither one dismisses the
 * dialog.
 */
package com.welnelor.soundenhancer.equalizerfx.view.diaog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView

import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.control.inter.DialogListener

class DialogWaringVolume(context: Context) : Dialog(context) {
    /**
     * Because this is lateinit, setOnDialogListener must run before either button is tapped, or
     * the click throws.
     */
    private lateinit var onDialogListener: DialogListener
    fun setOnDialogListener(onDialogListener: DialogListener) { this.onDialogListener = onDialogListener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain TextViews with ids tv_change and tv_ok for the lookups below to
        // succeed.
        setContentView(R.layout.dialog_warning)
        this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        findViewById<TextView>(R.id.tv_change).setOnClickListener {
            onDialogListener.onCancel()
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            onDialogListener.onAllow()
        }
    }
}
