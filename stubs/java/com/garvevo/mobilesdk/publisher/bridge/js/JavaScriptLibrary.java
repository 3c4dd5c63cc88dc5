/*
 * Stand-in for the GarveVo ad SDK's JavaScriptLibrary: the JavaScript that the SDK runs in an ad.
 */
package com.garvevo.mobilesdk.publisher.bridge.js;

public final class JavaScriptLibrary {
    private JavaScriptLibrary() {}

    /** Fires the ad's MRAID error event with the message and the action that failed. */
    public static String getFireErrorEventJS(String message, String action) {
        return "mraid.fireErrorEvent(" + quote(message) + ", " + quote(action) + ");";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
