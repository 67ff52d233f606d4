/*
 * Builds the settings screen in code as a scrollable vertical list of ItemsViewSetting rows, each
 * wired to its action in init. The vibrate row is the only one with state: its switch icon mirrors
 * the IS_VIBRATE flag in SharepreUtil, read at startup and flipped on each tap. The 10-band row
 * starts hidden and appears only when checkVersionForEqualizer runs on API 28 or later. The other
 * rows open an activity, an email chooser, ActionUtils.openPolicy or the store listing.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.setting

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.welnelor.equalizer.util.Util
import com.welnelor.equalizer.view.activity.premium.PremiumActivity
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.util.ActionUtils
import com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting.EdgeLightingActivity
import com.welnelor.soundenhancer.equalizerfx.view.shareview.ItemsViewSetting

class ViewMainSetting(context: Context) : NestedScrollView(context) {
    lateinit var linearLayout: LinearLayout
    lateinit var itemsVibrate: ItemsViewSetting
    lateinit var items10band: ItemsViewSetting
    lateinit var itemsEdge: ItemsViewSetting
    lateinit var itemsRate: ItemsViewSetting
    lateinit var itemsFeedback: ItemsViewSetting
    lateinit var itemsPrivacy: ItemsViewSetting
    lateinit var itemsUpgrade: ItemsViewSetting
    /**
     * Assigned from Util.sharepreUti in init, and the vibrate code dereferences it with !!, so
     * that source must be non-null when the view is built.
     */
    var sharepreUtil: SharepreUtil? = null
    /**
     * Nothing in this class calls it, so the row keeps the GONE set in init until some caller
     * does.
     */
    fun checkVersionForEqualizer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            items10band.visibility = View.VISIBLE
        } else {
            items10band.visibility = View.GONE
        }
    }

    /**
     * Only swaps the icon. Persisting the flag is up to the caller, as the vibrate click handler
     * does.
     */
    fun setStatusVibrate(isCheck: Boolean) {
        if (isCheck) {
            itemsVibrate.imgLeft.setImageResource(R.drawable.icon_sw_on)
        } else {
            itemsVibrate.imgLeft.setImageResource(R.drawable.icon_sw_off)
        }
    }

    init {
        itemsVibrate =
            ItemsViewSetting(
                context,
                R.drawable.icon_vibrate,
                context.getString(R.string.vibrate)
            )
        // Provisional icon; the end of init replaces it with the stored IS_VIBRATE state.
        itemsVibrate.imgLeft.setImageResource(R.drawable.icon_sw_on)

        items10band =
            ItemsViewSetting(
                context,
                R.drawable.icon_10_band,
                context.getString(R.string.band_10)
            )
        items10band.imgLeft.setImageResource(R.drawable.icon_sw_on)
        items10band.visibility = View.GONE

        itemsEdge =
            ItemsViewSetting(
                context,
                R.drawable.icon_edge2,
                context.getString(R.string.edge_lighting)
            )

        itemsRate =
            ItemsViewSetting(
                context,
                R.drawable.icon_rate,
                context.getString(R.string.rate_us)
            )
        itemsFeedback =
            ItemsViewSetting(
                context,
                R.drawable.items_feedback,
                context.getString(R.string.feedback)
            )
        itemsPrivacy =
            ItemsViewSetting(
                context,
                R.drawable.items_privacy,
                context.getString(R.string.privacy)
            )
        itemsUpgrade =
            ItemsViewSetting(
                context,
                R.drawable.items_upgrade,
                context.getString(R.string.upgrade_premium)
            )
        linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // width is reused as the top padding and as the vertical gap between rows. With App.w
            // = 1080 it is 97 after integer division, padding is 54 and the row height is 75.
            val width = 9 * App.w / 100

            val padding = 5 * App.w / 100
            setPadding(padding, width, padding, padding)
            val height = 7 * App.w / 100
            addView(itemsVibrate, LayoutParams.MATCH_PARENT, height)
            addView(
                items10band,
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
                    setMargins(0, width, 0, 0)
                }
            )
            addView(
                itemsEdge,
                -1,
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
                    setMargins(0, width, 0, 0)
                }
            )
            addView(
                itemsRate,
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
                    setMargins(0, width, 0, width)
                }
            )
            // Added without explicit params, so unlike the other rows its height is not fixed
            // here.
            addView(itemsFeedback)

            addView(
                itemsPrivacy,
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
                    setMargins(0, width, 0, width)
                }
            )
            addView(itemsUpgrade, LayoutParams.MATCH_PARENT, height)
        }
        sharepreUtil = Util.sharepreUti
        // The WRAP_CONTENT height lets the list grow taller than the scroll view, which is what
        // makes it scrollable.
        addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        itemsEdge.setOnClickListener {
            context?.startActivity(
                Intent(
                    context,
                    EdgeLightingActivity::class.java
                )
            )
        }
        itemsFeedback.setOnClickListener {
            sendEmail("feedback@app.example")
        }
        itemsPrivacy.setOnClickListener {
            ActionUtils.openPolicy(context)
        }
        itemsRate.setOnClickListener {
            launchMarket()
        }
        itemsVibrate.setOnClickListener {
            // Reads the stored flag (false when unset), inverts it, updates the icon and writes
            // the new value, so two taps return to the start. For example, unset becomes true,
            // which shows the on icon and stores true.
            val currentState = !sharepreUtil!!.readSharedPrefsBoolean(SharepreUtil.IS_VIBRATE, false)
            setStatusVibrate(currentState)
            sharepreUtil!!.writeSharedPrefs(SharepreUtil.IS_VIBRATE, currentState)
        }
        itemsUpgrade.setOnClickListener {
            context?.startActivity(Intent(context, PremiumActivity::class.java))
        }
        // Runs last, so the icon matches storage. With nothing stored it reads false and shows the
        // off icon.
        setStatusVibrate(sharepreUtil!!.readSharedPrefsBoolean(SharepreUtil.IS_VIBRATE, false))
    }


    /**
     * The argument goes into EXTRA_EMAIL as the single recipient, while the subject and body are
     * fixed strings. The chooser lets the user pick the mail app.
     */
    fun sendEmail(mText: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.type = "text/plain"
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mText))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Equalizer Bass Feedback")
        intent.putExtra(Intent.EXTRA_TEXT, "Feedback: ")

        context.startActivity(Intent.createChooser(intent, "Send email"))
    }

    private fun launchMarket() {
        // Targets this app's own package through a market: URI. When no app handles it,
        // startActivity throws ActivityNotFoundException and a toast is shown instead.
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show()
        }
    }

    fun openLink(c: Context, url: String) {
        try {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url.replace("HTTPS", "https"))
            c.startActivity(i)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(c, c.getString(R.string.an_error_try_again), Toast.LENGTH_SHORT).show()
        }
    }
}
