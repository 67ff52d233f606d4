package com.welnelor.soundenhancer.equalizerfx

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

open class App : Application() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var app: Context
        var w = 0
        var h = 0

        /** Status bar height in px. */
        var result = 0
        var h_bottomnavigation = 0

        /** Set when the edge lighting settings change; MainActivity.onResume refreshes its edge view. */
        var isUpdateEdge = false
    }

    override fun onCreate() {
        super.onCreate()
        app = applicationContext
        val metrics = resources.displayMetrics
        w = metrics.widthPixels
        h = metrics.heightPixels
        result = dimension("status_bar_height")
        h_bottomnavigation = dimension("navigation_bar_height")
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun dimension(name: String): Int {
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
