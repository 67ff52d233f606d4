/*
 * Builds the main equalizer screen in code, with a top bar and a row of vertical sliders below it.
 * The top bar holds an on/off switch, a preset title that opens and closes a preset list, and a
 * save button. Slider moves, preset picks and switch toggles are stored through SharepreUtil where
 * the code writes them, and then sent out as broadcast intents through Util.senActionBroadcast.
 * Util.iS10Band() is checked again at many points to choose between 10-band and 5-band behaviour;
 * in 5-band mode the last five sliders are hidden and the slider maximum rises from 30 to 3000.
 * The save dialog stores the current slider levels as a named custom preset through viewMainModel,
 * which must be assigned before the user saves or releases a slider.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.equalizer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.control.adapter.Equalizer10BandAdapter
import com.welnelor.soundenhancer.equalizerfx.control.adapter.Equalizer5BandAdapter
import com.welnelor.soundenhancer.equalizerfx.control.inter.DialogListener
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnClickAdapter
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnProgressChangeListener
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.model.DTO.Equalizer5BandDTO
import com.welnelor.soundenhancer.equalizerfx.model.DTO.EqualizerDTO
import com.welnelor.soundenhancer.equalizerfx.model.viewmodel.ViewMainModel
import com.welnelor.soundenhancer.equalizerfx.view.diaog.DialogSaveEqualizer
import com.welnelor.soundenhancer.equalizerfx.view.extendView.CardViewCustom
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil

import java.util.Arrays

/**
 * The only constructor takes a Context, so the view can only be created in code, not inflated from
 * XML; this suppresses the lint warning about that.
 */
@SuppressLint("ViewConstructor")
class ViewMainEqualizer(context: Context) : RelativeLayout(context) {

    lateinit var imgSw: ImageView
    lateinit var reTop: RelativeLayout
    lateinit var viewAllSeekbar: ViewAllSeekbar
    lateinit var tvMenu: TextView
    /**
     * This stays null after construction, but onAllow and updateCheckCustomSaved dereference it
     * with !!, so the owner must assign it before the user can save or release a slider.
     */
    var viewMainModel: ViewMainModel? = null
    lateinit var equalizer10BandAdapter: Equalizer10BandAdapter
    lateinit var equalizer5BandAdapter: Equalizer5BandAdapter
    lateinit var viewMenu: RecyclerView
    lateinit var dialogSave: DialogSaveEqualizer
    lateinit var btnSave: CardView
    lateinit var sharepreUtil: SharepreUtil

