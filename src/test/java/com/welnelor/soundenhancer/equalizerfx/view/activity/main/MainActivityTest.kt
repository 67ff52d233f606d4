/*
 * Robolectric tests of the main screen: the permission dialog's Allow steps, the storage step on
 * SDKs below Q, which screen gets the song broadcast after recreation, and bottom-bar paging. Each
 * test gets its own lazily launched activity through main, while dialog and alphas are read again
 * on each access so they reflect the current state. The notification-listener setting is cleared
 * around every test. The permission walk goes in order: each Allow tap requests the next missing
 * permission or opens the listener settings.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.main

import android.Manifest.permission.*
import com.welnelor.soundenhancer.equalizerfx.view.customview.AudioDeviceVisualizer
import android.content.Intent
import android.media.MediaMetadata
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.*
import com.welnelor.soundenhancer.equalizerfx.view.fragment.equalizer.EqualizerFragment
import com.welnelor.soundenhancer.equalizerfx.util.ActionUtils
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers.*

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AudioDeviceVisualizer::class])
class MainActivityTest {
    private val main by lazy { AppRunner.launchMain().get() }
    private val dialog get() = main.dialogPermission.viewMainDialog
    // Step alphas in the order audio, notification listener, storage. The assertions treat 0.5 as
    // a step still to do and 1 as one held or not needed.
    private val alphas get() = dialog.run { listOf(itAudio, itNotificationService, itStorage).map { it.alpha } }
    private fun allow() = dialog.btnAllow.performClick()

    // NotificationManagerCompat keeps the listener list it last read, across tests too.
    @Before @After
    fun noListener() { listener("") }

    // Reading the enabled packages right after writing the setting replaces the cached list, so
    // later checks see value.
    private fun listener(value: String) = AppRunner.context.run {
        Settings.Secure.putString(contentResolver, "enabled_notification_listeners", value)
        NotificationManagerCompat.getEnabledListenerPackages(this)
    }

    // Taps Allow and checks that exactly one permission was requested with the given code. It then
    // replays each answer in grants in order, and each answer must end in the matching toast. For
    // example, ask(111, RECORD_AUDIO, false, true) gives a denial and then a grant.
    private fun ask(code: Int, permission: String, vararg grants: Boolean) {
        allow()
        shadowOf(main).lastRequestedPermission.run { assertEquals("$code $permission", "$requestCode ${requestedPermissions.single()}") }
        for (granted in grants) {
            // A grant is also recorded on the application, so the activity's own permission check
            // agrees with the result code (0 granted, -1 denied).
            if (granted) shadowOf(main.application).grantPermissions(permission)
            main.onRequestPermissionsResult(code, arrayOf(permission), intArrayOf(if (granted) 0 else -1))
            assertEquals("Permission ${if (granted) "granted" else "denied"}", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun allowWalksThePermissionsAndClosesOnceAllAreHeld() {
        assertTrue(main.dialogPermission.isShowing)
        assertEquals(listOf(.5f, .5f, 1f), alphas)
        ask(111, RECORD_AUDIO, true)
        assertEquals(listOf(1f, .5f, 1f), alphas)
        // With audio held, the next Allow opens the listener settings for a result instead of
        // requesting a permission.
        allow()
        val settings = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.action)

        // Enables this package's NotificationService before the result comes back, so the return
        // finds every step held.
        listener("${main.packageName}/${main.packageName}.service.NotificationService")
        val autoStart = ActionUtils.AUTO_START_INTENTS[3].component!!
        // Registers the auto-start target so it resolves; the test expects it to be launched once
        // the dialog closes.
        shadowOf(main.packageManager).addActivityIfNotPresent(autoStart)
        // Drains the activities started so far, so the final nextStartedActivity is the one
        // started after the result.
        while (shadowOf(main).nextStartedActivity != null) Unit
        shadowOf(main).receiveResult(settings, -1, null)
        assertFalse(main.dialogPermission.isShowing)
        // A non-null visualizer field shows the audio visualizer was linked once all permissions
        // were held.
        assertNotNull(getField(main.viewMain.viewVizualizerView.audioVisualizer, "visualizer"))
        assertEquals(autoStart, shadowOf(main).nextStartedActivity.component)
    }

    @Test
    fun belowQStorageFollowsAudioAndDenialsOnlyToast() {
        val sdk = Build.VERSION.SDK_INT
        assertTrue(main.dialogPermission.isShowing)
        // Forces an SDK below Q for the body; the finally block puts the real value back even if
        // an assertion fails.
        setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            // Denied first, then granted: the denial only toasts, and after the grant the storage
            // step shows 0.5, still to do.
            ask(111, RECORD_AUDIO, false, true)
            assertEquals(listOf(1f, .5f, .5f), alphas)
            ask(222, WRITE_EXTERNAL_STORAGE, false, true)
            assertEquals(listOf(1f, .5f, 1f), alphas)
            allow()
            assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(main).nextStartedActivityForResult.intent.action)
        } finally {
            setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun recreatedScreenRestoresItsTabsAndOnlyItGetsTheSong() {
        val controller = AppRunner.launchMain()
        val old = controller.get()
        // Recreation builds a new activity from saved state, while old stays reachable for sending
        // the broadcast.
        controller.recreate()
        val tabs = controller.get().supportFragmentManager.fragments.filterIsInstance<EqualizerFragment>()
        assertTrue(tabs.isNotEmpty() && tabs.all { it.viewMainEqualizer.viewMainModel != null })
        val song = MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song").build()
        // Sent through the destroyed activity's context. Only the recreated screen should update
        // its card; the old card keeps its placeholder.
        Util.senActionBroadcast(old, Intent("UPDATE_INFO_MUSIC").putExtra("INTENT_DATA_INFO_MUSIC", song))
        AppRunner.idle()
        assertEquals("Song", controller.get().viewMain.viewMediaControl.tvSong.text)
        assertEquals("No songs are playing", old.viewMain.viewMediaControl.tvSong.text)
    }

    @Test
    fun bottomBarSwitchesPagesAndHighlightsItsIcon() {
        val icons = main.viewMain.bottomNavigation.run { listOf(imgItemsHome, imgItemsBass, imgItemsVolume, imgItemsSetting) }
        val chosen = listOf(R.drawable.icon_home_ch, R.drawable.icon_bassboss_ch, R.drawable.icon_volume_ch, R.drawable.icon_setting_cah)
        // Visits pages 1, 2, 3 and then 0, so each tap leaves a different page and the last
        // returns home; the 1 s idle lets the pager settle.
        for (i in listOf(1, 2, 3, 0)) {
            icons[i].performClick()
            AppRunner.idle(1000)
            assertEquals(i, main.viewMain.viewPager2.currentItem)
            // Comparing flags for all four icons shows that only the tapped one uses its
            // highlighted drawable.
            assertEquals((0..3).map { it == i }, (0..3).map { shadowOf(icons[it].drawable).createdFromResId == chosen[it] })
        }
    }
}
