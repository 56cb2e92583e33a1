// Stand-in for Flutter's DartExecutor, the engine's messenger: invokeMethod plays Dart's call.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.util.HashMap;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor {
    private final HashMap<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        Log.v("DartExecutor", "Setting handler for channel '" + channel + "'");
        handlers.put(channel, handler);
    }

    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        // An unregistered channel throws NullPointerException here; Flutter answers such calls as
        // not implemented.
        handlers.get(channel).onMethodCall(call, result);
    }
}
