/*
 * Checks the notification posted when the stored equalizer switch is on and the listener service
 * connects: its text, its channel and its ID as NotificationMain declares them, and that tapping
 * it starts MainActivity.
 */
package com.welnelor.soundenhancer.equalizerfx.notification

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.AppRunner
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.view.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationMainTest {

    @Test
    fun equalizerOnPostsTheOngoingNotificationThatOpensTheMainScreen() {
        AppRunner.launchMain()
        Util.sharepreUti!!.writeSharedPrefs(SharepreUtil.ONOFF_EQUALIZER, true)
        AppRunner.connectService()

        val manager = shadowOf(AppRunner.context.getSystemService(NotificationManager::class.java))
        // The shadow returns null when nothing was posted under this ID, so the next line fails
        // with a null pointer rather than an assertion.
        val posted = manager.getNotification(NotificationMain.Notification_ID)
        assertEquals("Equalizer is running", posted.extras.getCharSequence(NotificationCompat.EXTRA_TEXT))
        assertEquals(NotificationMain.Chanel_ID, posted.channelId)
        val app = shadowOf(AppRunner.context as android.app.Application)
        // Drains the activity starts recorded so far, including the splash screen's start of main,
        // so the next read is the one the content intent caused.
        while (app.nextStartedActivity != null) Unit
        posted.contentIntent.send()
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity?.component?.className)
    }
}
