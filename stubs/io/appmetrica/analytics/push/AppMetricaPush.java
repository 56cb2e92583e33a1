// Replacement for the AppMetrica push SDK: its activation, and the token it keeps.
package io.appmetrica.analytics.push;

import android.content.Context;

public final class AppMetricaPush {
    public static volatile boolean activated;
    public static volatile String token;

    public static void activate(Context context) {
        // Only sets a flag here, unlike the SDK.
        activated = true;
    }
}
