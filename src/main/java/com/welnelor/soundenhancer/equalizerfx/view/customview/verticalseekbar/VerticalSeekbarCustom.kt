/*
 * Draws a vertical level bar whose track, filled part and thumb are all laid out from the view's
 * width and height, with `pos` out of `max` setting how far up the fill reaches. The constructor
 * loads the thumb bitmap, sets up the track paint, the gradient fill paint and a transparent thumb
 * paint, and starts pos at 60 of 100. onDraw then paints the track, then the fill from a computed
 * top down to the track bottom, then the bitmap stretched into a box whose shape depends on the
 * bitmap's proportions. setEnableEffect swaps the bitmap and gradient between a coloured look and
 * a grey look.
 */
package com.welnelor.soundenhancer.equalizerfx.view.customview.verticalseekbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App

class VerticalSeekbarCustom(context: Context) : BaseVerticalSeekbar(context) {


    var path: Path? = Path()
    var w = resources.displayMetrics.widthPixels
    var h = resources.displayMetrics.heightPixels
    /**
     * Thumb edge length is 6% of the screen width, using integer division, so 1080 px gives 64.
     * sizeWidth below is half the track width at 1.2% of the screen width, so 1080 px gives a
     * track about 26 px wide.
     */
    var widthThumdSize = w.times(6) / 100
    private var sizeWidth = w * 1.2f / 100
    private var rect = Rect()
    private lateinit var rectF: RectF
    var bitmap: Bitmap? = null
    private var seek_w = 0
    private var seek_h = 0
    private lateinit var gradient: LinearGradient
    lateinit var paint: Paint
    lateinit var painShadow: Paint

    init {
        pos = 60
        max = 100
        rectF = RectF()
        bitmap =
            Util.getBitmapFromAssets(context, "theme/icon_vertical_seekbar.png")
        // seek_w and seek_h are read only here, so they keep this first bitmap's size even after
        // setEnableEffect loads another one, and onDraw chooses the thumb shape from them.
        seek_w = bitmap!!.width
        seek_h = bitmap!!.height
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bgPaint!!.style = Paint.Style.FILL
        bgPaint!!.color = Color.parseColor("#36274E")

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        val colors =
            intArrayOf(
                Color.parseColor("#F8277D"),
                Color.parseColor("#B520C4"),
                Color.parseColor("#B520C4"),
                Color.parseColor("#851BF7")
            )
        // The gradient runs from y 0 to a third of the screen height in canvas coordinates. CLAMP
        // paints everything below that point in the last colour.
        gradient =
            LinearGradient(0f, 0f, 0f, (h / 3).toFloat(), colors, null, Shader.TileMode.CLAMP)
        paint.shader = gradient
        paint.setShadowLayer(App.w.toFloat().div(100), 0f, 0f, Color.parseColor("#F8277D"))
        progressPaint = paint

        val tPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        tPaint.style = Paint.Style.FILL
        // The thumb shapes are drawn with this fully transparent paint, so the visible thumb comes
        // only from the bitmap drawn into rectF at the end of onDraw.
        tPaint.color = Color.TRANSPARENT
        thumbPaint = tPaint

        setColor(Color.parseColor("#FB8704"))


        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.paint.style = Paint.Style.FILL

        this.painShadow = Paint(Paint.ANTI_ALIAS_FLAG)
        this.painShadow.style = Paint.Style.FILL
        painShadow.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null)
            return
        // If drawing the track throws, for example because bgPaint is null and the !! fails,
        // onDraw returns without drawing the fill or the thumb.
        try {
            canvas.drawRoundRect(
                (width / 2).toFloat() - sizeWidth,
                height / 10f, (width / 2).toFloat() + sizeWidth, height - height / 10f,
                width / 8f, width / 8f, bgPaint!!
            )
        } catch (e: Exception) {
            return
        }

        // This also writes back to the stored pos, so a value of 0 or below reads back as 1 after
        // a draw.
        if (pos <= 1) {
            pos = 1
        }
        // offset of the progress top inside the track (track spans height / 10 .. height - height / 10)
        val position = height - (height / 5) - (pos * (height - (height / 5)) / max)

