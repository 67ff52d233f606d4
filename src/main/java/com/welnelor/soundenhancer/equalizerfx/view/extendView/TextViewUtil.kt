/*
 * Applies pixel text size, typeface, color and centered gravity to a TextView in one call, offered
 * both as an extension and as a plain function.
 */
package com.welnelor.soundenhancer.equalizerfx.view.extendView

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

object TextViewUtil {
    fun TextView.setTvAll(size: Float, font: Typeface, color: Int) {
        // The size is taken as raw pixels, so no density or font-scale conversion is applied.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        typeface = font
        setTextColor(color)
        gravity = Gravity.CENTER
    }

    /**
     * On the JVM, the extension and this function take the same parameters, so this one needs a
     * different name.
     */
    @JvmName("setTvAllOf")
    fun setTvAll(textView: TextView, size: Float, font: Typeface, color: Int) = textView.setTvAll(size, font, color)
}
