/*
 * Runs a short-lived foreground service. startForeground creates a low-importance notification
 * channel on Android O and later. It then promotes the given service to the foreground with
 * notification id 17 and an empty notification. onCreate applies this to itself and calls stopSelf
 * straight away, and onDestroy removes the notification.
 */
package com.tencent.xriver.core.service.download

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

class DownloadKeepAliveService : Service() {
    companion object {
        @TargetApi(Build.VERSION_CODES.O)
        fun startForeground(context: Service) {
            // Stays empty below Android O, where no channel is created and the builder gets this
            // value unchanged.
            var channelId = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channel id and notification id both use 17, and GameDownloadService calls this
                // same method, so both services post under one id.
                channelId = 17.toString()
                val channel = NotificationChannel(
                    channelId,
                    "DownloadKeepAliveService",
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.lightColor = Color.RED
                channel.lockscreenVisibility = 3
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
            val notification = NotificationCompat.Builder(context, channelId).build()
            context.startForeground(17, notification)
        }
    }

    override fun onCreate() {
        super.onCreate()
        startForeground(this)
        // Stopping right after promotion ends this service at once, and onDestroy then clears its
        // foreground notification.
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
