/*
 * Robolectric tests of the equalizer tab and its effect on the NotificationService: the on/off
 * switch, choosing presets from the menu, dragging band sliders and saving named presets. start()
 * sets up a session, launches the main screen and, unless told not to, connects the service; this
 * fills the lateinit tab and service that later helpers read. gain() reads the service's
 * DynamicsProcessing. The tests expect each band's pre- and post-EQ gain to be half the slider
 * value, so tests without the service must not call it.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.equalizer

import android.app.NotificationManager
import android.content.Context
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.Equalizer
import android.os.VibratorManager
import android.view.MotionEvent
import android.view.View
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.AppRunner
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.control.adapter.Equalizer5BandAdapter
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.service.NotificationService
import com.welnelor.soundenhancer.equalizerfx.view.customview.verticalseekbar.VerticalSeekbarCustom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers.getField

@RunWith(RobolectricTestRunner::class)
class EqualizerTabTest {
    private val prefs get() = Util.sharepreUti!!
    private lateinit var tab: ViewMainEqualizer
    private lateinit var service: NotificationService

    private fun start(withService: Boolean = true) {
        AppRunner.musicSession()
        tab = AppRunner.launchMain().get().equalizerFragment.viewMainEqualizer
        if (withService) service = AppRunner.connectService()
    }

    private fun tap(v: View) { v.performClick(); AppRunner.idle(100) }

    /**
     * Reads channel 0 only and returns (pre, post) for one band. For example, a band at 11 gives
     * 5.5 to 5.5.
     */
    private fun gain(band: Int): Pair<Float, Float> = getField<DynamicsProcessing>(service, "dp").let {
        it.getPreEqBandByChannelIndex(0, band).gain to it.getPostEqBandByChannelIndex(0, band).gain
    }

    /** Drags [sb] from its thumb to [pos] (0..max) and lets go. */
    private fun drag(sb: VerticalSeekbarCustom, pos: Int) {
        // The track is the middle 80% of the height, starting height/10 above the bottom. For
        // example, height 500 and max 30 give a track of 400, so pos 26 maps to y = 500 - 50 - 26
        // × 400 / 30 ≈ 103.3.
        val track = sb.height - sb.height / 5
        val y = sb.height - sb.height / 10 - pos * track / sb.max.toFloat()
        // Down, move and up happen at the same point, so the thumb lands there in one step.
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
            sb.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, sb.width / 2f, y, 0))
        AppRunner.idle(100)
    }

    @Test
    fun switchTurnsSlidersEffectsAndNotificationOnAndOff() {
        start()
        val nm = AppRunner.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The values of the preset named on the menu, looked up by id.
        val shown = prefs.listEqualizer.first { it.id == "${tab.tvMenu.text}" }.value
        for (on in listOf(true, false)) {
            tap(tab.imgSw)
            // Gains are set only while the switch is on, so they are checked only then.
            if (on) assertEquals(shown.map { it / 2f to it / 2f }, (0 until 10).map { gain(it) })
            assertEquals(if (on) R.drawable.icon_sw_on else R.drawable.icon_sw_off, shadowOf(tab.imgSw.drawable).createdFromResId)
            assertTrue(tab.viewAllSeekbar.listSeekbar.all { it.verticalSeekbar.isEnabled == on })
            // The default is the opposite of the expected value, so a missing key fails the check.
            assertEquals(on, prefs.readSharedPrefsBoolean(SharepreUtil.ONOFF_EQUALIZER, !on))
            assertEquals(on, getField<Equalizer>(service, "equalizer").enabled)
            // The processor may be null when off, and null counts as disabled.
            assertEquals(on, getField<DynamicsProcessing?>(service, "dp")?.enabled ?: false)
            // The status notification exists only while the switch is on.
            assertEquals(if (on) listOf("Equalizer is running") else listOf(),
                shadowOf(nm).allNotifications.map { it.extras.getString("android.text") })
        }
    }

    @Test
    fun presetFromMenuSetsSlidersAndServiceGainsAndIsShownOnReopen() {
        start()
        assertEquals("Flat", tab.tvMenu.text)
        tap(tab.imgSw)
        tap(tab.tvMenu)
        assertEquals(View.VISIBLE, tab.viewMenu.visibility)
        // There are 19 built-in presets; row 6 is scrolled into view so that its holder is bound.
        assertEquals(19, tab.viewMenu.adapter!!.itemCount)
        tab.viewMenu.scrollToPosition(6); AppRunner.idle(100)
        val row = tab.viewMenu.findViewHolderForAdapterPosition(6) as Equalizer5BandAdapter.ViewHolder
        tap(row.tvName)
        val rock = SharepreUtil.int_rock
        assertEquals(View.GONE, tab.viewMenu.visibility)
        assertEquals("Rock", tab.tvMenu.text)
        assertEquals(rock.map { "$it" }, tab.viewAllSeekbar.listSeekbar.map { "${it.tvIndex.text}" })
        // Each slider position is the preset value offset by 15.
        assertEquals(rock.map { it + 15 }, tab.viewAllSeekbar.listSeekbar.map { it.verticalSeekbar.pos })
        assertEquals(6, prefs.readSharedPrefsInt(SharepreUtil.POSITION_10_BAND, -1))
        // Gains follow the chosen preset without any slider being touched.
        assertEquals(rock.map { it / 2f to it / 2f }, (0 until 10).map { gain(it) })
        // A new activity shows the stored preset name.
        assertEquals("Rock", AppRunner.launchMain().get().equalizerFragment.viewMainEqualizer.tvMenu.text)
    }

    @Test
    fun draggingABandSetsItsGainAndReleaseNamesTheMatchingPreset() {
        start()
        prefs.writeSharedPrefs(SharepreUtil.IS_VIBRATE, true)
        tap(tab.imgSw)
        val item = tab.viewAllSeekbar.listSeekbar[2]
        // Position 26 is value 11.
        drag(item.verticalSeekbar, 26)
        assertEquals("11", item.tvIndex.text)
        assertEquals(11 / 2f to 11 / 2f, gain(2))
        assertEquals(100L, shadowOf(AppRunner.context.getSystemService(VibratorManager::class.java).defaultVibrator).milliseconds)
        // No preset matches the changed bands, so the name becomes Custom.
        assertEquals("Custom", tab.tvMenu.text)
        // Back at 15, the band's value is 0, and every band matches Flat again.
        drag(item.verticalSeekbar, 15)
        assertEquals("Flat", tab.tvMenu.text)
    }

    @Test
    fun saveStoresTheNamedPresetAndSelectsIt() {
        // No service is connected: saving works on preferences alone.
        start(withService = false)
        tap(tab.btnSave)
        assertTrue(tab.dialogSave.isShowing)
        tab.dialogSave.viewMain.edit.setText("Mine")
        tap(tab.dialogSave.viewMain.tvSave)
        assertFalse(tab.dialogSave.isShowing)
        assertEquals("Mine", tab.tvMenu.text)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // The custom counter goes from 0 to 1 on a named save.
        assertEquals(1, Util.indexCustom())
        // The new preset is appended after the 19 built-ins, at index 19, and holds the flat
        // values on screen.
        assertEquals(19, prefs.readSharedPrefsInt(SharepreUtil.POSITION_10_BAND, -1))
        val saved = prefs.listEqualizer[19]
        assertEquals("Mine" to SharepreUtil.int_flat.toList(), saved.id to saved.value.toList())
        assertEquals(20, tab.viewMenu.adapter!!.itemCount)
        tap(tab.btnSave)
        tap(tab.dialogSave.viewMain.tvCancel)
        assertFalse(tab.dialogSave.isShowing)
    }

    @Test
    fun saveNamesAnEmptyNameByTheCounterAndRefusesADuplicate() {
        start(withService = false)
        tap(tab.btnSave)
        tap(tab.dialogSave.viewMain.tvSave)
        // An empty name becomes Custom plus the counter value before the save, here 0.
        assertEquals("Custom0", tab.tvMenu.text)
        assertEquals(1, Util.indexCustom())
        tap(tab.btnSave)
        tab.dialogSave.viewMain.edit.setText("Rock")
        tap(tab.dialogSave.viewMain.tvSave)
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast())
        assertEquals("Custom0", tab.tvMenu.text)
        // A refused duplicate leaves the counter, the list size and the shown name unchanged, and
        // adds no second Rock.
        assertEquals(1, Util.indexCustom())
        assertEquals(20, prefs.listEqualizer.size)
        assertNull(prefs.listEqualizer.drop(19).find { it.id == "Rock" })
    }
}
