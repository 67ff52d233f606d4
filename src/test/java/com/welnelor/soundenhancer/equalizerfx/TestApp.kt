package com.welnelor.soundenhancer.equalizerfx

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil

/**
 * Robolectric's Application for the tests (found by its name, Test + App): the app's own App,
 * plus a fresh preferences singleton and local broadcast bus for each test. A process on a device
 * makes its Application once; Robolectric makes a new one per test while static singletons live
 * on (the receivers of earlier tests' services would still answer).
 */
class TestApp : App() {
    override fun onCreate() {
        super.onCreate()
        SharepreUtil.instanse = null
        Util.sharepreUti = SharepreUtil.getInstance(this)
        Util.w = w
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }
}
