// Stand-in for Yandex MapKit, the map renderer: it keeps the API key.
package com.yandex.mapkit;

public class MapKitFactory {
    public static String apiKey;

    public static void setApiKey(String key) {
        apiKey = key;
    }
}
