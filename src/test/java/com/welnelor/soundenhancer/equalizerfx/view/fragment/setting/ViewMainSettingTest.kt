/*
 * One Robolectric test of the settings page. The vibrate row toggles its icon, its stored flag and
 * whether a touch on the bass dial vibrates, and each other row starts its screen or intent. When
 * no activity can handle the rate row's intent, a toast is shown instead.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.setting

import android.content.Intent.*
import android.os.VibratorManager
import android.view.*
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ViewMainSettingTest {

    @Test
    fun vibrateTogglesDialVibrationAndRowsOpenTheirScreensOrTheMarketToast() {
        val main = AppRunner.launchMain().get()
        // Drains the launches made at startup, so each open() sees only its own row's intent.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.viewMain.bottomNavigation.imgItemsSetting.performClick()
        AppRunner.idle(1000)
        val s = main.settingFragment.viewMainSetting
        // The bass dial is switched on so that a touch can move it.
        val dial = main.bassBoostFragment.viewMainBassBoost.view3DSound.apply { imgSw.performClick() }.viewCircleSeekbarBassboos.circleSeekbar
        // A radius just inside the dial's edge.
        val r = minOf(dial.width, dial.height) / 2f - 2
        for (on in listOf(true, false)) {
            s.itemsVibrate.performClick()
            assertEquals(if (on) R.drawable.icon_sw_on else R.drawable.icon_sw_off, shadowOf(s.itemsVibrate.imgLeft.drawable).createdFromResId)
            assertEquals(on, Util.sharepreUti!!.readSharedPrefsBoolean("IS_VIBRATE", false))
            // Action 0 is ACTION_DOWN. The first round touches the top centre and reads 500; the
            // second touches the left middle and reads 167.
            dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, dial.width / 2f - if (on) 0f else r, dial.height / 2f - if (on) r else 0f, 0))
            assertEquals(if (on) 500 else 167, dial.getProgress())
            // Vibration follows the stored flag.
            assertEquals(on, shadowOf(main.getSystemService(VibratorManager::class.java).defaultVibrator).isVibrating)
            AppRunner.idle(500)
        }

        fun open(row: View) = row.run { performClick(); shadowOf(main).nextStartedActivity }
        assertTrue(open(s.itemsEdge).component!!.className.endsWith(".EdgeLightingActivity"))
        assertEquals("market://details?id=${main.packageName}", open(s.itemsRate).dataString)
        open(s.itemsFeedback).getParcelableExtra<android.content.Intent>(EXTRA_INTENT)!!.run {
            assertEquals("$ACTION_SENDTO mailto: Equalizer Bass Feedback", "$action $dataString ${getStringExtra(EXTRA_SUBJECT)}")
            assertArrayEquals(arrayOf("feedback@app.example"), getStringArrayExtra(EXTRA_EMAIL))
        }
        assertEquals("$ACTION_VIEW https://app.example/privacy", open(s.itemsPrivacy).run { "$action $dataString" })
        assertTrue(open(s.itemsUpgrade).component!!.className.endsWith(".PremiumActivity"))
        // From here on, startActivity fails for intents that nothing resolves, so the market link
        // falls back to the toast.
        shadowOf(main.application).checkActivities(true)
        s.itemsRate.performClick()
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast())
    }
}
