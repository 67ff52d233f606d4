/*
 * Builds a RelativeLayout that places an AudioVisualizer in the center between two short
 * horizontal bars pinned to the left and right edges, each with a second bar placed beneath it.
 * Every size and margin is a percentage of App.w, so the layout scales with that value rather than
 * with the parent's measured size. For example, with App.w = 1000 the visualizer spans x 100..900,
 * the left bar spans 0..80 and the bar under it spans 13..93, so none of the bars reach the
 * visualizer.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.main

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.view.customview.AudioVisualizer

class VizualizerView(context: Context) :
    RelativeLayout(context) {
    var audioVisualizer: AudioVisualizer = AudioVisualizer(context).apply {
        // Vertical padding is 4% of App.w on top and bottom; the horizontal padding stays 0.
        setPadding(0, (App.w * 4 / 100), 0, (App.w * 4 / 100))
        setBackgroundColor(Color.TRANSPARENT)
    }
    var view1 = View(context).apply {
        setBackgroundColor(Color.parseColor("#F8277D"))
        // The explicit id is what the BELOW rule for view3 points to; a view without an id could
        // not serve as that anchor.
        id = 12343213
    }
    var view2 = View(context).apply {
        setBackgroundColor(Color.parseColor("#851BF7"))
        id = 124122
    }
    var view3 = View(context).apply {
        setBackgroundColor(Color.parseColor("#26F8277D"))
    }
    var view4 = View(context).apply {
        setBackgroundColor(Color.parseColor("#26851BF7"))
    }

    init {
        addView(
            view1,
            LayoutParams(
                (8 * App.w / 100),
                (0.8 * App.w / 100).toInt()
            ).apply {
                // TRUE is -1, so TRUE.or(1) still evaluates to -1, the value addRule expects for a
                // rule that takes no anchor.
                addRule(CENTER_VERTICAL, TRUE.or(1))
            }
        )

        addView(
            view2,
            LayoutParams(
                (8 * App.w / 100),
                (0.8 * App.w / 100).toInt()
            ).apply {
                addRule(CENTER_VERTICAL, TRUE.or(1))
                addRule(ALIGN_PARENT_END, TRUE.or(1))
            })

        addView(
            view3,
            LayoutParams(
                (8 * App.w / 100),
                (0.8 * App.w / 100).toInt()
            ).apply {
                // Left and top margins of 1.3% of App.w offset this bar from view1; with App.w =
                // 1080 both come to 14 px.
                setMargins((App.w * 1.3f / 100).toInt(), (App.w * 1.3f / 100).toInt(), 0, 0)
                addRule(BELOW, view1.id)
            })

        // This bar is 7% wide, one point narrower than the other three.
        addView(
            view4,
            LayoutParams(
                (7 * App.w / 100),
                (0.8 * App.w / 100).toInt()
            ).apply {
                setMargins(0, (App.w * 1.3f / 100).toInt(), 0, 0)
                addRule(BELOW, view2.id)
                addRule(ALIGN_PARENT_END, TRUE.or(1))
            })
        // Children draw in the order they are added, so the visualizer added last draws on top of
        // the bars.
        addView(
            audioVisualizer, LayoutParams(
                (80 * App.w / 100),
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(CENTER_IN_PARENT, TRUE.or(1))
            })
    }

}
