package com.welnelor.soundenhancer.equalizerfx.control.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnClickAdapter
import com.welnelor.soundenhancer.equalizerfx.model.DTO.EqualizerDTO

/**
 * The 10-band twin of Equalizer5BandAdapter over the stored 10-band presets; it shows its rows the
 * same way.
 */
class Equalizer10BandAdapter : RecyclerView.Adapter<Equalizer5BandAdapter.ViewHolder>() {
    private var onClickAdapter: OnClickAdapter? = null
    var listEqualizerDTO = Util.sharepreUti!!.listEqualizer

    fun setOnClickAdapter(onClickAdapter: OnClickAdapter) {
        this.onClickAdapter = onClickAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setListEqualizer(list: ArrayList<EqualizerDTO>) {
        this.listEqualizerDTO = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Equalizer5BandAdapter.ViewHolder {
        return Equalizer5BandAdapter.ViewHolder(Equalizer5BandAdapter.ItemsView(parent.context))
    }

    override fun onBindViewHolder(holder: Equalizer5BandAdapter.ViewHolder, position: Int) {
        holder.tvName.text = listEqualizerDTO[position].id
        holder.divider.visibility = if (position == listEqualizerDTO.size - 1) View.GONE else View.VISIBLE
        holder.tvName.setOnClickListener { onClickAdapter?.onClickAdapter(position) }
    }

    override fun getItemCount(): Int {
        return listEqualizerDTO.size
    }
}
