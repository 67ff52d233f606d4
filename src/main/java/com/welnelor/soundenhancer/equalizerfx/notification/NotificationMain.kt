/*
 * Builds the app's ongoing notifications on a single channel. createNotificationMain returns a
 * status notification that opens MainActivity and leaves posting it to the caller.
 * createNotificationEdgeLighting builds a custom-layout notification and posts it itself. Its
 * buttons send ACTION_ONOFF_EDGE to NotificationService. Both methods read on/off state from
 * Util.sharepreUti when they build, so a state change shows only after the notification is built
 * again. Both call createChanel first, so the channel exists before the builder references it on
 * API 26 and above.
 */
package com.welnelor.soundenhancer.equalizerfx.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.service.NotificationService
import com.welnelor.soundenhancer.equalizerfx.view.activity.main.MainActivity

class NotificationMain(val context: Context) {
    /**
     * Resolved once when the object is constructed and reused by both build methods.
     */
    var notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    var notification: Notification? = null
    var notification2: Notification? = null

    companion object {
        var Chanel_ID: String = "EQUALIZER_BASS_CHANELID"
        var Chanel_NAME: String = "EQUALIZER_CHANEL_NAME"
        var Chanel_GROUP: String = "CHANEL_GROUP"
        var Notification_ID: Int = 992000
        var Notification_ID_EDGE: Int = 170620
        val REQUEST_PENDINGINTENT = 111
    }

    /**
     * Below API 26 nothing is created, and the priority set on each builder applies instead.
     * Calling it again with the same ID does not reset an existing channel's importance or
     * vibration settings.
     */
    private fun createChanel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                Chanel_ID, Chanel_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.enableVibration(true)
            channel.description = "Acme Audio"
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(channel)
        }
    }



    /**
     * Builds the notification without posting it. The caller must pass the result to notify or
     * startForeground.
     */
    fun createNotificationMain(): Notification? {
        createChanel()
        val intent = Intent(context, MainActivity::class.java)

        intent.action = NotificationService.OPEN_MAIN
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // From API 31 on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        var contentPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context, REQUEST_PENDINGINTENT, intent, PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context, REQUEST_PENDINGINTENT, intent, 0
            )

        }

        // Defaults to true when the key has never been written, so a fresh install shows the
        // running text.
        var status = Util.sharepreUti!!.readSharedPrefsBoolean(SharepreUtil.ONOFF_EQUALIZER, true)
        var builder = NotificationCompat.Builder(context, Chanel_ID)
        builder.setSmallIcon(R.drawable.icon_home_ch)
        builder.setContentTitle("Android System ")
        if (status) {
            builder.setContentText("Equalizer is running")
        } else {
            builder.setContentText("Equalizer: OFF")
        }
        builder.setOngoing(true)
        builder.color = ContextCompat.getColor(context, R.color.color_mainTheme1)
        builder.setContentIntent(contentPendingIntent)
        builder.priority = Notification.PRIORITY_HIGH
        builder.setOnlyAlertOnce(true)
        builder.setAutoCancel(false)
        builder.setChannelId(Chanel_ID)
        notification = builder.build()
        // Flags are ORed in after build. FLAG_NO_CLEAR keeps the notification from being dismissed
        // by the user's clear-all action.
        notification!!.flags = notification!!.flags or Notification.FLAG_SHOW_LIGHTS or Notification.FLAG_NO_CLEAR
        notification!!.contentIntent = contentPendingIntent
        // The same PendingIntent also serves as the full-screen intent.
        notification!!.fullScreenIntent = contentPendingIntent
        return notification
    }

    /**
     * Posts under Notification_ID_EDGE, so each call replaces the edge notification already shown
     * rather than adding another.
     */
    fun createNotificationEdgeLighting() {
        createChanel()

        var builder = NotificationCompat.Builder(context, Chanel_ID)
        val contentViewNotification = RemoteViews(context.packageName, R.layout.edge_notitfication)
        // This targets the service, not the activity, so tapping a button toggles edge lighting
        // without opening the UI.
        val pIntentCustom = Intent(context, NotificationService::class.java).apply {
            action = NotificationService.ACTION_ONOFF_EDGE
        }
        val pendingIntentButton = Intent(context, MainActivity::class.java)
        with(pendingIntentButton) {
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        val cancelPendingIntent: PendingIntent
        val contentPendingIntent: PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Both PendingIntents share REQUEST_PENDINGINTENT. They stay distinct because one
            // targets a service and the other an activity.
            cancelPendingIntent = PendingIntent.getService(
                context, REQUEST_PENDINGINTENT, pIntentCustom, PendingIntent.FLAG_IMMUTABLE
            )

            contentPendingIntent = PendingIntent.getActivity(
                context, REQUEST_PENDINGINTENT, pendingIntentButton, PendingIntent.FLAG_IMMUTABLE
            )

        } else {
            cancelPendingIntent = PendingIntent.getService(
                context,
                REQUEST_PENDINGINTENT,
                pIntentCustom,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
            )

            contentPendingIntent = PendingIntent.getActivity(
                context,
                REQUEST_PENDINGINTENT,
                pendingIntentButton,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }

        // Both the cancel and the on/off image route to the same service action.
        contentViewNotification.setOnClickPendingIntent(R.id.img_cancel, cancelPendingIntent)
        contentViewNotification.setOnClickPendingIntent(
            R.id.img_onOff,
            cancelPendingIntent
        )


        // Defaults to false, so edge lighting reads as OFF until the key is stored. The label and
        // switch icon reflect the value read at build time.
        if (Util.sharepreUti!!.readSharedPrefsBoolean(SharepreUtil.ONOFFEDGE, false)) {
            contentViewNotification.setTextViewText(
                R.id.txt_status_equalizer, "EDGE LIGHTING: ON"
            )
            contentViewNotification.setImageViewResource(
                R.id.img_onOff,
                R.drawable.icon_sw_on
            )

        } else {
            contentViewNotification.setTextViewText(
                R.id.txt_status_equalizer, "EDGE LIGHTING: OFF"
            )
            contentViewNotification.setImageViewResource(
                R.id.img_onOff,
                R.drawable.icon_sw_off
            )
        }


        // The chain returns the builder, so the assignment to priority applies to that same
        // builder.
        builder.setSmallIcon(R.drawable.icon_home_ch).setOngoing(true)
            .setContentIntent(contentPendingIntent).priority =
            Notification.PRIORITY_HIGH
        builder.setOnlyAlertOnce(true)
        builder.setContent(contentViewNotification)
        builder.setAutoCancel(false)
        builder.setChannelId(Chanel_ID)

        // The same RemoteViews is used for both the collapsed and the expanded layout.
        builder.setCustomBigContentView(contentViewNotification)


        notification2 = builder.build()
        notification2!!.flags = notification2!!.flags or Notification.FLAG_SHOW_LIGHTS or Notification.FLAG_NO_CLEAR


        notificationManager.notify(Notification_ID_EDGE, notification2)
    }


}
