/*
 * Goes through the splash timer with AppRunner and checks that the main screen's pager holds four
 * pages.
 */
package com.welnelor.soundenhancer.equalizerfx

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensMainScreenWithItsFourTabsWhenTheSplashTimerEnds() {
        val main = AppRunner.launchMain().get()

        assertEquals(4, main.viewMain.viewPager2.adapter!!.itemCount)
    }
}
