/*
 * A single-method callback that hands the tapped View to whoever implements it.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

import android.view.View

interface OnClick {
    fun onCLickView(v: View)
}
