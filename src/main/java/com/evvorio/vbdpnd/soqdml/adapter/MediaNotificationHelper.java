/*
 * Builds a media notification from the session controller's current metadata: title, subtitle,
 * description and icon. Tapping it opens the session activity, and dismissing it sends a stop
 * media-button action. The builder is returned unbuilt so more settings can be added.
 */
package com.evvorio.vbdpnd.soqdml.adapter;

import android.content.Context;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

public class MediaNotificationHelper {

    public static NotificationCompat.Builder createNotification(Context context, MediaSessionCompat mediaSession) {
        MediaControllerCompat controller = mediaSession.getController();
        MediaMetadataCompat mediaMetadata = controller.getMetadata();
        // The session must already have metadata, because its description is read without a check.
        MediaDescriptionCompat description = mediaMetadata.getDescription();
        // On API 26 and later, the notification shows only if a channel with this id has been
        // created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_music_playback");

        builder.setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setSubText(description.getDescription())
                .setLargeIcon(description.getIconBitmap())
                .setContentIntent(controller.getSessionActivity())
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        builder.setShowWhen(false);
        return builder;
    }
}
