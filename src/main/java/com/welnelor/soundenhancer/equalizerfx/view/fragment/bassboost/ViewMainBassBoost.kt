/*
 * Puts two effect items side by side with equal weight and links each to shared preferences and
 * broadcasts. On construction it restores both switch states and dial positions from SharepreUtil.
 * A switch tap flips the stored flag, dims or restores the item, locks or unlocks its dial and
 * sends a local broadcast. Moving a dial broadcasts its value on every change, but the position is
 * saved only when tracking stops, so preferences hold the last released value.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.bassboost

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.view.customview.circleSeekbar.ArcSeekBar

@SuppressLint("ViewConstructor")
class ViewMainBassBoost(context: Context) : LinearLayout(context) {
    /**
     * Taken from Util.sharepreUti in init, where the !! throws if it is unset; every read and
     * write below goes through it.
     */
    internal lateinit var sharepreUtil: SharepreUtil

    /**
     * The bass item's switch is bound to ON_OFF_VIRUALIZER and its dial to POS_BASSBOOST.
     */
    lateinit var viewItemsBass: ViewItemsBass

    lateinit var view3DSound: ViewItemsBass

    init {
        viewItemsBass = ViewItemsBass(context, context.getString(R.string.bass_beast))
        // Both dials use max 1000. The value broadcast later is the progress cut to Int and then
        // to Short, and 1000 fits in a Short without overflow.
        viewItemsBass.viewCircleSeekbarBassboos.circleSeekbar.setMax(1000)

        view3DSound = ViewItemsBass(context, context.getString(R.string.sound_3d))
        view3DSound.viewCircleSeekbarBassboos.circleSeekbar.setMax(1000)

        // Must be assigned before updateUI, which reads preferences through it; otherwise the
        // lateinit field would throw.
        sharepreUtil = Util.sharepreUti!!
        gravity = Gravity.CENTER
        addView(viewItemsBass, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(view3DSound, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Runs before any change listener is attached, so restoring the saved positions here fires
        // none of the listeners below.
        updateUI()

        // rotation item
        viewItemsBass.viewCircleSeekbarBassboos.circleSeekbar.setOnChangeListener(object :
            ArcSeekBar.OnChangeListener {
            override fun onProgressChanged(progress: Float, max: Float, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(isCanDrag: Boolean) {
            }

            override fun onSingleTapUp() {
            }

            override fun onStopTrackingTouch(isCanDrag: Boolean) {
            }
        })

        // rotation sound 3d
        view3DSound.viewCircleSeekbarBassboos.circleSeekbar.setOnChangeListener(object :
            ArcSeekBar.OnChangeListener {
            override fun onProgressChanged(progress: Float, max: Float, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(isCanDrag: Boolean) {
            }

            override fun onSingleTapUp() {
            }

            override fun onStopTrackingTouch(isCanDrag: Boolean) {
            }
        })
        // Toggles from the stored flag, not from the drawable. With nothing saved, the default
        // false makes the first tap pass true and switch the item on.
        view3DSound.imgSw.setOnClickListener {
            onOff3DSound(
                !sharepreUtil.readSharedPrefsBoolean(
                    SharepreUtil.ON_OFF_3D_SOUND,
                    false
                )
            )
        }
        viewItemsBass.imgSw.setOnClickListener {
            onOffVir(
                !sharepreUtil.readSharedPrefsBoolean(
                    SharepreUtil.ON_OFF_VIRUALIZER,
                    false
                )
            )
        }
        // Set after the empty listener above on the same seekbar. On each progress change it
        // vibrates and broadcasts the value; for example, progress 537.8 is sent as Short 537.
        viewItemsBass.viewCircleSeekbarBassboos.circleSeekbar.setOnChangeListener(object :
            ArcSeekBar.OnChangeListener {
            override fun onProgressChanged(progress: Float, max: Float, fromUser: Boolean) {
                Util.playVibrator(context)

                val intent = Intent("ACTION_CHANGE_VALUE_VIEW_ITEMS_BASS")
                intent.putExtra("INTENT_CHANGE_VALUES_VIEW_ITEMS_BASS", progress.toInt().toShort())
                Util.senActionBroadcast(context, intent)
            }

            override fun onStartTrackingTouch(isCanDrag: Boolean) {
            }

            // Saves only on release, so one drag broadcasts many values but writes the preference
            // once.
            override fun onStopTrackingTouch(isCanDrag: Boolean) {
                sharepreUtil.writeSharedPrefs(
                    SharepreUtil.POS_BASSBOOST,
                    viewItemsBass.viewCircleSeekbarBassboos.circleSeekbar.getProgress()
                )
            }

            override fun onSingleTapUp() {
            }
        })

        // Follows the same pattern for the 3D dial, with its own action, extra key and
        // POS_3DSOUND.
        view3DSound.viewCircleSeekbarBassboos.circleSeekbar.setOnChangeListener(object :
            ArcSeekBar.OnChangeListener {
            override fun onProgressChanged(progress: Float, max: Float, fromUser: Boolean) {
                Util.playVibrator(context)
                val intent = Intent("ACTION_CHANGE_VALUE_3D_BASS")
                intent.putExtra("INTENT_CHANGE_VALUES_3D_SOUND", progress.toInt().toShort())
                Util.senActionBroadcast(context, intent)
            }

            override fun onStartTrackingTouch(isCanDrag: Boolean) {
            }

            override fun onStopTrackingTouch(isCanDrag: Boolean) {
                sharepreUtil.writeSharedPrefs(
                    SharepreUtil.POS_3DSOUND,
                    view3DSound.viewCircleSeekbarBassboos.circleSeekbar.getProgress()
                )
            }

            override fun onSingleTapUp() {
            }
        })

    }

    /**
     * Switch states are applied before positions. With no saved data, both items come up off, at
     * half opacity and at progress 0.
     */
    private fun updateUI() {
        onOffVir(sharepreUtil.readSharedPrefsBoolean(SharepreUtil.ON_OFF_VIRUALIZER, false))
        onOff3DSound(sharepreUtil.readSharedPrefsBoolean(SharepreUtil.ON_OFF_3D_SOUND, false))
        updateProgress()

    }

    private fun updateProgress() {
        view3DSound.viewCircleSeekbarBassboos.circleSeekbar.setProgress(
            sharepreUtil.readSharedPrefsInt(SharepreUtil.POS_3DSOUND, 0)
        )
        viewItemsBass.viewCircleSeekbarBassboos.circleSeekbar.setProgress(
            sharepreUtil.readSharedPrefsInt(
                SharepreUtil.POS_BASSBOOST, 0
            )
        )
    }

    /**
     * Sets the bass item to full or half opacity, shows the matching switch drawable and allows
     * drag and single tap only when on. It then writes the flag before sending ACTION_UPDATE_VIR;
     * the intent carries no extras, so the new state is held only in preferences.
     */
    private fun onOffVir(isEnable: Boolean) {
        val intent = Intent("ACTION_UPDATE_VIR")
        if (isEnable)
            viewItemsBass.setAlpha(1f)
        else viewItemsBass.setAlpha(0.5f)
        viewItemsBass.onOffSw(isEnable)
        viewItemsBass.viewCircleSeekbarBassboos.circleSeekbar.setEnabledDrag(isEnable)
        viewItemsBass.viewCircleSeekbarBassboos.circleSeekbar.setEnabledSingle(isEnable)
        sharepreUtil.writeSharedPrefs(SharepreUtil.ON_OFF_VIRUALIZER, isEnable)

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Repeats the same steps for the 3D item, stored under ON_OFF_3D_SOUND; the broadcast action
     * is the same one onOffVir sends.
     */
    private fun onOff3DSound(isEnable: Boolean) {
        val intent = Intent("ACTION_UPDATE_VIR")
        if (isEnable)
            view3DSound.setAlpha(1f)
        else view3DSound.setAlpha(0.5f)
        view3DSound.onOffSw(isEnable)
        view3DSound.viewCircleSeekbarBassboos.circleSeekbar.setEnabledDrag(isEnable)
        view3DSound.viewCircleSeekbarBassboos.circleSeekbar.setEnabledSingle(isEnable)
        sharepreUtil.writeSharedPrefs(SharepreUtil.ON_OFF_3D_SOUND, isEnable)

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

    }

    /**
     * Sends value under the caller's action and extra name through LocalBroadcastManager. Unlike
     * the dial listeners, it puts an Int rather than a Short.
     */
    fun updateValue3DSound(value: Int, type: String, nameData: String) {
        val intent = Intent(type)
        intent.putExtra(nameData, value)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
