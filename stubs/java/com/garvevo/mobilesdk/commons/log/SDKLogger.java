/*
 * Stand-in for the GarveVo ad SDK's SDKLogger: logs through android.util.Log under the class's
 * simple name.
 */
package com.garvevo.mobilesdk.commons.log;

import android.util.Log;

public final class SDKLogger {
    private final String tag;

    private SDKLogger(String tag) {
        this.tag = tag;
    }

    public static SDKLogger getInstance(Class<?> type) {
        return new SDKLogger(type.getSimpleName());
    }

    public void e(String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
