/*
 * Robolectric tests drive MainActivity through its Flutter channels, two Firebase messaging
 * services and the Google Pay Cordova plug-in. The class is itself the MethodChannel.Result, so
 * call leaves each channel reply in answer, while js appends each Cordova result to received.
 * Every helper idles the main looper after acting, since Task listeners and payment sheet results
 * are delivered there.
 */
package ru.elrilix.delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.wallet.*;
import com.google.firebase.messaging.*;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.metrica.push.plugin.MetricaPushPluginMessagingService;
import io.appmetrica.analytics.push.AppMetricaPush;
import io.appmetrica.analytics.push.plugin.adapter.internal.AppMetricaPushPluginMessagingService;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.*;
import org.apache.cordova.*;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest implements MethodChannel.Result {
    private static final Object[] PAY = {"gw", "gw-merchant", "Delivery", "m-1", "1500.00"};
    /**
     * setup runs onCreate, where FlutterActivity calls configureFlutterEngine, so everything it
     * sets up exists before a test starts.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Never cleared: a call that gets no reply, or only notImplemented, returns the previous
     * reply.
     */
    private String answer;
    private final CordovaPlugin plugin;
    /** What JavaScript receives: status (1 OK, 9 ERROR) and message. */
    private final List<String> received = new ArrayList<>();
    private final CallbackContext js = new CallbackContext("GooglePay1", null) {
        @Override
        public void sendPluginResult(PluginResult result) {
            received.add(result.getStatus() + ":" + result.getStrMessage());
        }
    };

    /** Routes activity results to Cordova as CordovaActivity does. */
    public static class Host extends AppCompatActivity {
        final CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(this);

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            cordova.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /** Loads the Google Pay plug-in from config.xml as Cordova's PluginManager does. */
    public AppTest() throws Exception {
        // Only instantiated, not created; ConfigXmlParser needs it just as a Context for reading
        // the app's config.xml.
        Host host = Robolectric.buildActivity(Host.class).get();
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(host);
        // get throws NoSuchElementException when config.xml declares no GooglePay service, so
        // every test fails at construction.
        PluginEntry entry = parser.getPluginEntries().stream().filter(e -> e.service.equals("GooglePay")).findFirst().get();
        // The plug-in class is known only by its name in config.xml, so it is loaded reflectively
        // through its no-argument constructor.
        plugin = (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
        plugin.privateInitialize(entry.service, host.cordova, null, parser.getPreferences());
    }

    public void success(Object result) {
        answer = "ok:" + result;
    }

    public void error(String errorCode, String errorMessage, Object errorDetails) {
        answer = "error:" + errorCode;
    }

    public void notImplemented() {
    }

    private String call(String channel, String method, Map<String, String> arguments) {
        activity.getFlutterEngine().getDartExecutor()
                .invokeMethod("ru.elrilix.delivery/" + channel, new MethodCall(method, arguments), this);
        // Replies sent from Task listeners are posted to the main looper, so idling runs them
        // before answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    private int push(Class<? extends FirebaseMessagingService> serviceClass, String token) {
        // A new service per push: create runs onCreate, then an empty message and the token arrive
        // in that order.
        FirebaseMessagingService service = Robolectric.buildService(serviceClass).create().get();
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        service.onNewToken(token);
        return shadowOf(activity.getSystemService(NotificationManager.class)).size();
    }

    private boolean execute(String action, Object... args) throws Exception {
        boolean handled = plugin.execute(action, new JSONArray(args), js);
        // Runs the queued Task listeners, which deliver a finished payment sheet's result to the
        // plug-in.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void startSetsTheMapKitKeyAndBothChannelsAnswer() {
        assertEquals(activity.getString(R.string.yandex_maps_api_key), MapKitFactory.apiKey);
        assertEquals("Success set yandex api key", ShadowLog.getLogsForTag("configureFlutterEngine").get(0).msg);
        assertEquals("error:NOT_INITIALIZED", call("RecaptchaChannel", "execute", Map.of("action", "login")));
        assertEquals(1, push(MetricaPushPluginMessagingService.class, "push-token"));
        assertEquals("ok:push-token", call("YMPFChannel", "getToken", Map.of()));
    }

    @Test
    public void recaptchaGivesATokenForEachActionOnceInitialized() {
        // A blank site key fails client creation, so nothing is stored and init reports
        // INIT_FAILED.
        assertEquals("error:INIT_FAILED", call("RecaptchaChannel", "init", Map.of("siteKey", " ")));
        assertEquals("ok:null", call("RecaptchaChannel", "init", Map.of("siteKey", "site-key")));
        assertNotEquals(call("RecaptchaChannel", "execute", Map.of("action", "login")),
                call("RecaptchaChannel", "execute", Map.of("action", "checkout")));
    }

    @Test
    public void metricaServiceDropsMessagesAndTokensWhileItsGateIsDisabled() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("com.yandex.metrica.push.plugin.ENABLED", false);
        assertEquals(0, push(MetricaPushPluginMessagingService.class, "dropped-token"));
        assertNotEquals("ok:dropped-token", call("YMPFChannel", "getToken", Map.of()));
    }

    @Test
    public void appMetricaServiceInitializesTheSdkBeforeMessagesAndTokens() {
        assertEquals(1, push(AppMetricaPushPluginMessagingService.class, "appmetrica-token"));
        // AppMetricaMessagingService shows messages and keeps tokens only after
        // AppMetricaPush.activated is set, so both checks need the SDK activated first.
        assertEquals("appmetrica-token", AppMetricaPush.token);
    }

    @Test
    public void unpaidUserCannotPayAndTheSheetComesBackCancelled() throws Exception {
        // Static and kept between tests, so it is set here; null makes isReadyToPay false and the
        // sheet cancel.
        PaymentsClient.paidWith = null;
        assertFalse(execute("refund"));
        execute("allowed");
        execute("pay", PAY);
        execute("init", "test");
        execute("allowed");
        execute("pay", PAY);
        // Trace: allowed and pay before init fail, init succeeds, allowed then finds the user
        // unable to pay, and the cancelled sheet sends an error with an empty message.
        assertEquals(List.of("9:Please call init before call this method", "9:Please call init before create payment",
                "1:OK", "9:Пользователь не может осуществлять платеж через google pay api", "9:"), received);
    }

    @Test
    public void paidUserGetsTheTokenAndOnePaymentRunsAtATime() throws Exception {
        PaymentsClient.paidWith = PaymentData.fromJson("{'paymentMethodData':{'tokenizationData':{'token':'tok-42'}}}");
        execute("init", "production");
        execute("allowed");
        // No idling here, so the first sheet's result stays queued when the second pay arrives.
        plugin.execute("pay", new JSONArray(PAY), js);
        execute("pay", PAY);
        // The second pay is refused while the first runs; tok-42 comes last, once execute idles
        // the looper.
        assertEquals(List.of("1:OK", "1:OK", "9:Another payment already running", "1:tok-42"), received);
    }
}
