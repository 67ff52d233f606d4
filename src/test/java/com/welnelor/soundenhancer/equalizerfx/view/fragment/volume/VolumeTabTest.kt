/*
 * Robolectric tests of the volume tab against the music stream of AudioManager. The dial mirrors
 * the stream volume and max, and the 50 and 100 buttons set the stream directly. The 150 and 200
 * buttons ask through a warning dialog; when allowed, they set the stream to max and turn on the
 * tab's enhancer with a target gain. Outside volume changes reach the tab through a content
 * observer on Settings.System, which must be removed when the activity is destroyed.
 */
package com.welnelor.soundenhancer.equalizerfx.view.fragment.volume

import android.app.Dialog
import android.media.AudioManager
import android.provider.Settings
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import com.welnelor.soundenhancer.equalizerfx.AppRunner
import com.welnelor.soundenhancer.equalizerfx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VolumeTabTest {
    private val audio get() = AppRunner.context.getSystemService(AudioManager::class.java)
    private val music = AudioManager.STREAM_MUSIC

    /**
     * Returns the controller too, so a test can drive the activity's lifecycle.
     */
    private fun openTab(): Pair<ActivityController<*>, ViewMainVolume> {
        val controller = AppRunner.launchMain()
        controller.get().viewMain.bottomNavigation.imgItemsVolume.performClick()
        AppRunner.idle(100)
        return controller to controller.get().volumeFragment.viewMainVolume
    }

    /**
     * A button counts as selected when its title uses the background_button drawable.
     */
    private fun highlighted(card: ViewMainVolume.CustomCardView) =
        shadowOf(card.tvTitle.background).createdFromResId == R.drawable.background_button

    /** Taps a boost button and answers the warning dialog (tv_ok allows, tv_change cancels). */
    private fun boost(card: ViewMainVolume.CustomCardView, answer: Int): Dialog {
        card.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(answer).performClick()
        AppRunner.idle()
        return dialog
    }

    /** The volume changed by another app: the system stores it in Settings.System. */
    private fun volumeChangedElsewhere(volume: Int) {
        audio.setStreamVolume(music, volume, 0)
        // Notifying this Settings.System uri wakes observers registered under Settings.System.
        AppRunner.context.contentResolver.notifyChange(Settings.System.getUriFor("volume_music_speaker"), null)
        AppRunner.idle()
    }

    @Test
    fun dialButtonsAndWarningDialogSetTheMusicVolumeAndLeavingUnregistersTheObserver() {
        audio.setStreamVolume(music, 3, 0)
        val (controller, tab) = openTab()
        val dial = tab.viewItemsVolumeCircleSeekBar.circleSeekbar
        val buttons = tab.viewItemsSelectVolume
        val max = audio.getStreamMaxVolume(music)
        // The dial starts at the stream's volume and takes the stream's max as its own.
        assertEquals(3, dial.getProgress())
        assertEquals(max, dial.max)

        buttons.v100.performClick()
        assertTrue(audio.getStreamVolume(music) == max && highlighted(buttons.v100))
        // Half of max set from outside highlights the 50 button.
        volumeChangedElsewhere(max / 2)
        assertTrue(dial.getProgress() == max / 2 && highlighted(buttons.v50))

        // Cancelling leaves both the volume and the selection untouched.
        val cancelled = boost(buttons.v150, R.id.tv_change)
        assertFalse(cancelled.isShowing)
        assertEquals(max / 2, audio.getStreamVolume(music))
        assertFalse(highlighted(buttons.v150))
        volumeChangedElsewhere(2)
        assertEquals(2, dial.getProgress())
        boost(buttons.v150, R.id.tv_ok)
        assertEquals(max, audio.getStreamVolume(music))
        // Per the assertions, 150 gives a target gain of 4000 and 200 gives 6000.
        assertEquals(4000f, tab.enhancer!!.targetGain)
        assertTrue(tab.enhancer!!.enabled && highlighted(buttons.v150))

        // A drag from the start of the arc to its top, the way a finger goes round it.
        val r = minOf(dial.width, dial.height) * 0.35f
        val parent = dial.parent as ViewGroup
        // Down at 140 degrees, then moves up the left side to 12 o'clock, at 35% of the smaller
        // side from the centre.
        listOf(140.0, 180.0, 230.0, 270.0).forEachIndexed { i, d ->
            parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE,
                dial.left + dial.width / 2f + r * Math.cos(Math.toRadians(d)).toFloat(),
                dial.top + dial.height / 2f + r * Math.sin(Math.toRadians(d)).toFloat(), 0))
        }
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The dialled level is written to the stream, lands within 6..9, and turns the boost off.
        assertEquals(dial.getProgress(), audio.getStreamVolume(music))
        assertTrue(dial.getProgress() in 6..9)
        assertFalse(tab.enhancer!!.enabled)

        // Destroying the activity must unregister the observer.
        controller.pause().stop().destroy()
        assertTrue(shadowOf(AppRunner.context.contentResolver).getContentObservers(Settings.System.CONTENT_URI).isEmpty())
    }

    @Test
    fun maxBoostsByMoreAndOutsideVolumeChangesAreMirroredOnlyAfter50Or100() {
        audio.setStreamVolume(music, 3, 0)
        val (_, tab) = openTab()
        val dial = tab.viewItemsVolumeCircleSeekBar.circleSeekbar
        val max = audio.getStreamMaxVolume(music)
        boost(tab.viewItemsSelectVolume.v200, R.id.tv_ok)
        assertEquals(6000f, tab.enhancer!!.targetGain)
        assertTrue(highlighted(tab.viewItemsSelectVolume.v200))
        // While boosted to 200, an outside change to 5 is ignored: the dial stays at max and 200
        // stays selected.
        volumeChangedElsewhere(5)
        assertEquals(max, dial.getProgress())
        assertTrue(highlighted(tab.viewItemsSelectVolume.v200))

        // After 50 is chosen, outside changes are followed again; 5 matches no button, so none is
        // selected.
        tab.viewItemsSelectVolume.v50.performClick()
        volumeChangedElsewhere(5)
        assertEquals(5, dial.getProgress())
        assertFalse(tab.viewItemsSelectVolume.listVolume.any { highlighted(it) })
    }
}
