package com.welnelor.equalizer.view.activity.premium

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.billingclient.BillingService
import com.welnelor.soundenhancer.equalizerfx.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class PremiumActivityTest {
    private val main by lazy { AppRunner.launchMain().get() }
    private val premium by lazy { AppRunner.follow(main, PremiumActivity::class.java).get() }
    private fun click(id: Int) = premium.findViewById<View>(id).performClick()

    @Test
    fun unpaidStartOpensPremiumWhosePayCardErrorsAndBackArrowCloses() {
        assertEquals(listOf("Remove All Ads", "Full Feature", "Lifetime Support"),
            listOf(R.id.inclu2, R.id.inclu3, R.id.inclu4).map { "${premium.findViewById<View>(it).findViewById<TextView>(R.id.txt).text}" })
        click(R.id.btn_ctn)
        assertEquals("Error" to false, getTextOfLatestToast() to premium.isFinishing)
        click(R.id.img_back)
        assertTrue(premium.isFinishing)
    }

    @Test
    fun paidPurchaseCompletesAndLiftsTheGate() {
        assertEquals(View.INVISIBLE, main.viewMain.viewVizualizerView.visibility)
        BillingService.setPaidForTests(true)
        try {
            click(R.id.btn_ctn)
        } finally {
            BillingService.setPaidForTests(false)
        }
        assertEquals("Complete ${Activity.RESULT_OK} true", "${getTextOfLatestToast()} ${shadowOf(premium).resultCode} ${premium.isFinishing}")
        val next = AppRunner.launchMain().get()
        assertNull(shadowOf(next).nextStartedActivity)
        assertEquals(View.VISIBLE, next.viewMain.viewVizualizerView.visibility)
    }

    @Test
    fun upgradeScreenShowsAndBackArrowCloses() {
        val upgrade = Robolectric.buildActivity(UpgradeActivity::class.java, Intent(AppRunner.context, UpgradeActivity::class.java)).setup().get()
        upgrade.findViewById<View>(R.id.img_back).apply { assertTrue(isShown) }.performClick()
        assertTrue(upgrade.isFinishing)
    }
}
