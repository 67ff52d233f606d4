package com.welnelor.soundenhancer.equalizerfx.view.fragment.volume

import android.database.ContentObserver
import android.os.Handler
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnChangeValue

/** Tells onChangeValue of each change of the observed settings (the volume among them). */
class SettingsContentObserver(handler: Handler) : ContentObserver(handler) {
    var onChangeValue: OnChangeValue? = null

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        onChangeValue?.onChangeValue(selfChange)
    }
}
