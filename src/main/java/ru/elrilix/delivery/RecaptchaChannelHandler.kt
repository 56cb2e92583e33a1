/*
 * Bridges a Flutter method channel to reCAPTCHA: construction registers this handler, init turns a
 * site key into a tasks client and stores it, and execute asks that client for a token for one
 * action. Replies come from activity-scoped Task listeners, which the Tasks API removes once the
 * activity stops, leaving the call unanswered.
 */
package ru.elrilix.delivery

import android.app.Activity
import android.app.Application
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class RecaptchaChannelHandler(
    channelName: String,
    flutterEngine: FlutterEngine,
    private val application: Application,
    private val activity: Activity
) : MethodChannel.MethodCallHandler {
    /**
     * Null until an init succeeds; a failed init keeps any earlier client.
     */
    private var client: RecaptchaTasksClient? = null

    init {
        MethodChannel(flutterEngine.dartExecutor, channelName).setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Missing siteKey or action arguments are passed on as empty strings; in execute, the
        // return after the NOT_INITIALIZED error leaves before any task starts.
        when (call.method) {
            "init" -> Recaptcha.getTasksClient(application, call.argument<String>("siteKey") ?: "")
                .addOnSuccessListener(activity) { client = it; result.success(null) }
                .addOnFailureListener(activity) { result.error("INIT_FAILED", it.message, null) }
            "execute" -> (client ?: return result.error("NOT_INITIALIZED", "Call init first", null))
                .executeTask(RecaptchaAction.custom(call.argument<String>("action") ?: ""))
                .addOnSuccessListener(activity) { result.success(it) }
                .addOnFailureListener(activity) { result.error("EXECUTE_FAILED", it.message, null) }
            else -> result.notImplemented()
        }
    }
}
