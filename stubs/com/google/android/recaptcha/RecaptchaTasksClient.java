// Stand-in for Google's reCAPTCHA Enterprise client: a token names the site key, the action and a nonce.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class RecaptchaTasksClient {
    private final String siteKey;

    RecaptchaTasksClient(String siteKey) {
        this.siteKey = siteKey;
    }

    public Task<String> executeTask(RecaptchaAction action) {
        // Readable text here; the service issues opaque tokens.
        return Tasks.forResult(siteKey + ":" + action.action + ":" + UUID.randomUUID());
    }
}
