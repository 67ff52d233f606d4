/*
 * Listener with two callbacks, onAllow and onCancel, that implementers must both provide.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

interface DialogListener {
    fun onAllow()
    fun onCancel()
}
