/*
 * Draws a direction pad and turns taps in four edge zones into up, right, down and left calls on
 * an OnControl listener. The pad has four layers: a rounded square turned 45 degrees into a
 * white-glowing diamond, a gradient circle, a small centre dot, and four arrow triangles. All
 * paths are built once, on the first onDraw, from the view's width. That width is used for both x
 * and y, so the drawing and the touch zones assume a square view. Touches act only while isEnable
 * is true, and setOnControl must be called before then.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.Log
import android.view.MotionEvent
import android.view.View

class ViewControlHolder(context: Context) : View(context) {
    /**
     * Fills the middle circle with the gradient shader and an inner blur.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Draws the diamond; its white shadow layer gives the glow around it.
     */
    private var paint2: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var paint3: Paint = Paint(Paint.ANTI_ALIAS_FLAG)


    /**
     * Replaced by a LinearGradient on the first draw.
     */
    var shader: Shader = Shader()
    /**
     * Stays null until the first onDraw, which uses it as the "already built" flag.
     */
    var path: Path? = null
    var path2: Path? = null
    var path3: Path? = null
    var path4: Path? = null

    /**
     * Both stay 0 until the first draw. With w at 0, no touch zone can match, since x must be both
     * above and below 0.
     */
    var w = 0f
    var inset = 0f
    lateinit var mt: Matrix
    private var onControl: OnControl? = null
    fun setOnControl(onControl: OnControl) { this.onControl = onControl }

    /**
     * Gates onTouchEvent; while false, touches only log.
     */
    var isEnable: Boolean = false

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.RED
        paint.maskFilter = BlurMaskFilter(20f, BlurMaskFilter.Blur.INNER)
        paint2.style = Paint.Style.FILL
        paint2.color = Color.WHITE
        paint2.setShadowLayer(
            20f,
            0f,
            0f,
            Color.parseColor("#ffffff"),
        )
        // icon
        paint3.style = Paint.Style.FILL
        paint3.color = Color.parseColor("#7490D1")

        // Replaces the radius-20 blur set above, so the circle's inner blur has radius 10.
        paint.maskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.INNER)
        mt = Matrix()


    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Built once; a later size change keeps the geometry from the first width.
        if (path == null) {
            path = Path()
            path2 = Path()
            path3 = Path()
            path4 = Path()
            w = width.toFloat()
            // Math.cos takes radians, so this is cos of 45 radians, about 0.525. For width 400,
            // inset ≈ 0.525 * 200 / 2 ≈ 52.5.
            inset = (Math.cos(45.0) * width / 2).toFloat() / 2f
            // Vertical gradient from y 0 to y width; the null positions spread the three colours
            // evenly, and CLAMP repeats the end colours beyond that range.
            shader = LinearGradient(
                0f,
                0f,
                0f,
                width.toFloat(),
                intArrayOf(
                    Color.parseColor("#7490D1"),
                    Color.parseColor("#74AFC9"),
                    Color.parseColor("#74D1C0")
                ),
                null,
                Shader.TileMode.CLAMP
            );
            // Uses View.getMatrix, the view's own transform, as the shader's local matrix.
            shader.setLocalMatrix(matrix)

            paint.shader = shader
            // Square inset on every side, with radius 80 px on each corner (four x/y pairs). For
            // width 400 it spans 52.5 to 347.5.
            path!!.addRoundRect(
                RectF(inset, inset, width - inset, width - inset), floatArrayOf(
                    80f,
                    80f,
                    80f,
                    80f,
                    80f,
                    80f,
                    80f,
                    80f
                ), Path.Direction.CW
            )
            // Radius uses integer division: width 400 gives 100.
            path2!!.addCircle(
                (width / 2).toFloat(),
                (width / 2).toFloat(),
                (width / 4).toFloat(),
                Path.Direction.CW
            )
            // Centre dot radius width/10, so 40 for width 400.
            path3!!.addCircle(
                (width / 2).toFloat(),
                (width / 2).toFloat(),
                (width / 10).toFloat(),
                Path.Direction.CW
            )

            // Each arrow is a triangle with its tip inset/2 from the edge, its base at inset, and a
            // half-width of inset/3. Filling closes each open subpath.
            path4!!.moveTo(w / 2, inset / 2)
            // For width 400 the top arrow's tip is at (200, 26.25), and its base runs at y 52.5
            // from x 182.5 to 217.5.
            path4!!.lineTo(w / 2 + inset / 3, inset)
            path4!!.lineTo(w / 2 - inset / 3, inset)


            // Left arrow, the top arrow mirrored across the diagonal.
            path4!!.moveTo(inset / 2, w / 2)
            path4!!.lineTo(inset, w / 2 - inset / 3)
            path4!!.lineTo(inset, w / 2 + inset / 3)

            // Bottom arrow; w - inset/2 - inset/2 puts its base at w - inset.
            path4!!.moveTo(w / 2, w - inset / 2)
            path4!!.lineTo(w / 2 - inset / 3, w - inset / 2 - inset / 2)
            path4!!.lineTo(w / 2 + inset / 3, w - inset / 2 - inset / 2)

            // Right arrow, tip at w - inset/2.
            path4!!.moveTo(w - inset / 2, w / 2)
            path4!!.lineTo(w - inset, w / 2 - inset / 3)
            path4!!.lineTo(w - inset, w / 2 + inset / 3)


        }
        // Rotates about the centre so the rounded square shows as a diamond; restore keeps the
        // later layers upright.
        canvas.save()
        canvas.rotate(45f, (width / 2).toFloat(), (width / 2).toFloat())
        canvas.drawPath(path!!, paint2)
        canvas.restore()

        // Drawn after the diamond, so the circle, dot and arrows sit on top of it.
        canvas.drawPath(path2!!, paint)

        canvas.drawPath(path3!!, paint3)

        canvas.drawPath(path4!!, paint3)
    }

    /**
     * Every action is checked, so down, move and up events each fire a callback while the finger
     * stays in a zone. Example for w 400: (200, 50) calls up, (380, 200) calls right, and corner
     * points such as (20, 20) match no zone.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnable) {
            if (event.x < 3 * w / 4 && event.x > w / 4 && event
                    .y < w / 4
            ) {

                onControl!!.up()
            } else if (event.x <= w && event.x > 3 * w / 4 && event
                    .y < 3 * w / 4 && event
                    .y > w / 4
            ) {

                onControl!!.right()
            } else if (event.x < 3 * w / 4 && event.x > w / 4 && event
                    .y > 3 * w / 4
            ) {

                onControl!!.down()
            } else if (event.x < w / 4 && event.y < 3 * w / 4 && event
                    .y > w / 4
            ) {

                onControl!!.left()
            }
        } else {
            Log.d("AAA", "onTouchEvent: ")
        }

        // The result comes from View.onTouchEvent, so whether the rest of a gesture reaches this
        // view depends on whether it is clickable.
        return super.onTouchEvent(event)
    }

    /**
     * One callback per touch zone.
     */
    interface OnControl {
        fun left()
        fun right()
        fun up()
        fun down()
    }

}
