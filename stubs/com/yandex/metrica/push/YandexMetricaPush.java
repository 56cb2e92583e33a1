// Replacement for the Yandex Metrica push SDK: it keeps the push token.
package com.yandex.metrica.push;

public final class YandexMetricaPush {
    public static volatile String token;

    public static String getToken() {
        return token;
    }
}
