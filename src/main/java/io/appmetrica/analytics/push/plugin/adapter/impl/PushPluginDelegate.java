/*
 * The static flag is shared by all delegates and is set only after activate returns, so activate
 * runs once per process unless it throws, in which case the next call tries again.
 */
package io.appmetrica.analytics.push.plugin.adapter.impl;

import android.content.Context;

import io.appmetrica.analytics.push.AppMetricaPush;

/** Activates the AppMetrica push SDK once in the process. */
public class PushPluginDelegate {

    private static boolean initialized;
    private final Context context;

    public PushPluginDelegate(Context context) {
        this.context = context;
    }

    public void ensureInitialized() {
        if (!initialized) {
            AppMetricaPush.activate(context);
            initialized = true;
        }
    }

}
