/*
 * Callback reporting a tapped position; Equalizer5BandAdapter calls it with the row's position.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

interface OnClickAdapter {
    fun onClickAdapter(pos : Int)
}
