/*
 * Checks the splash screen's two ways to the main screen. On the first launch its progress bar
 * fills over three seconds of main-looper time, then it opens MainActivity and finishes. On a
 * later launch MainActivity is opened once the IronSource and Audience Network SDKs are
 * initialised, and a native-ads flag is stored. The finally block resets static SDK fields that
 * would otherwise carry into other tests.
 */
package com.welnelor.equalizer.view.activity.splash

import android.view.ViewGroup
import com.facebook.ads.AudienceNetworkAds
import com.ironsource.mediationsdk.IronSource
import com.welnelor.soundenhancer.equalizerfx.*
import com.welnelor.soundenhancer.equalizerfx.view.activity.main.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.setStaticField

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun firstLaunchOpensMainByTheTimerAndLaterOnesThroughTheAdSdks() {
        val first = AppRunner.launch()
        val view = first.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SplashActivity.ViewMain
        assertEquals(R.drawable.icon_equalizer_app, shadowOf(view.imgView.drawable).createdFromResId)
        assertEquals("Equalizer This action may contain ads", "${view.tvTitle.text} ${view.tvTitle2.text}")
        AppRunner.idle(1500)
        // The bar follows the timer's elapsed time, so after 1500 ms it reads about 1500, within
        // 60.
        assertEquals(1500f, view.progressBar.progress.toFloat(), 60f)
        assertNull(shadowOf(first).nextStartedActivity)
        AppRunner.idle(1500)
        assertTrue(view.progressBar.progress > 2900)
        AppRunner.follow(first, MainActivity::class.java)
        assertTrue(first.isFinishing)
        try {
            val later = Robolectric.buildActivity(SplashActivity::class.java).setup()
            AppRunner.follow(later.get(), MainActivity::class.java)
            assertTrue(IronSource.isInitialized() && AudienceNetworkAds.isInitialized(null) && IronSource.isResumed())
            assertTrue(first.getSharedPreferences("remiads", 0).getBoolean("native_ads", false))
            assertFalse(later.pause().run { IronSource.isResumed() })
            // Drains the starts recorded so far, so the check after three more seconds sees only
            // new ones: the later launch's timer must not open main a second time.
            while (shadowOf(first).nextStartedActivity != null) Unit
            AppRunner.idle(3000)
            assertNull(shadowOf(first).nextStartedActivity)
        } finally {
            // Both SDKs keep static state across Robolectric tests; clearing these fields makes
            // the next test see them uninitialised.
            setStaticField(IronSource::class.java, "appKey", null)
            setStaticField(AudienceNetworkAds::class.java, "initialized", false)
        }
    }
}
