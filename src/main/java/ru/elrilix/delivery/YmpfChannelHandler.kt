/*
 * Registers itself on the named channel when built and answers getToken with the Yandex Metrica
 * push SDK's current token, unchanged; every other method gets notImplemented.
 */
package ru.elrilix.delivery

import com.yandex.metrica.push.YandexMetricaPush
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class YmpfChannelHandler(channelName: String, flutterEngine: FlutterEngine) : MethodChannel.MethodCallHandler {
    init {
        MethodChannel(flutterEngine.dartExecutor, channelName).setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getToken") result.success(YandexMetricaPush.getToken()) else result.notImplemented()
    }
}
