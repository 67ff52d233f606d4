/*
 * Drives the listener service's edge-lighting overlay. The overlay view is attached to the
 * service's window manager only while a listed music session plays, overlay permission is held,
 * both edge switches are on and the app has not reported itself in front. Each helper that changes
 * state idles the main looper, so handlers run before the asserts. The last test covers the edge
 * notification's text, icons and buttons.
 */
package com.welnelor.soundenhancer.equalizerfx.service

import android.app.*
import android.content.Intent
import android.media.session.MediaController
import android.media.session.PlaybackState.*
import android.view.*
import android.widget.*
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.AppRunner
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil.Companion.DRAWOTHERAPP
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil.Companion.ONOFFEDGE
import com.welnelor.soundenhancer.equalizerfx.model.DTO.MyItem
import com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting.*
import com.welnelor.soundenhancer.equalizerfx.view.activity.main.MainActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class EdgeOverlayServiceTest {
    // Read on each use because TestApp puts a new preferences singleton in place for each test.
    private val prefs get() = Util.sharepreUti!!

    @After
    fun reset() = ShadowSettings.setCanDrawOverlays(false)

    private fun send(i: Intent) { Util.senActionBroadcast(AppRunner.context, i); AppRunner.idle() }

    private fun inApp(v: Boolean) = send(Intent("ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP").putExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", v))

    private fun settings(permission: Boolean, on: Boolean, draw: Boolean) {
        ShadowSettings.setCanDrawOverlays(permission)
        prefs.writeSharedPrefs(ONOFFEDGE, on); prefs.writeSharedPrefs(DRAWOTHERAPP, draw)
    }

    private fun MediaController.play(state: Int) {
        shadowOf(this).executeOnPlaybackStateChanged(Builder().setState(state, 0, 1f).build()); AppRunner.idle()
    }

    // True while the service's overlay view is among the views Robolectric's window manager holds,
    // that is, added and not yet removed.
    private fun shown(s: NotificationService) = s.viewEdge in Shadow.extract<ShadowWindowManagerImpl>(s.wm).views

    @Test
    fun overlayFollowsPlaybackAndTheAppAndIsRefreshed() {
        settings(true, true, true)
        val music = AppRunner.musicSession(STATE_PAUSED)
        val s = AppRunner.connectService()
        music.play(STATE_PLAYING); assertTrue(shown(s))
        music.play(STATE_PAUSED); assertFalse(shown(s))
        music.play(STATE_PLAYING)
        inApp(true); assertFalse(shown(s))
        inApp(false); assertTrue(shown(s))
        prefs.saveItems(MyItem().apply { speed = 7 })
        send(Intent("ACTION_UPDATE_ALL_EDGE_LIGHTING"))
        assertEquals(7, s.viewEdge.viewGradient.speed)
    }

    @Test
    fun overlayNeedsPermissionBothSwitchesAndTheAppNotInFront() {
        val music = AppRunner.musicSession(STATE_PAUSED)
        val s = AppRunner.connectService()
        // Each pass leaves out one condition: 0 no permission, 1 edge switch off, 2 draw-over-apps
        // off, 3 app reported in front. In every pass, playing must not show the overlay.
        for (missing in 0..3) {
            settings(missing != 0, missing != 1, missing != 2); inApp(missing == 3)
            music.play(STATE_PLAYING); assertFalse(shown(s))
            // Puts the session back to paused, so each pass starts from the same state as the
            // first.
            music.play(STATE_PAUSED)
        }
    }

    @Test
    fun edgeNotificationShowsTheStateAndItsButtonsToggleIt() {
        AppRunner.musicSession()
        val s = AppRunner.connectService()
        val edge = Robolectric.buildActivity(EdgeLightingActivity::class.java).setup().get()
        val edgeSwitch = (edge.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewMainEdgeLighting).switchBtnTop
        val nm = AppRunner.context.getSystemService(NotificationManager::class.java)
        // Inflates the posted notification's RemoteViews into a frame. Returns null when no
        // notification is posted under that ID.
        fun shade() = shadowOf(nm).getNotification(170620)?.contentView?.apply(AppRunner.context, FrameLayout(AppRunner.context))
        fun text() = shade()!!.findViewById<TextView>(R.id.txt_status_equalizer).text
        send(Intent("ONOFF_NOTIFICATION_EDGE").putExtra("onOffnotiEdge", true))
        assertEquals("EDGE LIGHTING: OFF", text())
        for ((button, on) in listOf(R.id.img_onOff to true, R.id.img_cancel to false)) {
            shade()!!.findViewById<View>(button).performClick()
            // The button's PendingIntent starts the service, but Robolectric only records that
            // start, so the recorded intent is passed to onStartCommand by hand.
            s.onStartCommand(shadowOf(AppRunner.context as Application).nextStartedService, 0, 1)
            AppRunner.idle()
            val icon = if (on) R.drawable.icon_sw_on else R.drawable.icon_sw_off
            assertEquals("EDGE LIGHTING: " + if (on) "ON" else "OFF", text())
            assertEquals(icon, shadowOf(shade()!!.findViewById<ImageView>(R.id.img_onOff).drawable).createdFromResId)
            assertEquals(icon, shadowOf(edgeSwitch.drawable).createdFromResId)
        }
        val app = shadowOf(AppRunner.context as Application)
        // Drains the activity starts recorded so far, so the next read is the one the content
        // intent caused.
        while (app.nextStartedActivity != null) Unit
        shadowOf(nm).getNotification(170620).contentIntent.send()
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity?.component?.className)
        send(Intent("ONOFF_NOTIFICATION_EDGE").putExtra("onOffnotiEdge", false))
        // Turning the edge notification off cancels it, so shade() finds nothing.
        assertNull(shade())
    }
}
