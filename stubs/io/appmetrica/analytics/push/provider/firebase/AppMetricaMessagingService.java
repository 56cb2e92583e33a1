// Replacement for the AppMetrica push SDK, the Metrica push SDK's successor: once it is activated,
// messages become notifications as in the Metrica replacement, and tokens are kept.
package io.appmetrica.analytics.push.provider.firebase;

import com.google.firebase.messaging.RemoteMessage;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

import io.appmetrica.analytics.push.AppMetricaPush;

public class AppMetricaMessagingService extends MetricaMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (AppMetricaPush.activated) {
            super.onMessageReceived(message);
        }
    }

    @Override
    public void onNewToken(String token) {
        if (AppMetricaPush.activated) {
            AppMetricaPush.token = token;
        }
    }
}
