// Replacement for the Yandex Metrica push SDK: messages become notifications, tokens are kept.
package com.yandex.metrica.push.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yandex.metrica.push.YandexMetricaPush;

public class MetricaMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("metrica", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        // Any message, even an empty one, is shown here as id 1; the SDK handles only its own
        // pushes.
        manager.notify(1, new Notification.Builder(this, "metrica").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(message.getData().get("title")).setContentText(message.getData().get("text")).build());
    }

    @Override
    public void onNewToken(String token) {
        YandexMetricaPush.token = token;
    }
}
