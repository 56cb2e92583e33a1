/*
 * Sets up the Flutter activity. While the engine is being configured, it passes the map API key
 * from string resources to MapKit and then attaches two channel handlers to the engine under fixed
 * channel names.
 */
package ru.elrilix.delivery

import android.util.Log
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity: FlutterActivity() {
    /**
     * These are assigned only in configureFlutterEngine, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recaptchaChannel: RecaptchaChannelHandler
    private lateinit var ympfChannel: YmpfChannelHandler

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        try {
            val yandexApiKey = getString(R.string.yandex_maps_api_key)
            // MapKit is looked up reflectively so the activity works without the library present
            Class.forName("com.yandex.mapkit.MapKitFactory").run {
                // setApiKey is static, so invoke gets null as its receiver.
                getMethod("setApiKey", String::class.java).also { setApiKey -> setApiKey.invoke(null, yandexApiKey) }
            }

            Log.d("configureFlutterEngine", "Success set yandex api key")
        } catch (e: Exception) {
            Log.d("configureFlutterEngine", "Failed set yandex api key")
            e.printStackTrace()
        }
        super.configureFlutterEngine(flutterEngine)
        // The Dart side must use the same channel name, or messages never reach this handler.
        recaptchaChannel = RecaptchaChannelHandler(
            "ru.elrilix.delivery/RecaptchaChannel",
            flutterEngine,
            application,
            activity
        )
        ympfChannel = YmpfChannelHandler("ru.elrilix.delivery/YMPFChannel", flutterEngine)
    }
}
