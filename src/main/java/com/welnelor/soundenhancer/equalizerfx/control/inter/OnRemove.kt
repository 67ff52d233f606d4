/*
 * Callback carrying the position of an item to be removed.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

interface OnRemove {
    fun onRemove(pos : Int)
}
