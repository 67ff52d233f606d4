/*
 * Shows a dialog that cannot be cancelled and lists three permissions, audio, notification
 * listener and storage, as icon-and-label rows above an allow button, all sized as fractions of
 * App.w. The card view is built together with the dialog, before onCreate, so its rows already
 * exist whenever checkPermission runs. onCreate places the card in a transparent window and then
 * calls checkPermission, which makes each row fully opaque when its Util check passes and half
 * transparent when it fails.
 */
package com.welnelor.soundenhancer.equalizerfx.view.diaog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil.setTvAll

class DialogPermission(context: Context) : Dialog(context) {

    var viewMainDialog = ViewMainDialog(context)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background means only the card's own shape and colour are visible,
        // not a default dialog backdrop.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setContentView(viewMainDialog)
        checkPermission()
    }

    class ViewMainDialog(context: Context) : CardView(context) {

        /**
         * Base spacing is 5.5% of App.w, so 1080 gives 59 px after truncation. The title and the
         * storage row get twice this below them, which sets the button apart from the list.
         */
        var pad = (App.w * 5.5f / 100).toInt()
        var tvTitle: TextView

        var itAudio: ViewItemsPermission
        var itNotificationService: ViewItemsPermission
        var itStorage: ViewItemsPermission
        var btnAllow: TextView

        var linearLayout: LinearLayout


        init {
            tvTitle = TextView(context)
            tvTitle.setPadding(0, 0, 0, pad * 2)
            // Util.fontMedium and Util.fontRegular must be non-null before this view is built, or
            // the !! throws during construction.
            tvTitle.setTvAll(App.w * 4.4f / 100, Util.fontMedium!!, Color.parseColor("#F8277D"))
            tvTitle.text = context.getString(R.string.permisison)

            itAudio = ViewItemsPermission(context, R.drawable.icon_audio, context.getString(R.string.audio))
            itNotificationService = ViewItemsPermission(
                context,
                R.drawable.icon_noti,
                context.getString(R.string.notification_service)
            )
            itNotificationService.setPadding(0, pad, 0, pad)
            itStorage = ViewItemsPermission(context, R.drawable.icon_storage, context.getString(R.string.storage))
            itStorage.setPadding(0, 0, 0, pad * 2)

            btnAllow = TextView(context)
            btnAllow.setTvAll(App.w * 3.89f / 100, Util.fontRegular!!, Color.parseColor("#FFFFFF"))
            btnAllow.setBackgroundResource(R.drawable.btn_allow)
            btnAllow.text = context.getString(R.string.allow_permission)



            linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.setPadding(pad, pad, pad, pad)
            linearLayout.setBackgroundColor(Color.parseColor("#372549"))
            linearLayout.gravity = Gravity.CENTER_HORIZONTAL
            linearLayout.addView(tvTitle, MATCH_PARENT, WRAP_CONTENT)
            linearLayout.addView(itAudio, MATCH_PARENT, WRAP_CONTENT)
            linearLayout.addView(itNotificationService, MATCH_PARENT, WRAP_CONTENT)
            linearLayout.addView(itStorage, MATCH_PARENT, WRAP_CONTENT)
            // The button height is 11% of App.w, so 1080 gives 118 px. The content column below is
            // 75% of App.w wide, 810 px at the same width.
            linearLayout.addView(btnAllow, MATCH_PARENT, (App.w * 11 / 100))

            // The card itself is transparent with a corner radius of 2% of App.w, so the visible
            // fill colour comes from linearLayout's background.
            setCardBackgroundColor(Color.TRANSPARENT)
            radius = App.w * 2 / 100f
            addView(linearLayout, (App.w * 75 / 100), WRAP_CONTENT)

        }
    }

    /**
     * src is a drawable resource id and name is the label text. The icon is a square 6% of App.w
     * on each side, and the label beside it is given MATCH_PARENT width.
     */
    class ViewItemsPermission(context: Context, var src: Int, var name: String) : LinearLayout(context) {

        var imgIcon: ImageView
        var tvName: TextView

        init {
            imgIcon = ImageView(context)
            imgIcon.setImageResource(src)

            tvName = TextView(context)
            tvName.setTvAll(App.w * 3.89f / 100, Util.fontRegular!!, Color.WHITE)
            tvName.gravity = Gravity.START
            tvName.setPadding((App.w * 4 / 100), 0, 0, 0)
            tvName.text = name

            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            addView(imgIcon, App.w * 6 / 100, App.w * 6 / 100)
            addView(tvName, MATCH_PARENT, WRAP_CONTENT)
        }


    }


    /**
     * Each row's alpha reflects its check at the moment of the call, so this must run again to
     * refresh the rows after a permission's state changes.
     */
    fun checkPermission() {

        if (Util.actionNotificationListenerSettingPermission(context))
            viewMainDialog.itNotificationService.alpha = 1f
        else
            viewMainDialog.itNotificationService.alpha = .5f

        if (Util.permissionWriteExternal(context))
            viewMainDialog.itStorage.alpha = 1f
        else
            viewMainDialog.itStorage.alpha = .5f

        if (Util.permissionAudioRecord(context))
            viewMainDialog.itAudio.alpha = 1f
        else
            viewMainDialog.itAudio.alpha = .5f

    }
}