    init {
        imgSw = ImageView(context)
        imgSw.setImageResource(R.drawable.icon_sw_on)
        tvMenu = TextView(context)
        // The text size is 3.89% of App.w, and Util.fontRegular must already be loaded or the !!
        // throws here.
        TextViewUtil.setTvAll(tvMenu, App.w * 3.89f / 100, Util.fontRegular!!, Color.WHITE)
        tvMenu.text = "Customize"
        tvMenu.setBackgroundResource(R.drawable.bgr_menu_audio_effect)
        btnSave = CardView(context)
        // The CardView created above is only the input to customCardView; the field keeps whatever
        // card that call returns.
        btnSave =
            CardViewCustom.customCardView(
                btnSave,
                context.getString(R.string.save),
                App.w * 2.7f / 100,
                0f,
                R.drawable.background_button
            )
        reTop = RelativeLayout(context)
        // An explicit id is needed because the slider row and the preset list are placed with
        // RelativeLayout.BELOW reTop.id further down.
        reTop.id = 13265
        // All sizes are integer percentages of App.w; for example, with App.w = 1080 the switch is
        // 16*1080/100 = 172 by 9*1080/100 = 97 pixels.
        var params: LayoutParams = LayoutParams(16 * App.w / 100, 9 * App.w / 100)
        params.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        reTop.addView(imgSw, params)
        params = LayoutParams(37 * App.w / 100, 12 * App.w / 100)
        params.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE)
        reTop.addView(tvMenu, params)
        params = LayoutParams(15 * App.w / 100, 9 * App.w / 100)
        params.addRule(ALIGN_PARENT_END, RelativeLayout.TRUE)
        params.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        reTop.addView(btnSave, params)
        viewAllSeekbar = ViewAllSeekbar(context)
        equalizer10BandAdapter = Equalizer10BandAdapter()
        equalizer5BandAdapter = Equalizer5BandAdapter()
        viewMenu = RecyclerView(context)
        viewMenu.setBackgroundResource(R.drawable.bgr_menu)
        viewMenu.setPadding(App.w * 2 / 100, App.w * 2 / 100, App.w * 2 / 100, App.w * 2 / 100)
        // The preset list starts hidden, and a tap on tvMenu toggles it.
        viewMenu.visibility = View.GONE
        viewMenu.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter is picked once at construction, and nothing in this class swaps it later.
        viewMenu.adapter = if (Util.iS10Band()) {
            equalizer10BandAdapter
        } else {
            equalizer5BandAdapter
        }
        sharepreUtil = Util.sharepreUti!!
        dialogSave = DialogSaveEqualizer(context)
        dialogSave.setDialogListener(object : DialogListener {
            override fun onCancel() {
                dialogSave.dismiss()
            }

            // A successful save shows the preset name as the title and advances the custom
            // counter. A failed save only shows the already_exits toast. The dialog is dismissed
            // in both cases.
            override fun onAllow() {
                var presetName = dialogSave.viewMain.edit.text.toString()
                if (presetName.isEmpty()) {
                    // An empty name falls back to a generated one; for example, indexCustom() = 3
                    // gives "Custom3", and INDEX_CUSTOM is then written as 4 only if the save
                    // succeeds.
                    presetName = "Custom${Util.indexCustom()}"
                }
                if (Util.iS10Band()) {
                    if (viewMainModel!!.saveEqualizerCustom10Band(
                            presetName,
                            viewAllSeekbar.getAllProgressFor10Band(10)
                        )
                    ) {
                        Toast.makeText(context, context.getString(R.string.saved), Toast.LENGTH_SHORT)
                            .show()
                        Util.sharepreUti!!.writeSharedPrefs(
                            SharepreUtil.INDEX_CUSTOM,
                            Util.indexCustom() + 1
                        )
                        tvMenu.text = presetName
                    } else {
                        Toast.makeText(
                            context,
                            context.getString(R.string.already_exits),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    if (viewMainModel!!.saveEqualizerCustom5Band(
                            presetName,
                            viewAllSeekbar.getAllProgressFor10Band(5)
                        )
                    ) {
                        Toast.makeText(context, context.getString(R.string.saved), Toast.LENGTH_SHORT)
                            .show()
                        Util.sharepreUti!!.writeSharedPrefs(
                            SharepreUtil.INDEX_CUSTOM,
                            Util.indexCustom() + 1
                        )
                        tvMenu.text = presetName
                    } else {
                        Toast.makeText(
                            context,
                            context.getString(R.string.already_exits),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                dialogSave.dismiss()
            }
        })
        val p = 5 * App.w / 100
        setPadding(p, p, p, p)
        addView(reTop, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.BELOW, reTop.id)
        params.setMargins(0, 7 * App.w / 100, 0, 0)
        addView(viewAllSeekbar, params)
        // The menu is added after the slider row, so where the two overlap the visible menu is
        // drawn on top of the sliders.
        params = LayoutParams(56 * App.w / 100, LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.BELOW, reTop.id)
        params.addRule(CENTER_HORIZONTAL)
        params.setMargins(0, 3 * App.w / 100, 0, 3 * App.w / 100)
        addView(viewMenu, params)
        tvMenu.setOnClickListener {
            if (viewMenu.visibility == View.VISIBLE) {
                viewMenu.visibility = View.GONE
            } else {
                viewMenu.visibility = View.VISIBLE
            }
        }
        imgSw.setOnClickListener {
            // The new state is the inverse of the stored preference, not of the icon shown. The
            // preference is written before the broadcast goes out.
            val isOn = !Util.isEnableEqualizer()
            setSwStatus(isOn)
            sharepreUtil.writeSharedPrefs(SharepreUtil.ONOFF_EQUALIZER, isOn)
            Util.senActionBroadcast(context, Intent("KEY_ONOFF_EQUALIZER"))
        }
        btnSave.setOnClickListener {
            dialogSave.show()
        }
        // This sets the 10-band maximum of 30; the 5-band branch at the end of init raises it to
        // 3000 with setMax(false).
        viewAllSeekbar.setMax(true)
        // Seekbar positions are shifted by this offset relative to the equalizer level
        val levelOffset = Util.levelOffset()
        // Each listener captures its own index, which is sent as the band number in the broadcast.
        for ((index, seekbar) in viewAllSeekbar.listSeekbar.withIndex()) {
            seekbar.verticalSeekbar.setOnProgressChangeListener(object : OnProgressChangeListener {
                override fun onProgressChange(v: View, progress: Int, max: Int) {
                    viewAllSeekbar.listSeekbar[index].tvIndex.text = (progress - levelOffset).toString()
                    // A vibration is triggered on every progress change, not only when the drag
                    // ends.
                    Util.playVibrator(context)
                    if (Util.iS10Band()) {
                        val intent = Intent("ACTION_CHANGE_INDEX_EQUALIZER_10BAND")
                        intent.putExtra("values_10bands", index)
                        intent.putExtra("values_10level", progress - levelOffset)
                        Util.senActionBroadcast(context, intent)
                    } else {
                        val intent = Intent("ACTION_CHANGE_VALUES_EQUALIZER")
                        intent.putExtra("values_5band", index)
                        intent.putExtra(
                            "values_5levels",
                            (progress - levelOffset) / 10 * 10
                        )
                        Util.senActionBroadcast(context, intent)
                    }
                }

                override fun onStopTrackingTouch() {
                    // When the user lets go, the title shows the name of a preset whose levels
                    // match exactly, or "Custom" if none matches.
                    tvMenu.text = updateCheckCustomSaved()
                }

                override fun onStartTrackingTouch() {
                }
            })
        }
        equalizer10BandAdapter.setOnClickAdapter(object : OnClickAdapter {
            override fun onClickAdapter(pos: Int) {
                // The 10-band adapter only applies a preset in 10-band mode, but the menu is
                // hidden in either mode.
                if (Util.iS10Band()) {
                    updateUI(equalizer10BandAdapter.listEqualizerDTO[pos])
                    sharepreUtil.writeSharedPrefs(SharepreUtil.POSITION_10_BAND, pos)
                    val intent = Intent("ACTION_UPDATE_EQUALIZER_10_BAND_FOR_ALL")
                    intent.putExtra(
                        "INTENT_DATA_VALUE_EQUALIZER_10_BAND",
                        equalizer10BandAdapter.listEqualizerDTO[pos].value
                    )
                    Util.senActionBroadcast(context, intent)
                }
                viewMenu.visibility = View.GONE
            }
        })
        equalizer5BandAdapter.setOnClickAdapter(object : OnClickAdapter {
            override fun onClickAdapter(pos: Int) {
                updateUI5Band(equalizer5BandAdapter.listEqualizerDTO[pos])
                sharepreUtil.writeSharedPrefs(SharepreUtil.POSITION5BAND, pos)
                val intent = Intent("ACTION_UPDATE_EQUALIZER_5_BAND_FOR_ALL")
                intent.putExtra(
                    "INTENT_DATA_VALUE_EQUALIZER_5_BAND",
                    equalizer5BandAdapter.listEqualizerDTO[pos].value
                )
                Util.senActionBroadcast(context, intent)
                viewMenu.visibility = View.GONE
            }
        })
        setSwStatus(Util.isEnableEqualizer())
        if (Util.iS10Band()) {
            // Position 3 is used when nothing is stored. The position indexes listEqualizer
            // directly, so a stored value outside that list throws.
            val position = sharepreUtil.readSharedPrefsInt(SharepreUtil.POSITION_10_BAND, 3)
            val equalizerDTO = sharepreUtil.listEqualizer[position]
            updateUI(equalizerDTO)
        } else {
            val position = sharepreUtil.readSharedPrefsInt(SharepreUtil.POSITION5BAND, 3)
            // setMax(false) runs before updateUI5Band places the thumbs, so the positions are set
            // against the 3000 maximum, not 30.
            viewAllSeekbar.setMax(false)
            updateSeekbarFor5Band()
            val equalizer5BandDTO = sharepreUtil.listEqualizer5Band[position]
            updateUI5Band(equalizer5BandDTO)
        }
    }

    /**
     * The switch icon and the enabled state of every slider are kept in step by this single call.
     */
    private fun setSwStatus(isSet: Boolean) {
        if (isSet) {
            imgSw.setImageResource(R.drawable.icon_sw_on)
        } else {
            imgSw.setImageResource(R.drawable.icon_sw_off)
        }
        updateStatusEqualizer(isSet)
    }

    private fun updateStatusEqualizer(isSet: Boolean) {
        for (sb in viewAllSeekbar.listSeekbar) {
            sb.verticalSeekbar.setEnableSeekbar(isSet)
            sb.verticalSeekbar.setEnableEffect(isSet)
        }
    }

    /**
     * updateIndex shows the raw preset values, while setAllProgress adds Util.levelOffset() before
     * placing the thumbs.
     */
    private fun updateUI(equalizerDTO: EqualizerDTO) {
        tvMenu.text = equalizerDTO.id
        viewAllSeekbar.updateIndex(equalizerDTO.value)
        viewAllSeekbar.setAllProgress(equalizerDTO.value)
    }

    private fun updateUI5Band(equalizer5BandDTO: Equalizer5BandDTO) {
        tvMenu.text = equalizer5BandDTO.id
        viewAllSeekbar.updateIndex(equalizer5BandDTO.value!!)
        viewAllSeekbar.setAllProgress(equalizer5BandDTO.value!!)
    }

    /**
     * The current levels are compared with every preset in the view model's list for the active
     * mode, and the first exact match wins. Arrays.equals also requires equal lengths, so a
     * 10-band reading never matches a 5-band preset.
     */
    private fun updateCheckCustomSaved(): String {
        if (Util.iS10Band()) {
            val temp = viewAllSeekbar.getAllProgressFor10Band(10)
            viewMainModel!!.listEqualizerDTO.forEach {
                if (Arrays.equals(temp, it.value)) {
                    return it.id!!
                }
            }
            return "Custom"
        } else {
            val temp = viewAllSeekbar.getAllProgressFor10Band(5)
            viewMainModel!!.listEqualizer5BandDTO.forEach {
                if (Arrays.equals(temp, it.value)) {
                    return it.id!!
                }
            }
            return "Custom"
        }
    }

    private fun updateSeekbarFor5Band() {
        // Sliders at indexes 5 to 9 are set to GONE; nothing in this class makes them visible
        // again.
        for (i in 0 until viewAllSeekbar.listSeekbar.size) {
            if (i > 4) {
                viewAllSeekbar.listSeekbar[i].visibility = GONE
            }
        }
    }

    /**
     * Always holds ten sliders, each added with width 0 and weight 1, so they share the row width
     * equally; listSeekbar keeps them in band order for index-based access.
     */
    class ViewAllSeekbar(context: Context) : LinearLayout(context) {
        val sb1 = ViewItemsSeekbar(context)
        val sb2 = ViewItemsSeekbar(context)
        val sb3 = ViewItemsSeekbar(context)
        val sb4 = ViewItemsSeekbar(context)
        val sb5 = ViewItemsSeekbar(context)
        val sb6 = ViewItemsSeekbar(context)
        val sb7 = ViewItemsSeekbar(context)
        val sb8 = ViewItemsSeekbar(context)
        val sb9 = ViewItemsSeekbar(context)
        val sb10 = ViewItemsSeekbar(context)
        var listSeekbar = ArrayList<ViewItemsSeekbar>()

        init {
            listSeekbar.add(sb1)
            listSeekbar.add(sb2)
            listSeekbar.add(sb3)
            listSeekbar.add(sb4)
            listSeekbar.add(sb5)
            listSeekbar.add(sb6)
            listSeekbar.add(sb7)
            listSeekbar.add(sb8)
            listSeekbar.add(sb9)
            listSeekbar.add(sb10)
            addView(sb1, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(sb2, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(sb3, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(sb4, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(sb5, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(sb6, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(sb7, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(sb8, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(sb9, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(sb10, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            val hz = if (Util.iS10Band()) {
                SharepreUtil.NEW_HZ_NAME
            } else {
                SharepreUtil.NEW_HZ_NAME_5_BAND
            }
            // Each label name goes to the slider with the same index, so an array longer than ten
            // throws. A shorter array leaves the remaining frequency labels unchanged.
            hz.forEachIndexed { index, s ->
                listSeekbar[index].tvFrequency.text = s
            }
        }

        /**
         * Values are written to the labels from the first slider onward; an array longer than ten
         * throws IndexOutOfBoundsException.
         */
        fun updateIndex(values: IntArray) {
            values.forEachIndexed { index, i ->
                listSeekbar[index].tvIndex.text = i.toString()
            }
        }

        /**
         * The maximum is 30 in 10-band mode and 3000 in 5-band mode, applied to all ten sliders,
         * including hidden ones.
         */
        fun setMax(is10Band: Boolean) {
            listSeekbar.forEach {
                it.verticalSeekbar.setMax(if (is10Band) 30 else 3000)
            }
        }

        /**
         * This is the inverse of getAllProgressFor10Band: the offset is added here and subtracted
         * there, so a preset read back right after being set returns the same levels.
         */
        fun setAllProgress(values: IntArray) {
            values.forEachIndexed { index, i ->
                listSeekbar[index].verticalSeekbar.setPosition(i + Util.levelOffset())
            }
        }

        /**
         * size selects how many sliders are read, counting from the first, and a size above ten
         * throws.
         */
        fun getAllProgressFor10Band(size: Int): IntArray {
            var levels = IntArray(size)
            for (i in 0 until size) {
                levels[i] = listSeekbar[i].verticalSeekbar.pos - Util.levelOffset()
            }
            return levels
        }
    }

    /**
     * Returns value - 15 for every input, for example 20 gives 5; the two explicit cases produce
     * the same results as the else branch.
     */
    private fun getValue(value: Int): Int {
        return when (value) {
            0 -> -15
            15 -> 0
            else -> value - 15
        }
    }
}
