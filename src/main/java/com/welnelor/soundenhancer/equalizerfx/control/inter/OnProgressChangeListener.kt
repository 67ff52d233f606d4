/*
 * Listener reporting progress with its maximum and source View, plus the start and stop of touch
 * tracking.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

import android.view.View

interface OnProgressChangeListener {
    fun onProgressChange(v: View, progress: Int, max: Int)

    fun onStartTrackingTouch()

    fun onStopTrackingTouch()
}
