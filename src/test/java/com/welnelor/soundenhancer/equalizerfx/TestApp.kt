package com.welnelor.soundenhancer.equalizerfx

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil

/**
 * Robolectric's Application for the tests (found by its name, Test + App): the app's own App,
 * plus a fresh preferences singleton for each test. A process on a device makes its Application
 * once; Robolectric makes a new one per test while static singletons live on.
 */
class TestApp : App() {
    override fun onCreate() {
        super.onCreate()
        SharepreUtil.instanse = null
        Util.sharepreUti = SharepreUtil.getInstance(this)
        Util.w = w
    }
}
