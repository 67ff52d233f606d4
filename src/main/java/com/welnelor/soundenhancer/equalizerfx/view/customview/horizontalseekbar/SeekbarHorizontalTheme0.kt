package com.welnelor.soundenhancer.equalizerfx.view.customview.horizontalseekbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnProgressChangeListener
import kotlin.math.roundToInt

/**
 * Horizontal 0..100 seekbar: a rounded track, a gradient fill up to the position and a round
 * thumb of a quarter of the view's height.
 */
class SeekbarHorizontalTheme0(context: Context) : View(context) {

    /**
     * Half the track thickness, in pixels.
     */
    var size_progress = resources.displayMetrics.widthPixels * 0.5f / 100
        set(value) {
            field = value
            invalidate()
        }
    private var progress = 0
    private val max = 100
    private var listener: OnProgressChangeListener? = null

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#36274E") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F8277D") }

    /**
     * Programmatic change, so the listener is not told.
     */
    fun setPos(pos: Int) {
        progress = pos.coerceIn(0, max)
        invalidate()
    }

    /**
     * A disabled seekbar takes no touch. The callers dim it themselves.
     */
    fun setEnableSeekbar(isEnable: Boolean) {
        isEnabled = isEnable
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
        this.listener = listener
    }

    // The track is inset by the thumb radius so the thumb stays inside the view at 0 and 100.
    private fun thumbRadius() = height / 4f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        progressPaint.shader = LinearGradient(
            0f, 0f, w.toFloat(), 0f,
            intArrayOf(Color.parseColor("#F8277D"), Color.parseColor("#B520C4"), Color.parseColor("#851BF7")),
            null, Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = thumbRadius()
        val cy = height / 2f
        val x = r + (width - 2 * r) * progress / max
        canvas.drawRoundRect(r, cy - size_progress, width - r, cy + size_progress, size_progress, size_progress, bgPaint)
        canvas.drawRoundRect(r, cy - size_progress, x, cy + size_progress, size_progress, size_progress, progressPaint)
        canvas.drawCircle(x, cy, r, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch()
                updateProgress(event.x)
            }

            MotionEvent.ACTION_MOVE -> updateProgress(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onStopTrackingTouch()
            }
        }
        return true
    }

    // Maps x on the track to 0..100 and reports only real changes.
    private fun updateProgress(x: Float) {
        val r = thumbRadius()
        val track = width - 2 * r
        if (track <= 0) return
        val p = ((x - r) * max / track).roundToInt().coerceIn(0, max)
        if (p == progress) return
        progress = p
        invalidate()
        listener?.onProgressChange(this, progress, max)
    }
}
