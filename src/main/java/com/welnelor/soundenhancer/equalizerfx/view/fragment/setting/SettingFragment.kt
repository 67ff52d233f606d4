/*
 * Shows the settings screen: onCreate builds one ViewMainSetting, and onCreateView returns that
 * same instance instead of inflating a layout.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class SettingFragment : Fragment() {
    lateinit var viewMainSetting: ViewMainSetting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewMainSetting = ViewMainSetting(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewMainSetting
    }
}
