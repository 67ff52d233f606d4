package com.welnelor.soundenhancer.equalizerfx.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class MyBroadcastReceiver {
    private val receivers = HashSet<BroadcastReceiver>()

    /** Registers the receiver for one action on the app's local broadcasts, which every sender uses. */
    fun onCreateReceiver(context: Context, action: String, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(action))
        receivers.add(receiver)
    }

    /** Unregisters every receiver registered through this instance. */
    fun onDestroyReceiver(context: Context) {
        receivers.forEach { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        receivers.clear()
    }
}
