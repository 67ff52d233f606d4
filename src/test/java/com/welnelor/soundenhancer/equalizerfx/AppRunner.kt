package com.welnelor.soundenhancer.equalizerfx

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import com.welnelor.soundenhancer.equalizerfx.service.NotificationService
import com.welnelor.soundenhancer.equalizerfx.view.activity.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the app and its service the way Android does, for the tests of each job. */
object AppRunner {

    val context: Context get() = RuntimeEnvironment.getApplication()

    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The manifest's launcher activity, set up. */
    fun launch(): Activity {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
        ).setup().get()
    }

    /** Launches the app and lets the splash timer run out; returns the main screen it opens. */
    fun launchMain(): ActivityController<MainActivity> {
        val splash = launch()
        idle(3000)
        return follow(splash, MainActivity::class.java)
    }

    /** The activity that [from] started last, set up. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** A music app's media session, listed as active for the notification listener. */
    fun musicSession(state: Int = PlaybackState.STATE_PLAYING, metadata: MediaMetadata? = null): MediaController {
        val controller = MediaSession(context, "music").controller
        shadowOf(controller).setPlaybackState(
            PlaybackState.Builder().setState(state, 0, 1f).setActions(PlaybackState.ACTION_PLAY_PAUSE).build()
        )
        if (metadata != null) shadowOf(controller).setMetadata(metadata)
        val manager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
        shadowOf(manager).addController(controller)
        return controller
    }

    /**
     * Builds the service and connects it as Android connects a notification listener; after the
     * service's delays it has chosen a session from those that [musicSession] listed.
     */
    fun connectService(): NotificationService {
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.onListenerConnected()
        idle(1500)
        return service
    }
}
