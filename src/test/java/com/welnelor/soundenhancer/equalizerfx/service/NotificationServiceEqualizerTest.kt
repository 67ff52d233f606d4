/*
 * Checks how the listener service drives the audio effects it keeps in private fields, read here
 * by reflection. It covers what the service sets up on connecting and how it answers the equalizer
 * broadcasts and the equalizer tab's switch and bars. DeviceEqualizerShadow gives the Equalizer a
 * band range of -1500..1500 mB and two presets, so levels the service sets can be read back.
 */
package com.welnelor.soundenhancer.equalizerfx.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.os.Build
import android.view.MotionEvent
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.AppRunner
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEqualizer
import org.robolectric.util.ReflectionHelpers.getField
import org.robolectric.util.ReflectionHelpers.setStaticField
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional

/** The device's equalizer: Robolectric's gives a band level range of 0..0 mB and no presets. */
@Implements(Equalizer::class)
class DeviceEqualizerShadow : ShadowEqualizer() {
    /**
     * Picks the answer from the first int of the request, read in native order; any other code
     * goes to Robolectric's shadow.
     */
    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        val b = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
        return when (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
            1 -> Optional.of(ByteBuffer.wrap(b.putShort(-1500).putShort(1500).array())) // level range
            2 -> Optional.of(ByteBuffer.wrap(ByteArray(2))) // a band's level, 0 mB until set
            // Only the first two bytes are wrapped, so the count is read as a short.
            7 -> Optional.of(ByteBuffer.wrap(b.putShort(2).array(), 0, 2)) // number of presets
            8 -> Optional.of(ByteBuffer.wrap("Normal".toByteArray())) // preset names
            else -> super.getDefaultParameter(parameter)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEqualizerShadow::class])
class NotificationServiceEqualizerTest {
    private val prefs get() = Util.sharepreUti!!

    private fun start(): NotificationService {
        AppRunner.launchMain()
        return AppRunner.connectService()
    }

    /**
     * Sends a local broadcast, then gives the service's handlers 100 ms of main-looper time.
     */
    private fun send(action: String, fill: Intent.() -> Unit = {}) {
        Util.senActionBroadcast(AppRunner.context, Intent(action).apply(fill))
        AppRunner.idle(100)
    }

    private fun levels(eq: Equalizer) = (0 until 5).map { eq.getBandLevel(it.toShort()).toInt() }

    @Test
    fun connectSetsUpTheEffectsFromTheStoredStateAndPreset() {
        AppRunner.musicSession()
        val tab = AppRunner.launchMain().get().equalizerFragment.viewMainEqualizer
        // Turns the equalizer on from the tab before the service connects, so the stored state
        // found on connecting is on.
        tab.imgSw.performClick()
        // Stored preset position 6; the assertion below expects the rock values on the dynamics
        // post-EQ bands at half each value, e.g. a stored 4 gives 2f.
        prefs.writeSharedPrefs(SharepreUtil.POSITION_10_BAND, 6)
        val service = AppRunner.connectService()
        assertNotNull(getField<LoudnessEnhancer?>(service, "loudnessEnhancer"))
        assertTrue(getField<Equalizer>(service, "equalizer").enabled)
        val dp = getField<DynamicsProcessing>(service, "dp")
        assertEquals(SharepreUtil.int_rock.map { it / 2f }, (0 until 10).map { dp.getPostEqBandByChannelIndex(0, it).gain })
        val nm = AppRunner.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(listOf("Equalizer is running"), shadowOf(nm).allNotifications.map { it.extras.getString("android.text") })
    }

    @Test
    fun fiveBandHandlersSetPresetLevelsAndTheStoredPresetOnSwitch() {
        val sdk = Build.VERSION.SDK_INT
        // Pretends an SDK below P, where DynamicsProcessing does not exist, so the service takes
        // the five-band Equalizer path. SDK_INT is static, so finally restores it.
        setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.O_MR1)
        try {
            AppRunner.musicSession()
            val tab = AppRunner.launchMain().get().equalizerFragment.viewMainEqualizer
            val service = AppRunner.connectService()
            val eq = getField<Equalizer>(service, "equalizer")
            send("ACTION_CHANGE_INDEX_EQUALIZER") { putExtra("values5Band", 1.toShort()) }
            assertEquals(1, eq.currentPreset.toInt())
            send("ACTION_UPDATE_EQUALIZER_5_BAND_FOR_ALL") { putExtra("INTENT_DATA_VALUE_EQUALIZER_5_BAND", SharepreUtil.int_deep) }
            assertEquals(SharepreUtil.int_deep.toList(), levels(eq))
            tab.imgSw.performClick()
            AppRunner.idle(100)
            assertTrue(eq.enabled)
            assertNull(getField<DynamicsProcessing?>(service, "dp"))
            // With the switch on, the bands take the stored five-band preset whose id matches the
            // name the tab shows.
            assertEquals(prefs.listEqualizer5Band.first { it.id == "${tab.tvMenu.text}" }.value.toList(), levels(eq))
            val band = tab.viewAllSeekbar.listSeekbar[2]
            for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
                // Drags the third bar's thumb to 30% of its height through down, move and up.
                band.verticalSeekbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 10f, band.verticalSeekbar.height * 0.3f, 0))
            AppRunner.idle(100)
            // The band's level is the bar's shown value truncated toward zero to a multiple of 10:
            // a shown 47 gives 40, a shown -47 gives -40.
            assertEquals("${band.tvIndex.text}".toInt() / 10 * 10, levels(eq)[2])
        } finally {
            setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun fiveBandValueIsSetOnItsBandOnlyStrictlyInsideTheLevelRangeWithNoPlayer() {
        val eq = getField<Equalizer>(start(), "equalizer")
        // No session is listed here. Only 700 lies strictly inside -1500..1500, and the two limits
        // are ignored, so band 3 ends at 700 and the other bands stay at 0.
        for (level in listOf(700, 1500, -1500))
            send("ACTION_CHANGE_VALUES_EQUALIZER") { putExtra("values_5band", 3); putExtra("values_5levels", level) }
        assertTrue(eq.enabled)
        assertEquals(listOf(0, 0, 0, 700, 0), levels(eq))
    }
}
