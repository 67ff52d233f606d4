/*
 * Lists Equalizer5BandDTO entries in a RecyclerView as rows built in code, each showing the
 * entry's id above a grey divider. The list is read from Util.sharepreUti when the adapter is
 * created and again on updateList, or is swapped in through setListEqualizer. Tapping a row's text
 * passes its position to the registered OnClickAdapter.
 */
package com.welnelor.soundenhancer.equalizerfx.control.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnClickAdapter
import com.welnelor.soundenhancer.equalizerfx.model.DTO.Equalizer5BandDTO
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil

class Equalizer5BandAdapter : RecyclerView.Adapter<Equalizer5BandAdapter.ViewHolder>() {
    private var onClickAdapter: OnClickAdapter? = null
    /**
     * Read from Util.sharepreUti once, when the adapter is built; updateList reads it again and
     * redraws all rows.
     */
    var listEqualizerDTO = Util.sharepreUti!!.listEqualizer5Band

    @SuppressLint("NotifyDataSetChanged")
    fun updateList() {
        listEqualizerDTO = Util.sharepreUti!!.listEqualizer5Band
        notifyDataSetChanged()
    }

    /**
     * Set this before rows are bound, because onBindViewHolder attaches the click listener only
     * when a listener is present.
     */
    fun setOnClickAdapter(onClickAdapter: OnClickAdapter) {
        this.onClickAdapter = onClickAdapter
    }

    fun setListEqualizer(list: ArrayList<Equalizer5BandDTO>) {
        this.listEqualizerDTO = list
        notifyDataSetChanged()
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every row is a new ItemsView built in code, so nothing is inflated and viewType is not
        // used.
        return ViewHolder(ItemsView(parent.context))
    }

    override
    fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = listEqualizerDTO[position].id

        // Only the last row hides its divider; with 5 entries, position 4 is GONE and positions 0
        // to 3 are VISIBLE. Both branches are needed because a recycled holder may still have the
        // other state.
        if(position==listEqualizerDTO.size-1)
            holder.divider.visibility = View.GONE
        else
            holder.divider.visibility = View.VISIBLE

        if (onClickAdapter != null) {
            holder.tvName.setOnClickListener {
                onClickAdapter!!.onClickAdapter(position)
            }
        }
    }

    override
    fun getItemCount(): Int {
        return listEqualizerDTO.size
    }

    /**
     * The casts require every item view to be an ItemsView, which onCreateViewHolder guarantees;
     * any other View would throw ClassCastException.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = (itemView as ItemsView).tvName
        var divider: View = (itemView as ItemsView).divider

    }

    /**
     * Row view built entirely in code: a white TextView stacked vertically above a grey divider.
     */
    @SuppressLint("ResourceAsColor")
    class ItemsView(context: Context) : LinearLayout(context) {
        var tvName: TextView = TextView(context)
        var divider = View(context)


        init {
            // All sizes scale with App.w. The size argument is 3.89% of it, the left padding is 4%
            // and the other paddings are 2%. For example, an App.w of 1080 gives 42.012, then 43
            // px on the left and 21 px elsewhere.
            TextViewUtil.setTvAll(
                tvName,
                3.89f * App.w / 100,
                Util.fontRegular!!, Color.WHITE
            )
            tvName.gravity = Gravity.START
            tvName.setPadding(
                (4 * App.w / 100), 2 * App.w / 100,
                2 * App.w / 100, 2 * App.w / 100
            )

            divider.setBackgroundColor(Color.parseColor("#7B7B7B"))

            orientation = VERTICAL
            addView(tvName, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // The divider is a fixed 2 pixels high and spans the full row width.
            addView(divider, LayoutParams.MATCH_PARENT, 2)
        }

    }
}
