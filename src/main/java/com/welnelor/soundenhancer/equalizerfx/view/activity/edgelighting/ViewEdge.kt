/*
 * Wraps a single ViewGradient in a transparent RelativeLayout and stretches it to fill the layout
 * in both directions; the child is exposed as viewGradient.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

import android.content.Context
import android.widget.RelativeLayout

class ViewEdge(context: Context) : RelativeLayout(context) {
    var viewGradient: ViewGradient

    init {
        viewGradient = ViewGradient(context)
        setBackgroundColor(0)
        addView(viewGradient, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
