/*
 * Robolectric tests of the bar visualizer fed by fake FFT captures. The AudioDeviceVisualizer
 * shadow answers the static capture size range and rate, and it keeps in linked the last
 * visualizer given a capture listener. capture() uses that visualizer to push a chosen FFT, then
 * collects the bars the view draws on a recording canvas. One test checks that the main screen
 * shows the visualizer only after paying and granting permissions; the other checks bar heights
 * and their smoothing between captures.
 */
package com.welnelor.soundenhancer.equalizerfx.view.customview

import android.Manifest
import android.app.Application
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.media.audiofx.Visualizer
import android.provider.Settings
import android.view.View
import com.android.billingclient.BillingService
import com.welnelor.equalizer.view.activity.premium.PremiumActivity
import com.welnelor.soundenhancer.equalizerfx.AppRunner
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.service.NotificationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowVisualizer

/** The audio device behind Visualizer: Robolectric's shadow lacks its capture size range and rate. */
@Implements(Visualizer::class)
class AudioDeviceVisualizer : ShadowVisualizer() {
    @Implementation
    override fun setDataCaptureListener(l: Visualizer.OnDataCaptureListener?, rate: Int, wave: Boolean, fft: Boolean): Int {
        // The last registration wins, and capture() needs one to have happened before it runs.
        linked = this
        return super.setDataCaptureListener(l, rate, wave, fft)
    }

    companion object {
        var linked: AudioDeviceVisualizer? = null
        /**
         * A range of 128 to 1024 bytes and a rate of 20000, returned for every Visualizer.
         */
        @JvmStatic @Implementation fun getCaptureSizeRange() = intArrayOf(128, 1024)
        @JvmStatic @Implementation fun getMaxCaptureRate() = 20000
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AudioDeviceVisualizer::class])
class AudioVisualizerTest {

    @After
    fun reset() {
        // Both values are static and would carry into the next test otherwise.
        BillingService.setPaidForTests(false)
        AudioDeviceVisualizer.linked = null
    }

    /** Feeds one FFT capture of 128 bytes (bin k at bytes 2k+2, 2k+3) and returns the bars drawn. */
    private fun capture(view: View, vararg bins: Pair<Int, Int>): List<RectF> {
        val fft = ByteArray(128)
        // The real and imaginary parts get the same value, and bytes 0 and 1 are left zero. For
        // example, 3 to 100 sets bytes 8 and 9 to 100.
        for ((k, v) in bins) { fft[2 * k + 2] = v.toByte(); fft[2 * k + 3] = v.toByte() }
        // The source is set on each call, so the next trigger delivers this array.
        AudioDeviceVisualizer.linked!!.setSource(object : ShadowVisualizer.VisualizerSource {
            override fun getFft(bytes: ByteArray): Int { fft.copyInto(bytes); return Visualizer.SUCCESS }
        })
        AudioDeviceVisualizer.linked!!.triggerDataCapture()
        val bars = mutableListOf<Pair<Paint, RectF>>()
        // Each rect is copied because the view may reuse one RectF for every bar.
        view.draw(object : Canvas() {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) { bars += paint to RectF(rect) }
        })
        // Only rects drawn with the same Paint as the final call count as bars; rects drawn with
        // any other paint are dropped.
        return bars.filter { it.first == bars.last().first }.map { it.second }
    }

    @Test
    fun paidWithPermissionsTheVisualizerDrawsBarsFromTheOutputMix() {
        val unpaid = AppRunner.launchMain().get()
        assertEquals(View.INVISIBLE, unpaid.viewMain.viewVizualizerView.visibility)
        BillingService.setPaidForTests(true)
        // Paying goes through PremiumActivity's continue button. The audio permission and listener
        // setting are then set before a fresh main screen is launched.
        AppRunner.follow(unpaid, PremiumActivity::class.java).get().findViewById<View>(R.id.btn_ctn).performClick()
        shadowOf(AppRunner.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Settings.Secure.putString(AppRunner.context.contentResolver, "enabled_notification_listeners",
            "${AppRunner.context.packageName}/${NotificationService::class.java.name}")

        val visualizer = AppRunner.launchMain().get().viewMain.viewVizualizerView
        assertEquals(View.VISIBLE, visualizer.visibility)
        // A 128-byte capture gives 32 bars.
        assertEquals(32, capture(visualizer.audioVisualizer, 0 to 100).size)
    }

    @Test
    fun fftBinsBecomeBarsAsTallAsTheirMagnitude() {
        // link() has to register a capture listener so that linked points at this view's
        // visualizer; the 300 px height sets the bar scale.
        val view = AudioVisualizer(AppRunner.context).apply { link(); layout(0, 0, 640, 300) }
        val bars = capture(view, 3 to 100, 5 to 20).map { it.height() }

        assertEquals(32, bars.size)
        // 10 log10(100² + 100²) / 10 log10(2 · 128²) · 0.7 (smoothed from 0) · 300 - 20, drawn at 2/3
        assertEquals((43.01f / 45.15f * 0.7f * 300 - 20) * 2 / 3, bars[3], 0.5f)
        // Bin 5, at 20, is taller than the floor but shorter than bin 3 at 100.
        assertTrue("bar 5: ${bars[5]}", bars[5] > 10 * 2 / 3f && bars[5] < bars[3])
        // Empty bins sit at the floor of 10, drawn at two-thirds height.
        for (i in listOf(0, 1, 30)) assertEquals("bar $i", 10 * 2 / 3f, bars[i], 0.01f)
        // The same capture again: smoothed from 0.7 of the magnitude, 0.7 + 0.3 · 0.7 of it
        assertEquals((43.01f / 45.15f * 0.91f * 300 - 20) * 2 / 3, capture(view, 3 to 100, 5 to 20)[3].height(), 0.5f)
    }
}
