/*
 * Tilts ViewPager2 pages around their vertical axis as they scroll, up to 30 degrees at one full
 * page of offset, pivoting on the top center. getOffsetX projects the page's corner under the same
 * Y rotation with a Camera and Matrix and returns a translationX that offsets the inward shift
 * this causes. The matrix, camera and point buffer are fields reused on every call, so each call
 * overwrites the previous one's state.
 */
package com.welnelor.soundenhancer.equalizerfx.view.animate

import android.graphics.Camera
import android.graphics.Matrix
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ZoomOutPageTransformer : ViewPager2.PageTransformer {
    val MATRIX_OFFSET: Matrix
    val CAMERA_OFFSET: Camera
    val TEMP_FLOAT_OFFSET = FloatArray(2)

    init {
        val MATRIX_OFFSET = Matrix()
        this.MATRIX_OFFSET = MATRIX_OFFSET
        val CAMERA_OFFSET = Camera()
        this.CAMERA_OFFSET = CAMERA_OFFSET
    }

    // Horizontal shift that keeps the rotated page's edge in place.
    fun getOffsetX(rotation: Float, width: Int, height: Int): Float {
        MATRIX_OFFSET.reset()
        // save and restore around the rotation keep the camera from accumulating rotation across
        // calls.
        CAMERA_OFFSET.save()
        CAMERA_OFFSET.rotateY(abs(rotation))
        CAMERA_OFFSET.getMatrix(MATRIX_OFFSET)
        CAMERA_OFFSET.restore()
        // Moving the origin to the page center before the rotation and back after it makes the
        // rotation turn about the center, not the top-left corner.
        MATRIX_OFFSET.preTranslate(-width * 0.5f, -height * 0.5f)
        MATRIX_OFFSET.postTranslate(width * 0.5f, height * 0.5f)
        TEMP_FLOAT_OFFSET[0] = width * 1f
        TEMP_FLOAT_OFFSET[1] = height * 1f
        MATRIX_OFFSET.mapPoints(TEMP_FLOAT_OFFSET)
        // This is how far the bottom-right corner moved inward after the rotation, signed by the
        // rotation's direction.
        return (width - TEMP_FLOAT_OFFSET[0]) * (if (rotation > 0.0f) 1.0f else -1.0f)
    }

    override fun transformPage(view: View, position: Float) {
        // Pages outside -1..1 are not touched and keep whatever translation and rotation they last
        // received.
        if (position < -1) {
        } else if (position <= 1) {
            // Left pages get positive angles and right pages negative ones; position -0.5 gives 15
            // degrees and position 0.5 gives -15.
            val rotation =
                (if (position < 0) 30f else -30f) * abs(position)
            view.translationX = getOffsetX(rotation, view.width, view.height)
            view.pivotX = view.width * 0.5f
            view.pivotY = 0f
            view.rotationY = rotation
        }
    }

}
