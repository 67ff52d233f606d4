package com.welnelor.soundenhancer.equalizerfx.view.customview.verticalseekbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnProgressChangeListener
import kotlin.math.roundToInt

/**
 * State and touch handling of a vertical seekbar. Subclasses draw it with the paints below. The
 * track spans height / 10 to height - height / 10, with 0 at the bottom and max at the top.
 */
open class BaseVerticalSeekbar(context: Context) : View(context) {

    var pos = 0
    var max = 100
    var bgPaint: Paint? = null
    var progressPaint: Paint? = null
    var thumbPaint: Paint? = null
    private var listener: OnProgressChangeListener? = null

    /**
     * Sets the progress color. A shader on progressPaint overrides it, leaving only its alpha.
     */
    fun setColor(color: Int) {
        progressPaint?.color = color
        invalidate()
    }

    // The JVM name differs from the max property's own setter, which would clash otherwise.
    @JvmName("changeMax")
    fun setMax(max: Int) {
        this.max = max
        pos = pos.coerceIn(0, max)
        invalidate()
    }

    /**
     * Programmatic change, so the listener is not told.
     */
    fun setPosition(pos: Int) {
        this.pos = pos.coerceIn(0, max)
        invalidate()
    }

    /**
     * A disabled seekbar takes no touch. The look is left to the caller.
     */
    fun setEnableSeekbar(isEnable: Boolean) {
        isEnabled = isEnable
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking the vertical drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch()
                updatePos(event.y)
            }

            MotionEvent.ACTION_MOVE -> updatePos(event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onStopTrackingTouch()
            }
        }
        return true
    }

    // Maps y on the track to 0..max and reports only real changes.
    private fun updatePos(y: Float) {
        val track = height - height / 5
        if (track <= 0) return
        val p = ((height - height / 10 - y) * max / track).roundToInt().coerceIn(0, max)
        if (p == pos) return
        pos = p
        invalidate()
        listener?.onProgressChange(this, pos, max)
    }
}