        // With height 1000, pos 60 and max 100: height / 5 is 200, so position = 800 - 60 * 800 /
        // 100 = 320, and the fill spans from y 420 down to the track bottom at 900. When pos
        // equals max, position is 0 and the fill covers the whole track from y 100.
        canvas.drawRoundRect(
            (width / 2).toFloat() - sizeWidth,
            position.toFloat() + height / 10f, (width / 2).toFloat() + sizeWidth, height.toFloat() - height / 10f,
            width / 8f, width / 8f, progressPaint!!
        )


        if (seek_h / seek_w >= 2) {
            rectF.set(
                width / 2f - widthThumdSize / 2f,
                height / 10f + position.toFloat() - widthThumdSize / 2f,
                width / 2f + widthThumdSize / 2f,
                position + height / 10f + (widthThumdSize).toFloat() + widthThumdSize / 2f
            )
            canvas.drawRect(rectF, thumbPaint!!)
        } else if (seek_w == seek_h) {
            rect.set(
                (width / 2) - (widthThumdSize / 2),
                (height / 10) + position - (widthThumdSize / 2),
                (width / 2) + (widthThumdSize * 7 / 10),
                position + (height / 10) + (widthThumdSize * 7 / 10)
            )
            rectF.set(
                width / 2f - widthThumdSize / 2f,
                height / 10f + position.toFloat() - widthThumdSize / 2f,
                width / 2f + widthThumdSize / 2f,
                position + height / 10f + widthThumdSize / 2f
            )
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2, thumbPaint!!)
        } else if (height / 10.toFloat() + position.toFloat() + widthThumdSize.toFloat() + widthThumdSize / 4.toFloat() < height) {
            // Any other proportion gets a box one and a half thumbs tall, starting a quarter thumb
            // above the fill top, and only while its bottom stays above the view's height.
            // Otherwise rectF keeps its previous bounds, which are empty on the first draw, and
            // the bitmap is drawn there.
            rectF.set(
                width / 2f - widthThumdSize / 2f,
                height / 10f + position.toFloat() - widthThumdSize / 4f,
                width / 2f + widthThumdSize / 2f,
                position + height / 10f + (widthThumdSize).toFloat() + widthThumdSize / 4f
            )
            canvas.drawRect(rectF, thumbPaint!!)
        }

        //draw bitmap image in thumb
        canvas.drawBitmap(bitmap!!, null, rectF, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Only the bitmap, the fill gradient and its glow colour change here; the track paint and the
     * thumb shape choice stay as the constructor set them. invalidate makes the next onDraw show
     * the new look.
     */
    fun setEnableEffect(isEnable: Boolean) {
        if(isEnable) {
            bitmap = Util.getBitmapFromAssets(context, "theme/icon_vertical_seekbar.png")
            val colors = intArrayOf(
                Color.parseColor("#F8277D"),
                Color.parseColor("#B520C4"),
                Color.parseColor("#B520C4"),
                Color.parseColor("#851BF7")
            )
            gradient = LinearGradient(
                0f,
                0f,
                0f,
                (h / 3).toFloat(),
                colors,
                null,
                Shader.TileMode.CLAMP
            )
            progressPaint!!.shader = gradient
            progressPaint!!.setShadowLayer(
                App.w.toFloat().div(100),
                0f,
                0f,
                Color.parseColor("#F8277D")
            )
        } else {
            bitmap = Util.getBitmapFromAssets(context, "theme/icon_sw_off.png")
            val colors = intArrayOf(
                Color.parseColor("#575757"),
                Color.parseColor("#6D6D6D"),
                Color.parseColor("#6D6D6D"),
                Color.parseColor("#858585")
            )
            gradient = LinearGradient(
                0f,
                0f,
                0f,
                (h / 3).toFloat(),
                colors,
                null,
                Shader.TileMode.CLAMP
            )
            progressPaint!!.shader = gradient
            progressPaint!!.setShadowLayer(
                App.w.toFloat().div(100),
                0f,
                0f,
                Color.TRANSPARENT
            )
        }

        invalidate()
    }
}
