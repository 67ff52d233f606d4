/*
 * Robolectric tests of the bass tab's two switch-and-dial items against the effects of the
 * connected NotificationService. Per the assertions, viewItemsBass drives mVirtualizer and
 * view3DSound drives mBassBoost. Touches go to the dial's parent so its touch routing is covered,
 * and each openTab launches a new main screen so reopening shows what was stored.
 * RefusingVirtualizerShadow makes Virtualizer construction fail at top priority, so the switch's
 * fallback can be checked.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.bassboost

import android.media.audiofx.Virtualizer
import android.os.Vibrator
import android.view.MotionEvent
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.AppRunner
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.view.customview.circleSeekbar.ArcSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.shadows.ShadowAudioEffect

/** A device whose output mix refuses a Virtualizer at the highest priority. */
@Implements(Virtualizer::class)
class RefusingVirtualizerShadow : ShadowAudioEffect() {
    @RealObject lateinit var real: Virtualizer

    /**
     * Throws only for priority Int.MAX_VALUE; any other priority runs the real constructor on real
     * with the same arguments.
     */
    @Implementation
    protected fun __constructor__(priority: Int, session: Int) {
        if (priority == Int.MAX_VALUE) throw IllegalArgumentException("Effect type: virtualizer not supported.")
        val int = Int::class.javaPrimitiveType
        Shadow.invokeConstructor(Virtualizer::class.java, real, ClassParameter.from(int, priority), ClassParameter.from(int, session))
    }
}

@RunWith(RobolectricTestRunner::class)
class BassTabTest {

    /**
     * Each call launches a fresh activity and taps the bass icon; the 100 ms idle lets the page
     * switch before the fragment is read.
     */
    private fun openTab(): ViewMainBassBoost {
        val main = AppRunner.launchMain().get()
        main.viewMain.bottomNavigation.imgItemsBass.performClick()
        AppRunner.idle(100)
        return main.bassBoostFragment.viewMainBassBoost
    }

    /**
     * A finger on the dial's parent, down at the first angle (degrees, 0 = 3 o'clock), moved
     * through the rest, lifted.
     */
    private fun drag(arc: ArcSeekBar, vararg degrees: Double) {
        // Touch points lie on a circle whose radius is 35% of the dial's smaller side, around its
        // centre. Screen y grows downward, so 270 degrees is 12 o'clock and 180 is 9 o'clock.
        val r = minOf(arc.width, arc.height) * 0.35f
        fun ev(action: Int, d: Double) = MotionEvent.obtain(0, 0, action,
            arc.left + arc.width / 2f + r * Math.cos(Math.toRadians(d)).toFloat(),
            arc.top + arc.height / 2f + r * Math.sin(Math.toRadians(d)).toFloat(), 0)
        val parent = arc.parent as android.view.ViewGroup
        parent.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, degrees.first()))
        degrees.drop(1).forEach { parent.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, it)) }
        // The lift uses the last angle so that the final MOVE and the UP agree.
        parent.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, degrees.last()))
        AppRunner.idle()
    }

    @Test
    fun switchesAndDialsDriveVirtualizerAndBassBoostAndAreRestoredOnReopen() {
        AppRunner.musicSession()
        val service = AppRunner.connectService()
        // Vibration is on, so a drag on the dial must vibrate.
        Util.sharepreUti!!.writeSharedPrefs(SharepreUtil.IS_VIBRATE, true)
        val tab = openTab()
        tab.viewItemsBass.imgSw.performClick()
        tab.view3DSound.imgSw.performClick()
        AppRunner.idle()
        assertTrue(service.mVirtualizer().enabled)
        assertTrue(service.mBassBoost().enabled)

        val vir = tab.viewItemsBass.viewCircleSeekbarBassboos.circleSeekbar
        val bass = tab.view3DSound.viewCircleSeekbarBassboos.circleSeekbar
        // Dragging from 9 to 12 o'clock lands the virtualizer dial in 400..600; going on to just
        // before 3 o'clock puts the bass dial in 700..900.
        drag(vir, 180.0, 270.0)
        assertTrue(shadowOf(AppRunner.context.getSystemService(Vibrator::class.java)).isVibrating)
        drag(bass, 180.0, 270.0, 350.0)
        assertTrue(vir.getProgress() in 400..600 && bass.getProgress() in 700..900)
        // Dial progress is passed straight through as the effect's strength.
        assertEquals(vir.getProgress(), service.mVirtualizer().roundedStrength.toInt())
        assertEquals(bass.getProgress(), service.mBassBoost().roundedStrength.toInt())

        // A new activity reads the stored levels and switch states back.
        val again = openTab()
        assertEquals(vir.getProgress(), again.viewItemsBass.viewCircleSeekbarBassboos.circleSeekbar.getProgress())
        assertEquals(bass.getProgress(), again.view3DSound.viewCircleSeekbarBassboos.circleSeekbar.getProgress())
        assertTrue(again.viewItemsBass.alpha == 1f && again.view3DSound.alpha == 1f)
    }

    @Test
    @Config(shadows = [RefusingVirtualizerShadow::class])
    fun virtualizerRefusedOnTheOutputMixStillFollowsItsSwitch() {
        val tab = openTab()
        val service = AppRunner.connectService()
        tab.viewItemsBass.imgSw.performClick()
        AppRunner.idle()
        // Only the switch is checked: the service still ends up with an enabled virtualizer even
        // though top-priority construction throws.
        assertTrue(service.mVirtualizer().enabled)
    }

    @Test
    fun switchingOffDimsAndLocksTheDialAndDisablesItsEffect() {
        AppRunner.musicSession()
        val service = AppRunner.connectService()
        val tab = openTab()
        val bass = tab.view3DSound.viewCircleSeekbarBassboos.circleSeekbar
        // Stored off by default: dimmed and locked until switched on.
        assertEquals(0.5f, tab.view3DSound.alpha)
        // While off, a drag leaves progress at 0.
        drag(bass, 180.0, 270.0)
        assertEquals(0, bass.getProgress())
        tab.view3DSound.imgSw.performClick()
        drag(bass, 180.0, 270.0)
        val progress = bass.getProgress()
        assertTrue(progress > 0 && service.mBassBoost().enabled)
        tab.view3DSound.imgSw.performClick()
        AppRunner.idle()
        assertEquals(0.5f, tab.view3DSound.alpha)
        // After being switched off again, the dial ignores the drag and keeps its last value.
        drag(bass, 270.0, 350.0)
        assertEquals(progress, bass.getProgress())
        // The default is true, so false proves the off state was written.
        assertFalse(Util.sharepreUti!!.readSharedPrefsBoolean(SharepreUtil.ON_OFF_3D_SOUND, true))
        assertFalse(service.mBassBoost().enabled)
    }
}
