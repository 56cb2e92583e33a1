// Stand-in for Google's reCAPTCHA Enterprise action.
package com.google.android.recaptcha;

public final class RecaptchaAction {
    final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public static RecaptchaAction custom(String customAction) {
        return new RecaptchaAction(customAction);
    }
}
