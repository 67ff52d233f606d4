/*
 * Callback that receives a changed value typed as Any, so receivers must cast it.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

interface OnChangeValue {
    fun onChangeValue(any :Any)
}
