package com.welnelor.soundenhancer.equalizerfx.control.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnRemove

/**
 * The edge lighting colour row: one round swatch per "#RRGGBB" colour. In remove mode each swatch
 * shows a remove mark, and a tap on it reports the swatch's position.
 */
class ColorAdapter : RecyclerView.Adapter<ColorAdapter.ViewHolder>() {
    private var strings: List<String> = ArrayList()
    private var isCheckRemove = false
    private var onRemove: OnRemove? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setStrings(strings: List<String>) {
        this.strings = ArrayList(strings)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setIsCheckRemove(isCheckRemove: Boolean) {
        this.isCheckRemove = isCheckRemove
        notifyDataSetChanged()
    }

    fun setOnRemove(onRemove: OnRemove) {
        this.onRemove = onRemove
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemsView(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemsView = holder.itemView as ItemsView
        (itemsView.swatch.background as GradientDrawable).setColor(Color.parseColor(strings[position]))
        itemsView.imgRemove.visibility = if (isCheckRemove) View.VISIBLE else View.GONE
        itemsView.imgRemove.setOnClickListener { onRemove?.onRemove(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int {
        return strings.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemsView(context: Context) : FrameLayout(context) {
        var swatch = View(context)
        var imgRemove = TextView(context)

        init {
            val size = App.w * 10 / 100
            swatch.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            addView(swatch, LayoutParams(size, size, Gravity.CENTER))
            imgRemove.text = "×"
            imgRemove.gravity = Gravity.CENTER
            imgRemove.setTextColor(Color.WHITE)
            imgRemove.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor("#E53935"))
            }
            addView(imgRemove, LayoutParams(size / 2, size / 2, Gravity.TOP or Gravity.END))
            setPadding(size / 5, size / 5, size / 5, size / 5)
        }
    }
}
