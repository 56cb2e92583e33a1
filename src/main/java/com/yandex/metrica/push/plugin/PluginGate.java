/*
 * Decides whether the push plug-in is on; the first isEnabled call asks the package manager and
 * later calls reuse that answer, so this gate never sees meta-data changed after that call.
 */
package com.yandex.metrica.push.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The application's ENABLED meta-data, read once; absent means disabled. */
public class PluginGate {

    private final Context context;
    private Boolean enabled;

    public PluginGate(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        if (enabled == null) {
            Bundle metaData = null;
            try {
                metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // An unknown package, no meta-data bundle or a missing key all give false.
            enabled = metaData != null && metaData.getBoolean("com.yandex.metrica.push.plugin.ENABLED");
        }
        return enabled;
    }

}
