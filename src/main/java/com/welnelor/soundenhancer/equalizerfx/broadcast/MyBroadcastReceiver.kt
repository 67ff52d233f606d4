package com.welnelor.soundenhancer.equalizerfx.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class MyBroadcastReceiver {

    /** Registers the receiver for one action on the app's local broadcasts, which every sender uses. */
    fun onCreateReceiver(context: Context, action: String, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(action))
    }
}
