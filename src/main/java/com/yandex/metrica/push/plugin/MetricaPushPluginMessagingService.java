/*
 * Passes incoming push messages and new tokens to the parent messaging service only while the gate
 * reports enabled, and otherwise drops them.
 */
package com.yandex.metrica.push.plugin;

import com.google.firebase.messaging.RemoteMessage;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

public class MetricaPushPluginMessagingService extends MetricaMessagingService {

    /**
     * Assigned in onCreate, so both callbacks rely on the service having been created first.
     */
    private PluginGate gate;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (gate.isEnabled()) {
            super.onMessageReceived(message);
        }
    }

    @Override
    public void onNewToken(String token) {
        if (gate.isEnabled()) {
            super.onNewToken(token);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gate = new PluginGate(this);
        gate.isEnabled();
    }

}
