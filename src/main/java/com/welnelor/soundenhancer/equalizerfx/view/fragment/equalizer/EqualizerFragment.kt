/*
 * Hosts the equalizer screen. onCreate picks a ViewMainModel, builds a single ViewMainEqualizer on
 * the activity, and subscribes its 10-band and 5-band adapters to the model's list LiveData.
 * onCreateView only hands back that prebuilt view.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.equalizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welnelor.soundenhancer.equalizerfx.model.viewmodel.ViewMainModel

/**
 * Without a viewMainModel, as when the system recreates the fragment, it uses the activity's one.
 */
class EqualizerFragment(private val viewMainModel: ViewMainModel? = null) : Fragment() {
    lateinit var viewMainEqualizer: ViewMainEqualizer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewMainModel = viewMainModel ?: ViewModelProvider(requireActivity())[ViewMainModel::class.java]
        viewMainEqualizer = ViewMainEqualizer(requireActivity())

        viewMainEqualizer.viewMainModel = viewMainModel
        // Each observer ignores the emitted value and re-reads the list from the model. Because
        // the observers are bound to the fragment's lifecycle rather than the view's, they stay
        // registered until the fragment itself is destroyed.
        viewMainModel.listEqualizerDTOLiveData.observe(this, Observer {
            viewMainEqualizer.equalizer10BandAdapter
                .setListEqualizer(viewMainModel.listEqualizerDTO)
        })
        viewMainModel.listEqualizer5BandDTOLiveData.observe(this,
            Observer {
                viewMainEqualizer.equalizer5BandAdapter
                    .setListEqualizer(viewMainModel.listEqualizer5BandDTO)
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // No layout is inflated; this relies on onCreate having already set the lateinit view,
        // which the fragment lifecycle orders first.
        return viewMainEqualizer
    }
}
