/*
 * Connects JavaScript calls from a Cordova app to the Google Pay API on Android, using two shared
 * fields: the payments client and the pending payment's callback. execute routes "init", "allowed"
 * and "pay" to their handlers. init must run first to build the client, and the other two actions
 * refuse to run without it. allowed asks Google Pay whether the user can pay by card. pay builds a
 * JSON payment request with gateway tokenization, stores its callback and opens the payment sheet;
 * onActivityResult later reports the token or an error and clears the stored callback.
 */
package ru.quavazo.googlepay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay extends CordovaPlugin {

    /**
     * Holds the callback of the one payment in progress. While it is non-null, pay rejects new
     * payments; onActivityResult answers it and resets it to null.
     */
    private CallbackContext callback = null;
    /**
     * Set only by init; pay and allowed fail while it is null.
     */
    private PaymentsClient client = null;

    /**
     * Passed to AutoResolveHelper so onActivityResult can recognise the payment sheet's result.
     */
    private final static int LOAD_PAYMENT_DATA_REQUEST_CODE = 42;
    /**
     * Returning true tells Cordova the action was handled. An unknown action, or a JSONException
     * or NullPointerException raised while handling one, returns false; the exception's message is
     * also sent as an error.
     */
    @Override
    public boolean execute(final String action, final JSONArray args,
                           final CallbackContext callbackContext) {
        try {
            if (action.equals("allowed")) {
                allowed(callbackContext);
                return true;
            }
            if (action.equals("pay")) {
                pay(args, callbackContext);
                return true;
            }
            if (action.equals("init")) {
                init(args, callbackContext);
                return true;
            }
        } catch (JSONException | NullPointerException err) {
            callbackContext.error(err.getMessage());
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOAD_PAYMENT_DATA_REQUEST_CODE) {
            // A foreign request code still fails and clears the pending payment.
            this.callback.error("return bad requestCode");
            this.callback = null;
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                String result = PaymentData.getFromIntent(data).toJson();
                try {
                    JSONObject object = new JSONObject(result);
                    // Follows paymentMethodData, then tokenizationData, to the token string, and
                    // sends only that string to JavaScript. A missing key throws JSONException and
                    // becomes an error callback.
                    JSONObject tokenizationData = (JSONObject) ((JSONObject) object.get("paymentMethodData")).get("tokenizationData");
                    String token = (String) tokenizationData.get("token");
                    this.callback.success(token);
                } catch (JSONException err) {
                    this.callback.error(err.getMessage());
                }
                break;
            case Activity.RESULT_CANCELED:
                // A user cancellation is reported through the error path with an empty message.
                this.callback.error("");
                break;
            case AutoResolveHelper.RESULT_ERROR:
                final Status status = AutoResolveHelper.getStatusFromIntent(data);
                this.callback.error(status != null ? status.getStatusMessage() : "Undefined error" );
                break;
            default:
                this.callback.error("Activity return undefined result");
        }
        // Clearing after every outcome lets pay accept the next payment.
        this.callback = null;
    }

    public void pay(JSONArray args, final CallbackContext callback) throws JSONException {
        if(this.client == null) {
            callback.error("Please call init before create payment");
            return;
        }
        if(this.callback != null) {
            callback.error("Another payment already running");
            return;
        }
        // Arguments are positional: gateway, gateway merchant id, merchant name, merchant id, then
        // total price. A missing one throws JSONException, which execute turns into an error.
        final String gateway = args.getString(0);
        final String gatewayMerchantId = args.getString(1);
        final String merchantName = args.getString(2);
        final String merchantId = args.getString(3);
        final String totalPrice = args.getString(4);
        final JSONObject paymentDataRequest = getBaseRequest()
                .put("allowedPaymentMethods", new JSONArray().put(getGatewayTokenizedCardPaymentMethod(gateway, gatewayMerchantId)))
                .put("transactionInfo", getTransactionInfo(totalPrice))
                .put("merchantInfo", new JSONObject().put("merchantName", merchantName).put("merchantId", merchantId));
        PaymentDataRequest paymentsRequest = PaymentDataRequest
                .fromJson(paymentDataRequest.toString());
        // The callback is not stored yet, so a failed build leaves no payment marked as running.
        if(paymentsRequest == null) {
            callback.error("Could't create PaymentDataRequest");
            return;
        }
        // The callback is stored and Cordova routes activity results to this plugin before the
        // sheet opens, so the result can reach onActivityResult.
        this.callback = callback;
        cordova.setActivityResultCallback(this);
        AutoResolveHelper.resolveTask(client.loadPaymentData(paymentsRequest), cordova.getActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE);
    }

    private void init(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final String environment = args.getString(0);
        // Only the exact string "production" selects production; anything else, such as "prod",
        // selects the test environment.
        int intEnvironment = environment.equals("production") ?
                WalletConstants.ENVIRONMENT_PRODUCTION :
                WalletConstants.ENVIRONMENT_TEST;
        Wallet.WalletOptions walletOptions =
                new Wallet.WalletOptions.Builder().setEnvironment(intEnvironment).build();
        // Calling init again replaces the client.
        this.client = Wallet.getPaymentsClient(cordova.getActivity(), walletOptions);
        callbackContext.success();
    }

    public void allowed(final CallbackContext callbackContext)  throws JSONException {
        if(this.client == null) {
            callbackContext.error("Please call init before call this method");
            return;
        }
        // The readiness check uses the plain card method, without a tokenization specification.
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(
                getBaseRequest().put("allowedPaymentMethods", new JSONArray().put(getBaseCardPaymentMethod()))
                        .toString());
        Task<Boolean> task = client.isReadyToPay(request);

        // The listener runs asynchronously, after execute has already returned true, and answers
        // the callback then.
        task.addOnCompleteListener(
                task1 -> {
                    try {
                        boolean result = task1.getResult(ApiException.class);
                        if (result) {
                            callbackContext.success();
                        } else {
                            // A false readiness result is reported as an error with a fixed
                            // message.
                            callbackContext.error("Пользователь не может осуществлять платеж через google pay api");
                        }
                    } catch (ApiException err) {
                        callbackContext.error(err.getMessage());
                    }
                }
        );
    }

    private static JSONObject getGatewayTokenizedCardPaymentMethod(
            String gateway,
            String gatewayMerchantId) throws JSONException {
        JSONObject params = new JSONObject().put("gateway", gateway)
                .put("gatewayMerchantId", gatewayMerchantId);
        JSONObject tokenizationSpec = new JSONObject().put("type", "PAYMENT_GATEWAY")
                .put("parameters", params);

        // getBaseCardPaymentMethod builds a fresh object on each call, so adding the tokenization
        // specification does not change the object allowed sends.
        return getBaseCardPaymentMethod().put("tokenizationSpecification", tokenizationSpec);
    }

    private static JSONObject getBaseCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject().put("type", "CARD");
        cardPaymentMethod.put("parameters", getBaseCardPaymentMethodParameters());
        return cardPaymentMethod;
    }

    private static JSONObject getBaseCardPaymentMethodParameters() throws JSONException {
        JSONObject parameters = new JSONObject();
        parameters.put("allowedAuthMethods", getAllowedAuthMethods());
        parameters.put("allowedCardNetworks", getAllowedCardNetworks());
        return parameters;
    }

    private static JSONArray getAllowedAuthMethods() {
        // Both authentication methods apply to the readiness check and to payments.
        return new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS");
    }

    private static JSONArray getAllowedCardNetworks() {
        // VISA is the only network accepted.
        return new JSONArray().put("VISA");
    }

    private static JSONObject getBaseRequest() throws JSONException {
        // Declares API version 2.0; both request builders start from this object.
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
    }

    /**
     * The price string passes through unchanged, with a fixed status and currency. For example,
     * "100.00" yields totalPrice "100.00", totalPriceStatus "FINAL" and currencyCode "RUB".
     */
    private static JSONObject getTransactionInfo(String price) throws JSONException {
        JSONObject transactionInfo = new JSONObject();
        transactionInfo.put("totalPrice", price);
        transactionInfo.put("totalPriceStatus", "FINAL");
        transactionInfo.put("currencyCode", "RUB");
        return transactionInfo;
    }
}
