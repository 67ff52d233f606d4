/*
 * Builds the music-volume screen: an arc seek bar bound to the music stream, plus a row of four
 * preset cards (50%, 100%, 150%, Max). Dragging the arc or tapping 50% or 100% writes the stream
 * volume directly and turns any loudness boost off. 150% and Max first open a warning dialog, and
 * only its onAllow sets the stream to maximum and installs a LoudnessEnhancer gain. posView holds
 * the selected preset and is shared by the click handler, the dialog callbacks and the settings
 * observer callback, which re-reads the stream volume only while posView is 0 or 1. The card
 * highlight is recomputed from the actual volume after those reads and after each drag.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.volume

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.audiofx.LoudnessEnhancer
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.control.inter.DialogListener
import com.welnelor.soundenhancer.equalizerfx.control.inter.OnChangeValue
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.view.customview.circleSeekbar.ArcSeekBar
import com.welnelor.soundenhancer.equalizerfx.view.diaog.DialogWaringVolume
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil

import java.util.ArrayList

import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class ViewMainVolume(
    context: Context
) : LinearLayout(context),
    View.OnClickListener {
    /**
     * Every volume read and write here goes through this stream.
     */
    val AUDIO_STREAM_MUSIC = AudioManager.STREAM_MUSIC
    var w = 0
    var y = 0

    /**
     * Selected preset: 0 = 50%, 1 = 100%, 2 = 150%, 3 = Max, the same indices setChose uses.
     * Values 2 and 3 make the settings observer callback skip its volume read.
     */
    var posView = 0
    private val dialog: DialogWaringVolume
    private val viewVolume: LinearLayout
    var tvTile: TextView = TextView(context).also {
        TextViewUtil.setTvAll(it, App.w * 3.89f / 100, Util.fontRegular!!, Color.WHITE)
        it.text = "Volume"
    }
    var viewItemsSelectVolume: ViewItemsSelectVolume =
        ViewItemsSelectVolume(context)
    var viewItemsVolumeCircleSeekBar: ViewItemsVolumeCircleSeekBar =
        ViewItemsVolumeCircleSeekBar(context)


    /**
     * Boost effect on audio session 0, the global output mix. setLoudBase releases and replaces
     * this instance each time a boost preset is allowed.
     */
    var enhancer: LoudnessEnhancer? = LoudnessEnhancer(0)
    /**
     * Registered in init on the system-settings URI including descendants, and unregistered by
     * VolumeFragment in onDestroy.
     */
    var settingsContentObserver: SettingsContentObserver? = SettingsContentObserver(Handler())

    var mAudioManager: AudioManager?
    private val sharepreUtil: SharepreUtil
    /**
     * Highest index of the music stream, read once in init. The arc's range and the 50% and 100%
     * targets are derived from it.
     */
    private var max = 0

    init {
        dialog = DialogWaringVolume(context)
        viewVolume = LinearLayout(context)
        context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI, true, settingsContentObserver!!
        )

        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        sharepreUtil = Util.sharepreUti!!
        // Must be read before initAudioManager below, since setProgressSeekbarCircle uses it as
        // the arc's maximum.
        max = mAudioManager!!.getStreamMaxVolume(AUDIO_STREAM_MUSIC)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = App.w * 9 / 100
        setPadding(
            padding,
            padding,
            padding,
            padding
        )
        addView(viewItemsVolumeCircleSeekBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val viewVolumeItems = RelativeLayout(context)
        // -1 is MATCH_PARENT. The row is 9% of App.w tall and centered in its half of viewVolume.
        val params = RelativeLayout.LayoutParams(
            -1, App.w * 9 / 100
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        viewVolumeItems.addView(viewItemsSelectVolume, params)
        viewVolume.orientation = VERTICAL
        // Equal weights give the title and the preset row half of viewVolume's height each.
        viewVolume.addView(tvTile, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        viewVolume.addView(viewVolumeItems, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(viewVolume, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Only the four preset cards get this listener, so onClick's final else branch can only be
        // the Max card.
        for (view in viewItemsSelectVolume.listVolume) {
            view.setOnClickListener(this)
        }

        settingsContentObserver!!.onChangeValue =
            object : OnChangeValue {
                override fun onChangeValue(any: Any) {
                    // While 150% or Max is selected, outside setting changes leave the arc and the
                    // highlight on the boosted preset.
                    if (posView == 1 || posView == 0) {
                        val volume = mAudioManager!!.getStreamVolume(AUDIO_STREAM_MUSIC)
                        viewItemsVolumeCircleSeekBar.circleSeekbar.setProgress(volume)
                        checkButtonVolumeStatus(volume)
                    }
                }
            }


        initAudioManager()
        dialog.setOnDialogListener(object : DialogListener {
            // Unless a boost is already on, cancelling goes back to mirroring outside changes.
            override fun onCancel() {
                if (enhancer?.enabled != true) posView = 0
                dialog.cancel()
            }

            override fun onAllow() {
                // posView 2 (150%) maps to setAudioMax(3), giving 4000 mB, and posView 3 (Max)
                // maps to setAudioMax(4), giving 6000 mB. The card is highlighted only after the
                // user allows it.
                if (posView == 2) {
                    setAudioMax(3)
                } else if (posView == 3) {
                    setAudioMax(4)
                }
                dialog.cancel()
                viewItemsSelectVolume.setChose(posView)
            }
        })
    }

    /**
     * Syncs the arc with the current volume, then wires it so that user drags write the stream
     * volume and a finished drag refreshes the preset highlight. Any exception during setup is
     * only printed.
     */
    private fun initAudioManager() {
        try {
            setProgressSeekbarCircle()
            viewItemsVolumeCircleSeekBar.circleSeekbar
                .setOnChangeListener(object : ArcSeekBar.OnChangeListener {
                    override fun onStartTrackingTouch(isCanDrag: Boolean) {}
                    override fun onProgressChanged(
                        currentValue: Float, maxValue: Float, isFromUser: Boolean
                    ) {
                        // Only user-driven changes vibrate and write the stream volume. Progress
                        // set from code is skipped here.
                        if (isFromUser) {
                            Util.playVibrator(context)
                            // Truncates toward zero, so 7.8 becomes stream index 7.
                            val progress = currentValue.toInt()
                            setProgressStreamMusic(progress)
                        }
                    }

                    override fun onSingleTapUp() {}
                    override fun onStopTrackingTouch(isCanDrag: Boolean) {
                        // Uses the stream's actual index after the drag, not the arc's float
                        // value, to pick the highlight.
                        checkButtonVolumeStatus(mAudioManager!!.getStreamVolume(AUDIO_STREAM_MUSIC))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setProgressSeekbarCircle() {
        val volume = mAudioManager!!.getStreamVolume(AUDIO_STREAM_MUSIC)
        viewItemsVolumeCircleSeekBar.circleSeekbar.max = max
        viewItemsVolumeCircleSeekBar.circleSeekbar.setProgress(volume)
    }

    /**
     * Any manual volume change cancels an active boost first. If touching the enhancer throws, the
     * error is logged and the volume is still set. Flag 0 sets the volume with no sound or system
     * UI.
     */
    private fun setProgressStreamMusic(pos: Int) {
        try {
            if (enhancer!!.enabled) enhancer!!.enabled = false
        } catch (ex: Exception) {
            Log.d("AAAAAA", "setProgressStreamMusic: ")
        }
        mAudioManager!!.setStreamVolume(AUDIO_STREAM_MUSIC, pos, 0)
    }

    /**
     * Integer division matters: with max 15, value 7 highlights 50%, 15 highlights 100%, and 8
     * clears every card. posView changes only in the first two cases.
     */
    fun checkButtonVolumeStatus(value: Int) {
        if (value == max / 2) {
            posView = 0
            viewItemsSelectVolume.setChose(posView)
        } else if (value == max) {
            posView = 1
            viewItemsSelectVolume.setChose(posView)
        } else {
            viewItemsSelectVolume.setDefaultVolume()
        }
    }

    /**
     * 50% and 100% apply at once: they highlight the card, write the stream volume (dropping any
     * boost) and move the arc. 150% and Max only record posView and open the warning dialog, whose
     * onAllow finishes the work.
     */
    override fun onClick(view: View?) {
        var value: Int
        posView = 0
        if (view == viewItemsSelectVolume.v50) {
            value = max / 2
            posView = 0
        } else if (view == viewItemsSelectVolume.v100) {
            value = max
            posView = 1
        } else if (view == viewItemsSelectVolume.v150) {
            posView = 2
            dialog.show()
            return
        } else {
            posView = 3
            dialog.show()
            return
        }
        viewItemsSelectVolume.setChose(posView)
        setProgressStreamMusic(value)
        viewItemsVolumeCircleSeekBar.circleSeekbar.setProgress(value)
    }

    /**
     * A fresh enabled enhancer is created, the stream is pushed to max with the feedback-sound
     * flag, the arc is moved, and then the gain is applied. pos 3 yields 4000 mB and any other pos
     * 6000 mB.
     */
    private fun setAudioMax(pos: Int) {
        setLoudBase(true)
        mAudioManager!!.setStreamVolume(AUDIO_STREAM_MUSIC, max, AudioManager.FLAG_PLAY_SOUND)
        viewItemsVolumeCircleSeekBar.circleSeekbar.setProgress(max)
        // Target gain in millibels for the 150% and Max presets
        val round = (if (pos == 3) 4000.0f else 6000.0f).roundToInt()
        enhancer!!.setTargetGain(round)
    }

    /**
     * Disables, releases and drops any existing enhancer, then creates a new one on session 0 only
     * when isEnable is true. With false the field stays null. The return value is always true.
     */
    private fun setLoudBase(isEnable: Boolean): Boolean {
        if (enhancer != null) {
            enhancer?.enabled = isEnable
            enhancer!!.release()
            enhancer = null
        }
        if (isEnable) {
            enhancer = LoudnessEnhancer(0)
            enhancer?.enabled = true
        }
        return true
    }

    /**
     * The card itself is transparent, so its look comes from tvTitle's background drawable, which
     * setChose and setDefaultVolume swap.
     */
    class CustomCardView(title: String, radiusCard: Float, ev: Float, bgr: Int, context: Context) :
        CardView(context) {
        var tvTitle: TextView

        init {
            tvTitle = TextView(context)
            TextViewUtil.setTvAll(tvTitle, App.w * 3.89f / 100, Util.fontRegular!!, Color.WHITE)
            tvTitle.setBackgroundResource(bgr)
            tvTitle.text = title
            setCardBackgroundColor(Color.TRANSPARENT)
            radius = radiusCard
            elevation = ev
            addView(tvTitle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Stacks a centered icon (a square 20% of App.h wide) under an arc seek bar (27% of App.h)
     * that starts at 135 degrees and sweeps 270. The arc is added second, so it draws on top.
     */
    class ViewItemsVolumeCircleSeekBar(context: Context) : RelativeLayout(context) {
        var imgCenter: ImageView
        var circleSeekbar: ArcSeekBar

        init {
            imgCenter = ImageView(context)
            circleSeekbar = ArcSeekBar(context)
            imgCenter.scaleType = ImageView.ScaleType.FIT_XY
            imgCenter.setImageResource(R.drawable.icon_center_circle_seekbar)

            circleSeekbar.setBitmap(true)
            circleSeekbar.setmStrokeWidth(1.5f * App.w / 100f)

            circleSeekbar.setmStartAngle(135)
            circleSeekbar.setmSweepAngle(270)
            circleSeekbar.setShowPercentText(false)
            val padding = App.w * 2 / 100
            setPadding(
                padding, padding, padding, padding
            )
            val params = LayoutParams(App.h * 20 / 100, App.h * 20 / 100)
            params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE)
            addView(imgCenter, params)
            addView(circleSeekbar, App.h * 27 / 100, App.h * 27 / 100)

        }
    }

    /**
     * Row of four preset cards at weight 2, separated by five spacers at weight 0.4. The total
     * weight is 10, so each card takes 20% of the width and each gap 4%.
     */
    class ViewItemsSelectVolume(context: Context) : LinearLayout(context) {
        var v50: CustomCardView =
            CustomCardView("50%", 1.7f * App.w / 100f, 0f, R.drawable.bgr_cardview2, context)
        var v100: CustomCardView = CustomCardView(
            "100%", 1.7f * App.w / 100f, 0f, R.drawable.bgr_cardview2, context
        )
        var v150: CustomCardView = CustomCardView(
            "150%", 1.7f * App.w / 100f, 0f, R.drawable.bgr_cardview2, context
        )
        var v200: CustomCardView =
            CustomCardView("Max", 1.7f * App.w / 100f, 0f, R.drawable.bgr_cardview2, context)
        var v1: View = View(context)
        var v2: View = View(context)
        var v3: View = View(context)
        var v4: View = View(context)
        var v5: View = View(context)
        var listVolume: ArrayList<CustomCardView>

        init {
            // List order (50%, 100%, 150%, Max) matches posView indices 0 to 3.
            listVolume = ArrayList<CustomCardView>()
            this.listVolume.add(v50)
            this.listVolume.add(v100)
            this.listVolume.add(v150)
            this.listVolume.add(v200)
            this.addView(v1, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.4f))
            this.addView(v50, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f))
            this.addView(v2, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.4f))
            this.addView(v100, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f))
            this.addView(v3, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.4f))
            this.addView(v150, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f))
            this.addView(v4, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.4f))
            this.addView(v200, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f))
            this.addView(v5, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.4f))

        }

        fun setDefaultVolume() {
            for (view in listVolume) {
                view.tvTitle.setBackgroundResource(R.drawable.bgr_cardview2)
            }
        }

        /**
         * Clears every card, then highlights the one at pos. A pos outside 0 to 3 leaves every
         * card unhighlighted.
         */
        fun setChose(pos: Int) {
            setDefaultVolume()
            when (pos) {
                0 -> {
                    v50.tvTitle.setBackgroundResource(R.drawable.background_button)
                }

                1 -> {
                    v100.tvTitle.setBackgroundResource(R.drawable.background_button)
                }

                2 -> {
                    v150.tvTitle.setBackgroundResource(R.drawable.background_button)
                }

                3 -> {
                    v200.tvTitle.setBackgroundResource(R.drawable.background_button)
                }
            }
        }
    }
}
