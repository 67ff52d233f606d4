/*
 * Keeps equalizer preset lists and the now-playing media metadata in LiveData for the UI. On
 * creation it reads the stored 10-band and 5-band preset lists from Util.sharepreUti, seeding
 * either with defaults if it is empty. Add methods append a preset in memory only. Save methods
 * append to the stored list, persist it, and select the new preset. update mirrors an edge flag
 * into both a plain field and LiveData.
 */
package com.welnelor.soundenhancer.equalizerfx.model.viewmodel

import android.media.MediaMetadata
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.model.DTO.Equalizer5BandDTO
import com.welnelor.soundenhancer.equalizerfx.model.DTO.EqualizerDTO

class ViewMainModel : ViewModel() {
    var infoMediaData = MutableLiveData<MediaMetadata>()
    var mediaMetadata: MediaMetadata? = null
     var listEqualizerDTOLiveData = MutableLiveData<ArrayList<EqualizerDTO>>()
     var listEqualizer5BandDTOLiveData = MutableLiveData<ArrayList<Equalizer5BandDTO>>()
    lateinit var listEqualizerDTO: ArrayList<EqualizerDTO>
    lateinit var listEqualizer5BandDTO: ArrayList<Equalizer5BandDTO>
    var updateEdge = false
    var updateEdgeLive = MutableLiveData<Boolean>()

    /**
     * A null argument is ignored, so observers keep the last metadata they received.
     */
    fun updateMediaData(mediaMetadata: MediaMetadata? = null) {
        if (mediaMetadata == null) return
        infoMediaData.value = mediaMetadata
    }


    /**
     * Util.sharepreUti must be set before this ViewModel is created, or the !! throws. Empty
     * stored lists are seeded with defaults before both lists are read.
     */
    init {
        if (Util.sharepreUti!!.listEqualizer.isEmpty()) Util.createDataForEqualizer()
        if (Util.sharepreUti!!.listEqualizer5Band.isEmpty()) Util.createData5band()
        listEqualizerDTO = Util.sharepreUti!!.listEqualizer
        listEqualizer5BandDTO = Util.sharepreUti!!.listEqualizer5Band
    }

    /**
     * Duplicates are detected with contains, which relies on the DTO's equality. A duplicate
     * neither changes the list nor notifies observers.
     */
    fun updateListEqualizer(equalizerDTO: EqualizerDTO) {
        if (listEqualizerDTO.contains(equalizerDTO)) return
        listEqualizerDTO.add(equalizerDTO)
        listEqualizerDTOLiveData.value = listEqualizerDTO
    }

    fun updateListEqualizer5Band(equalizer5BandDTO: Equalizer5BandDTO) {
        if (listEqualizer5BandDTO.contains(equalizer5BandDTO)) return
        listEqualizer5BandDTO.add(equalizer5BandDTO)
        listEqualizer5BandDTOLiveData.value = listEqualizer5BandDTO
    }

    /**
     * Returns false without touching anything when a preset with the same id is already stored.
     * Otherwise the list and LiveData are refreshed, persisted, and the new preset is selected.
     */
    fun saveEqualizerCustom10Band(id: String, values: IntArray): Boolean {
        val lst = Util.sharepreUti!!.listEqualizer
        if (lst.any { it.id == id }) return false
        lst.add(EqualizerDTO(id, values))
        // Refills the in-memory list from lst so observers see the stored order.
        listEqualizerDTO.clear()
        listEqualizerDTO.addAll(lst)
        listEqualizerDTOLiveData.value = listEqualizerDTO
        Util.sharepreUti!!.saveListEqualizer(lst)
        // The new preset is last. For example, 3 stored presets become 4 and position 3 is
        // written.
        Util.sharepreUti!!.writeSharedPrefs(SharepreUtil.POSITION_10_BAND, lst.size - 1)
        return true
    }

    /**
     * Works like saveEqualizerCustom10Band, but uses the 5-band list, its save method and the
     * POSITION5BAND key.
     */
    fun saveEqualizerCustom5Band(id: String, values: IntArray): Boolean {
        val lst = Util.sharepreUti!!.listEqualizer5Band
        if (lst.any { it.id == id }) return false
        lst.add(Equalizer5BandDTO(id, values))
        listEqualizer5BandDTO.clear()
        listEqualizer5BandDTO.addAll(lst)
        listEqualizer5BandDTOLiveData.value = listEqualizer5BandDTO
        Util.sharepreUti!!.saveListEqualizerfor5Band(lst)
        Util.sharepreUti!!.writeSharedPrefs(SharepreUtil.POSITION5BAND, lst.size - 1)
        return true
    }

    /**
     * Setting LiveData.value must happen on the main thread.
     */
    fun update(edge: Boolean) {
        updateEdge = edge
        updateEdgeLive.value = edge
    }
}
