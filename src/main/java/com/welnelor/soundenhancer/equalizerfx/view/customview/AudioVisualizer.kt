/*
 * Draws 32 rounded gradient bars from live FFT data captured by Android's Visualizer on audio
 * session 0, the output mix. link() starts the capture; until it succeeds, onDraw draws nothing.
 * Each FFT callback turns the bytes into smoothed, normalized decibel magnitudes, and
 * visualizeData() turns those into bar rectangles plus an offset shadow set, then invalidates.
 * onSizeChanged rebuilds the rectangles for the new size, and onDetachedFromWindow releases the
 * Visualizer.
 */
package com.welnelor.soundenhancer.equalizerfx.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.media.audiofx.Visualizer
import android.view.View
import com.welnelor.soundenhancer.equalizerfx.App
import kotlin.math.log10
import kotlin.math.max

class AudioVisualizer(context: Context) : View(context) {

    private var backgroundColor = Color.TRANSPARENT
    private var visualizer: Visualizer? = null
    private val smoothingFactor = 0.3f
    private val barsCount = 32
    private val barsColor = Color.RED

    private val rectF = RectF()
    private val piePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        color = barsColor
        shader = LinearGradient(
            0f,
            0f,
            App.w.toFloat(),
            0f,
            intArrayOf(
                Color.parseColor("#F8277D"),
                Color.parseColor("#A71FD3"),
                Color.parseColor("#851BF7")
            ),
            null,
            Shader.TileMode.CLAMP
        )
    }
    private val paintShadow = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        color = barsColor
        shader = LinearGradient(
            0f,
            0f,
            App.w.toFloat(),
            0f,
            intArrayOf(
                Color.parseColor("#26F8277D"),
                Color.parseColor("#26A71FD3"),
                Color.parseColor("#26851BF7")
            ),
            null,
            Shader.TileMode.CLAMP
        )
    }


    /**
     * This array is written by the FFT callback, read by visualizeData, and fed back into the next
     * conversion as the smoothing baseline.
     */
    private var magnitudes = FloatArray(0)
    private val data = mutableListOf<RectF>()
    private val dataShadow = mutableListOf<RectF>()

    init {
        setBackgroundColor(backgroundColor)
    }


    /**
     * The capture size can only be changed while the Visualizer is disabled, so it is switched off
     * for setup and then on again. Capture uses the smallest supported size and two thirds of the
     * maximum rate, and it delivers FFT data only. If anything fails, visualizer stays null.
     */
    fun link() {
        try {
            visualizer = Visualizer(0).apply {
                enabled = false
                captureSize = Visualizer.getCaptureSizeRange()[0]
                setDataCaptureListener(
                    dataCaptureListener,
                    Visualizer.getMaxCaptureRate() * 2 / 3,
                    false,
                    true
                )
                enabled = true
            }
        } catch (e: Exception) {
            visualizer = null
        }
    }

    fun visualizeData() {
        data.clear()
        dataShadow.clear()
        val availableWidth = width.toFloat()
        val barWidth = availableWidth / (barsCount * 2)
        for (i in 0..<barsCount) {
            var magnitude = 0f
            // step is the number of magnitudes per bar; with 64 magnitudes it is 2, so bar 3 sums
            // indices 6 and 7. With fewer magnitudes than bars, some bars get from == to and sum
            // to 0.
            val step = magnitudes.size.toFloat() / barsCount
            val from = (step * i).toInt()
            val to = (step * i + step).toInt()

            for (j in from..<to) {
                magnitude += magnitudes[j]
            }
            val magnitudeRelative = if (step > 0) magnitude / step else 0f
            // The averaged magnitude is scaled to the view height and reduced by 20 px. It is
            // floored at barWidth so that silent bars still show as a small rounded shape.
            val barHeight = max((magnitudeRelative * height) - 20, barWidth)

            // Each bar fills half of a 2*barWidth slot, centered in it; with a width of 640,
            // barWidth is 10 and bar 0 spans 5..15 while bar 1 spans 25..35.
            val padding = barWidth / 2
            val left = barWidth * i * 2 + padding
            val right = left + barWidth


            // The bar covers two thirds of barHeight, centered on the vertical middle of the view.
            val top = height / 2 - barHeight / 3
            val bottom = height / 2 + barHeight / 3
            data.add(
                RectF(left, top, right, bottom)
            )

            // The shadow is centered at 5/9 of the height and shifted right by the padding, so it
            // sits below and beside its bar.
            val topShadow = height * 5 / 9 - barHeight / 3
            val bottomShadow = height * 5 / 9 + barHeight / 3

            dataShadow.add(
                RectF(left + padding, topShadow, right + padding, bottomShadow)
            )
        }
        invalidate()
    }


    private val dataCaptureListener: Visualizer.OnDataCaptureListener =
        object : Visualizer.OnDataCaptureListener {
            override fun onWaveFormDataCapture(
                visualizer: Visualizer?,
                waveform: ByteArray?,
                samplingRate: Int,
            ) {
            }

            override fun onFftDataCapture(
                visualizer: Visualizer?,
                fft: ByteArray?,
                samplingRate: Int,
            ) {
                if (fft != null) {
                    magnitudes = convertFFTtoMagnitudes(fft)
                    visualizeData()
                }
            }
        }

    // Skips the first real/imaginary pair and smooths against the previous magnitudes.
    private fun convertFFTtoMagnitudes(fft: ByteArray): FloatArray {
        if (fft.isEmpty()) {
            return FloatArray(0)
        }
        // The bytes are real/imaginary pairs, so n counts bins; only the first half of them, n /
        // 2, is kept.
        val n = fft.size / 2
        val nMagnitudes = FloatArray(n / FFT_NEEDED_PORTION)
        // On the first capture the previous magnitudes are taken as all zeros.
        val mags = if (magnitudes.isEmpty()) FloatArray(n) else magnitudes

        val fftIterCount = nMagnitudes.size
        for (k in 0..<fftIterCount) {
            // j = 2k + 2 skips the first pair, so k = 0 reads fft[2] and fft[3].
            val j = k * FFT_STEP + FFT_OFFSET
            val real = fft[j]
            val imaginary = fft[j + 1]
            // Dividing by maxMagnitude, which is about 45.15 dB, normalizes the value. The
            // smoothing then yields 0.7 times the new value plus 0.3 times the previous one.
            nMagnitudes[k] = (calculateMagnitude(real.toFloat(), imaginary.toFloat()) / maxMagnitude)
                .let { it + ((mags[k] - it) * smoothingFactor) }
        }
        return nMagnitudes
    }

    private val maxMagnitude: Float = calculateMagnitude(128f, 128f)

    private fun calculateMagnitude(real: Float, imaginary: Float): Float {
        // A zero pair returns 0 instead of passing 0 to log10, which would give negative infinity.
        return if (real != 0f || imaginary != 0f) {
            return 10f * log10((real * real + imaginary * imaginary).toDouble()).toFloat()
        } else {
            0f
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        visualizeData()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (visualizer == null) return
        // Shadows are drawn first so that the main bars cover them; both use a 25 px corner
        // radius.
        dataShadow.forEach {
            canvas.drawRoundRect(it, 25f, 25f, paintShadow)
        }
        data.forEach {
            canvas.drawRoundRect(it, 25f, 25f, piePaint)
        }
    }

    override fun onDetachedFromWindow() {
        visualizer?.release()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Each FFT bin takes 2 bytes, the offset of 2 skips the first pair, and the portion of 2
         * keeps half of the bins.
         */
        private const val FFT_STEP = 2
        private const val FFT_OFFSET = 2
        private const val FFT_NEEDED_PORTION = FFT_STEP
    }
}
