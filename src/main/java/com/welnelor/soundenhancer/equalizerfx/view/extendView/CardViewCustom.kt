/*
 * Styles a CardView into a transparent, rounded button-like card whose whole area is one centered
 * TextView, using the given radius, elevation and background drawable.
 */
package com.welnelor.soundenhancer.equalizerfx.view.extendView

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil.setTvAll

object CardViewCustom {
    /**
     * Each call adds another TextView that fills the card. The card is transparent, so
     * only the bgr drawable shows.
     */
    fun customCardView(
        card: CardView,
        title: String,
        radiusCard: Float,
        ev: Float,
        bgr: Int
    ): CardView {
        val textView = TextView(card.context)
        // The text size is 3.89% of App.w in pixels, for example about 39px when App.w is 1000.
        // Util.fontRegular must already be loaded.
        textView.setTvAll(3.89f * App.w/100, Util.fontRegular!!, Color.WHITE)
        textView.setBackgroundResource(bgr)
        textView.text = title
        card.setCardBackgroundColor(Color.TRANSPARENT)
        card.radius = radiusCard
        card.elevation = ev
        card.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Returns the same card it was given, so the call can be chained.
        return card
    }
}
