// Stand-in for Google's reCAPTCHA Enterprise verification service, on the real Tasks API.
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {
    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        // Any non-blank key succeeds here; the real service verifies it.
        return siteKey.isBlank() ? Tasks.forException(new IllegalArgumentException("Invalid site key"))
                : Tasks.forResult(new RecaptchaTasksClient(siteKey));
    }
}
