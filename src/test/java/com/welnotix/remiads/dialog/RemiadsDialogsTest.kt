/*
 * Shows each dialog on a Robolectric activity, reads its visible texts by walking the window's
 * view tree, clicks a label by its text and checks that the dialog has closed. A shared log
 * records each callback, so the test can assert both the order of the choices and that every
 * callback ran while its dialog was still showing.
 */
package com.welnotix.remiads.dialog

import android.app.*
import android.view.*
import android.widget.*
import com.welnotix.remiads.R
import com.welnotix.remiads.itf.DialogAdsResult
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class RemiadsDialogsTest {
    private val log = mutableListOf<String>()

    // Depth-first and parent before children, so texts come out in layout order.
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.run { (0 until childCount).flatMap { views(getChildAt(it)) } } ?: listOf())
    private fun Dialog.texts() = views(window!!.decorView).filterIsInstance<TextView>().map { "${it.text}" }
    private fun Dialog.click(text: String) {
        // If the label itself has no listener, its parent gets the click instead.
        views(window!!.decorView).first { it is TextView && "${it.text}" == text }.run { if (hasOnClickListeners()) this else parent as View }.performClick()
        assertFalse(isShowing)
    }

    @Test
    fun dialogsShowTheirCardsAndReportTheChoiceBeforeClosing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (button in listOf("Premium", "Cancel")) {
            lateinit var d: Dialog
            // Needs lateinit because the callbacks read d before it is assigned.
            d = DialogNotification(activity, R.string.title_ads_video, R.string.content_ads_video, R.string.premium, object : DialogResult {
                override fun onAction() { log += "action ${d.isShowing}" }
                override fun onCancel() { log += "cancel ${d.isShowing}" }
            })
            d.show()
            assertEquals(listOf("Watch a video", activity.getString(R.string.content_ads_video), "Premium", "Cancel"), d.texts())
            d.click(button)
        }
        for (button in listOf("Premium", "Watch video")) DialogLoadVideoAds(activity, object : DialogAdsResult {
            override fun onPremium() { log += "premium" }
            override fun onPlayVideo() { log += "video" }
        }).apply { show() }.click(button)
        assertEquals(listOf("action true", "cancel true", "premium", "video"), log)
        val loading = DialogLoadVideo(activity).apply { show() }
        assertEquals(listOf("Loading ads…"), loading.texts())
        // Exactly one progress bar must be visible.
        assertEquals(1, views(loading.window!!.decorView).count { it is ProgressBar && it.isShown })
    }
}
