/*
 * Reaches the edge-lighting settings screen as a user does, from the main screen's settings tab.
 * Checks what each control stores in the preferences and shows in the preview gradient. Touches go
 * through each view's parent, followed by short looper idles, and bars are dragged to a percentage
 * of their track. Some values are read from private fields by reflection. One main screen is kept
 * per test, so reopening the screen shows what was stored.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting

import android.app.Activity
import android.content.*
import android.graphics.*
import android.media.MediaMetadata
import android.provider.Settings
import android.view.*
import android.view.MotionEvent.*
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.*
import com.welnelor.soundenhancer.equalizerfx.control.adapter.ColorAdapter
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil.Companion.DRAWOTHERAPP
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil.Companion.ONOFFEDGE
import com.welnelor.soundenhancer.equalizerfx.view.activity.main.MainActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

/** Phone-sized: the default 470 px height clips the bars' third-of-height block. */
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class EdgeLightingActivityTest {
    // Kept across open() calls in one test, so reopening goes through the same main screen.
    private var main: ActivityController<MainActivity>? = null
    private val prefs get() = Util.sharepreUti!!

    @After
    fun reset() {
        // Static flags and a static Robolectric setting that would otherwise outlive the test.
        App.isUpdateEdge = false; MainActivity.isPlayingMedia = false; ShadowSettings.setCanDrawOverlays(false)
    }

    private fun open(): ViewMainEdgeLighting {
        val m = (main ?: AppRunner.launchMain().also { main = it }).get()
        m.viewMain.bottomNavigation.imgItemsSetting.performClick()
        AppRunner.idle()
        m.settingFragment.viewMainSetting.itemsEdge.performClick()
        val a = AppRunner.follow(m, EdgeLightingActivity::class.java).get()
        AppRunner.idle(100)
        return a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewMainEdgeLighting
    }

    /** A finger on [v], through its parent as the window delivers it. */
    private fun touch(v: View, action: Int, x: Float, y: Float = v.height / 2f) {
        (v.parent as ViewGroup).dispatchTouchEvent(obtain(0, 0, action, v.left + x, v.top + y, 0))
        AppRunner.idle(50)
    }

    private fun tap(v: View, x: Float = v.width / 2f, y: Float = v.height / 2f) {
        touch(v, ACTION_DOWN, x, y); touch(v, ACTION_UP, x, y)
    }

    private fun drag(row: ViewSeekbarEdgeLighting, p: Int, up: Boolean = true) {
        val bar = row.horizontalSeekbar
        // Maps p percent onto the track, leaving a quarter of the bar's height at each end. With
        // width 1000 and height 80, x is 20 at 0% and 20 + 920 × 0.7 = 664 at 70%.
        val x = bar.height / 4f + (bar.width - bar.height / 2f) * p / 100
        touch(bar, ACTION_DOWN, x); touch(bar, ACTION_MOVE, x)
        if (up) touch(bar, ACTION_UP, x)
    }

    // getDeclaredField looks only at the object's own class, so an inherited field is not found.
    private fun <T> field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o) as T

    private fun pos(row: ViewSeekbarEdgeLighting) = field<Int>(row.horizontalSeekbar, "progress").toFloat()

    // Draws the whole window once into an off-screen bitmap, so code in onDraw has run before the
    // checks.
    private fun frame(v: View) = v.rootView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }

    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    private fun sw(on: Boolean) = if (on) R.drawable.icon_sw_on else R.drawable.icon_sw_off

    @Test
    fun masterSwitchTurnsEdgeLightingOnAndOff() {
        val s = open()
        var sent = 0
        val r = object : BroadcastReceiver() { override fun onReceive(c: Context, i: Intent) { sent++ } }
        // Counts KEY_ON_EDGE broadcasts: one per switch change, two in all.
        LocalBroadcastManager.getInstance(s.context).registerReceiver(r, IntentFilter("KEY_ON_EDGE"))
        for (on in listOf(true, false)) {
            tap(s.switchBtnTop)
            assertEquals(on, prefs.readSharedPrefsBoolean(ONOFFEDGE, !on))
            assertEquals(on, s.viewEdge.isShown)
            assertEquals(sw(on), icon(s.switchBtnTop))
            // While off, the seekbar panel drops to half alpha, and the border bar, notch view and
            // add-colour button stop taking input.
            assertEquals(if (on) 1f else 0.5f, s.viewSeekbar.alpha)
            assertEquals(List(3) { on }, listOf(s.settingScreenBorder.view1.horizontalSeekbar.isEnabled, s.v_notch.isClickable, s.image_addColor!!.isClickable))
        }
        assertEquals(2, sent)
    }

    @Test
    fun allowOnOtherAppsAsksForThePermissionThenToggles() {
        prefs.writeSharedPrefs(DRAWOTHERAPP, true)
        val b = open().switchBtnSecond; val a = b.context as Activity
        // A tap on the switch opens a dialog; the button id chooses cancel or allow.
        fun dialog(button: Int) { tap(b); ShadowDialog.getLatestDialog().findViewById<View>(button).performClick() }
        dialog(R.id.txt_cancel)
        assertEquals(sw(false), icon(b))
        for (granted in listOf(false, true)) {
            dialog(R.id.txt_allow)
            val asked = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.action)
            ShadowSettings.setCanDrawOverlays(granted)
            // Returns from the settings screen. The permission is checked again there, so the
            // first pass stores false with a toast asking for permission, and the second stores
            // true.
            shadowOf(a).receiveResult(asked, 0, null)
            assertEquals(granted, prefs.readSharedPrefsBoolean(DRAWOTHERAPP, !granted))
            assertEquals(sw(granted), icon(b))
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(if (granted) "Enabled" else "You need permission"))
        }
        tap(b)
        assertEquals(sw(false), icon(b))
        assertFalse(prefs.readSharedPrefsBoolean(DRAWOTHERAPP, true))
    }

    @Test
    fun coloursComeFromThePickerAndThreeAlwaysStay() {
        val s = open()
        assertEquals(listOf("#04FB49", "#FFC700", "#FF493E"), prefs.listColor)
        tap(s.switchBtnTop); tap(s.image_addColor!!)
        val picker = (s.context as EdgeLightingActivity).supportFragmentManager.fragments.single() as ColorPickerDialog
        (picker.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.idle(100)
        assertEquals(4, s.recyclerView.adapter!!.itemCount)
        assertEquals(Color.RED, field<IntArray>(s.viewEdge.viewGradient, "colorList")[3])
        tap(s.txt_edit)
        // Two removals of the first item take out only one colour. With three left, the second
        // removal leaves the list as it is.
        repeat(2) { tap((s.recyclerView.getChildAt(0) as ColorAdapter.ItemsView).imgRemove) }
        assertEquals(listOf("#FFC700", "#FF493E", "#ffff0000"), prefs.listColor)
        assertEquals(3, s.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun barsMoveThePreviewAreStoredOnReleaseAndRestored() {
        val s = open(); tap(s.switchBtnTop)
        // Holds the thumb at 70% without releasing: the preview changes at once, while the stored
        // rTop keeps its earlier 60.
        drag(s.view_1, 70, up = false)
        // The preview's top radius spans App.w / 7, so 70% is a tenth of the width, e.g. 108 px on
        // a 1080 px screen.
        val rTop = App.w / 7f * 0.7f
        assertEquals(rTop, s.viewEdge.viewGradient.getmT().rTop, 0.01f)
        assertEquals(60f, prefs.myItems!!.rTop)
        touch(s.view_1.horizontalSeekbar, ACTION_UP, 0f)
        drag(s.view_2, 40); drag(s.view_3, 30); drag(s.view_4, 50)
        // rTop, now released, is stored as the preview value; stroke stores 15 at 40% and speed
        // stores 5 at 30%.
        assertEquals(listOf(rTop, 15f, 5f), prefs.myItems!!.run { listOf(rTop, stroke, speed.toFloat()) })
        val again = open().run { listOf(view_1, view_2, view_3, view_4) }
        // Reopening puts each bar back within one percent of where it was released.
        listOf(70f, 40f, 30f, 50f).forEachIndexed { i, p -> assertEquals(p, pos(again[i]), 1f) }
    }

    @Test
    fun screenShapeIsStoredAndItsPanelShown() {
        val s = open(); tap(s.switchBtnTop)
        val b = s.settingScreenBorder
        // Each shape index with the border rows it should show, or null where the border panel is
        // hidden; shape 2 shows the water-drop panel instead.
        for ((p, rows) in listOf(1 to listOf("Width"), 2 to null, 3 to listOf("Top Width", "Bottom width", "Height", "Top  Radius", "Bottom Radius"),
                4 to listOf("Width", "Height", "Top Radius"), 0 to null)) {
            tap(s.viewSceenShapes_list[p]); frame(s)
            assertEquals(p, s.viewEdge.viewGradient.type)
            assertEquals(p == 2, s.viewWaterDrop.isShown)
            assertEquals(rows, if (b.isShown) rows(s).filter { it.isShown }.map { it.name.text.toString() } else null)
        }
    }

    @Test
    fun holePanelTypesBarsPositionsAndPadMoveTheHole() {
        val s = open(); tap(s.switchBtnTop); tap(s.v_hole)
        val d = s.viewWaterDrop; val g = s.viewEdge.viewGradient; val w = App.w
        fun hole() = listOf(g.st3_sizew, g.st3_sizeh)
        tap(d.circleShape!!); drag(d.view1, 75)
        assertEquals(listOf(50f, 50f), hole())
        tap(d.capsuleShape!!)
        assertEquals(listOf(150f, 50f), hole())
        drag(d.view2, 40)
        assertEquals(listOf(150f, -20f), hole())
        d.rg!!.getChildAt(1).performClick()
        // The second radio button places the hole at half the width minus 3/20 of it, e.g. 540 -
        // 162 = 378 on a 1080 px screen.
        val center = w / 2f - w * 3 / 20
        assertEquals(center, g.st3_left)
        // e is the pad's width. Taps at 7/8 and 1/8 across or down hit its right, left, bottom and
        // top parts, and each tap moves the hole by one pixel.
        val pad = d.viewControlHold; frame(pad); val e = pad.width.toFloat()
        tap(pad, e * 7 / 8, e / 2); assertEquals(center + 1, g.st3_left)
        tap(pad, e / 8, e / 2); assertEquals(center, g.st3_left)
        tap(pad, e / 2, e / 8); val up = g.st3_down
        tap(pad, e / 2, e * 7 / 8); assertEquals(up + 1, g.st3_down)
        drag(d.view3, 50); drag(d.view4, 20)
        assertEquals(listOf(50f * (w / 100), 20f * (w / 100)), listOf(g.st3_left, g.st3_down))
        tap(pad, e / 8, e / 2); tap(pad, e / 2, e / 8)
        assertEquals(listOf(50f * (w / 100) - 1, 20f * (w / 100) - 1), listOf(g.st3_left, g.st3_down))
    }

    @Test
    fun backFlagsTheChangeAndMainShowsItsOverlay() {
        AppRunner.musicSession(metadata = MediaMetadata.Builder().build())
        val m = AppRunner.launchMain().also { main = it }
        AppRunner.connectService()
        val s = open(); m.pause().stop()
        // Going back after switching edge lighting on sets the static App.isUpdateEdge flag; main
        // clears it when resumed and shows its own overlay running.
        tap(s.switchBtnTop); tap(s.imgBack)
        assertTrue(App.isUpdateEdge)
        m.restart().resume()
        assertFalse(App.isUpdateEdge)
        assertTrue(m.get().viewMain.viewEdge.run { isShown && viewGradient.animator.isRunning })
        m.pause().stop().destroy()
        assertFalse(m.get().viewMain.viewEdge.viewGradient.animator.isRunning)
    }

    @Test
    fun borderBarsMapPerShapeAndAreRestored() {
        var s = open(); tap(s.switchBtnTop)
        val w = App.w.toFloat()
        // The span each border row covers, per shape. For example, shape 4's first row spans w /
        // 3, so a drag to 24% stores w / 3 × 0.24.
        for ((shape, spans) in listOf(1 to listOf(w / 2), 4 to listOf(w / 3, w / 4, w / 8), 3 to listOf(w * 2 / 3, w * 2 / 3, w / 5, w / 10, w / 10))) {
            tap(s.viewSceenShapes_list[shape])
            spans.forEachIndexed { k, span ->
                drag(rows(s)[k], 20 + 10 * k + shape)
                val item = prefs.myItems!!.run { if (shape == 3) listOf(xTop, xBot, height, raTop, raBot) else listOf(wInf, hInf, rTopInf) }
                assertEquals(span * (20 + 10 * k + shape) / 100, item[k], 0.01f)
            }
            // Reopens the screen through the same main screen and checks that each row's bar is
            // restored for the shape just set.
            s = open()
            spans.indices.forEach { k -> assertEquals(20f + 10 * k + shape, pos(rows(s)[k]), 1f) }
        }
    }

    // The five border rows; shape 1 uses the first one, shape 4 the first three and shape 3 all
    // five.
    private fun rows(s: ViewMainEdgeLighting) = s.settingScreenBorder.run { listOf(view1, view2, view3, view4, view5) }
}
