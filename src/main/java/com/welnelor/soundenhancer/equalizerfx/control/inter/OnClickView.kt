/*
 * Callback receiving an Int that identifies the clicked view, rather than a View object.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

interface OnClickView {
    fun onClickView(view :Int)
}
