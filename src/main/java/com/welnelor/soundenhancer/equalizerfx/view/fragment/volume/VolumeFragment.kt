/*
 * Hosts one ViewMainVolume for the fragment's lifetime: it is built in onCreate and returned from
 * each onCreateView, and the settings observer it registered when built is unregistered in
 * onDestroy.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.volume

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

class VolumeFragment : Fragment() {
    lateinit var viewMainVolume: ViewMainVolume
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewMainVolume = ViewMainVolume(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return viewMainVolume
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().contentResolver.unregisterContentObserver(viewMainVolume.settingsContentObserver!!)
    }
}
