/*
 * Callback contract that hands an Intent to its implementer through actionCallback.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

import android.content.Intent

interface ActionBroadcastCallBack {
    fun actionCallback(intent :Intent)
}
