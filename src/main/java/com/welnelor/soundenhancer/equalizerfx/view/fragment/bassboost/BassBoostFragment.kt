/*
 * Hosts the bass-boost screen: the fragment builds one ViewMainBassBoost in onCreate from its own
 * context and returns that same instance from onCreateView instead of inflating a layout.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.bassboost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

class BassBoostFragment : Fragment() {

    lateinit var viewMainBassBoost: ViewMainBassBoost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewMainBassBoost = ViewMainBassBoost(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewMainBassBoost
    }
}
