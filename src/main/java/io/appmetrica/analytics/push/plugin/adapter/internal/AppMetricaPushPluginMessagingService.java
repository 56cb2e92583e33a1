/*
 * Firebase messaging service that has a PushPluginDelegate ensure initialization on creation and
 * before each message or token, then passes the event to the AppMetrica superclass.
 */
package io.appmetrica.analytics.push.plugin.adapter.internal;

import android.annotation.SuppressLint;

import com.google.firebase.messaging.RemoteMessage;

import io.appmetrica.analytics.push.plugin.adapter.impl.PushPluginDelegate;
import io.appmetrica.analytics.push.provider.firebase.AppMetricaMessagingService;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class AppMetricaPushPluginMessagingService extends AppMetricaMessagingService {

    /**
     * Assigned only in onCreate, so both callbacks depend on onCreate having run first.
     */
    private PushPluginDelegate delegate;

    @Override
    public void onCreate() {
        super.onCreate();
        delegate = new PushPluginDelegate(this);
        delegate.ensureInitialized();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Called before the superclass handler so the delegate's setup precedes message
        // processing.
        delegate.ensureInitialized();
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        delegate.ensureInitialized();
        super.onNewToken(token);
    }

}
