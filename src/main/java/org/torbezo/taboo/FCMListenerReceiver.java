package org.torbezo.taboo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.Core;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.lovepassion.R;

public class FCMListenerReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        String message = data.get("message");
        String notificationId = data.get("pushid");
        String notificationSource = data.get("origin");
        String channelId = "ms_channel";
        String channelName = "Love & Passion";
        // A Helpshift origin replaces the message text and channel, so such pushes are shown even
        // without a "message" field.
        boolean isHelpshiftNotification = notificationSource != null && notificationSource.equals("helpshift");

        if (isHelpshiftNotification) {
            message = "You have new messages from Support";
            channelId = "helpshift_channel_id";
            channelName = "Love & Passion support";
        }

        // Any other push without a "message" field produces no notification.
        if (message == null) return;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        // Since API level 26 notification channel is required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once; an existing channel keeps its current settings.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Intent intent = new Intent(this, Taboo.class);
        // A missing pushid is passed on as "ERROR".
        intent.putExtra("pushId", notificationId == null ? "ERROR" : notificationId);
        intent.putExtra("pushMsg", message);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras always
        // hold the latest push. The fixed notification id 1 below also makes each push replace the
        // previous one.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the notification
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle("Love & Passion")
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .addAction(0, "Open", pendingIntent)
                .build();

        // Publish the notification
        notificationManager.notify(1, notification);
}

    @Override
    public void onNewToken(String refreshedToken) {
        new StringBuilder()
                .append("Refreshed token: ")
                .append(refreshedToken);

        // The current Cocos2dx context is the Taboo activity, or null while the game has not
        // started; this cast is outside the try.
        final Taboo tabooActivity = (Taboo) Cocos2dxActivity.getContext();

        // send it to Helpshift service
        try {
            // The token is stored locally first, through this service, so a game that starts
            // later reads it. An exception in any later step skips the remaining steps and is
            // swallowed.
            FCMHelper.storeRegistrationId(this, refreshedToken);
            Core.registerDeviceToken(this, refreshedToken);

            AppsFlyerLib.getInstance().updateServerUninstallToken(this, refreshedToken);

            // The native setter must run on the GL thread, in a running game.
            if (tabooActivity != null) tabooActivity.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Taboo.setPushRegistrationId(refreshedToken);
                        }
                    }
            );
        } catch (Exception ex) {
        }
    }

}
