/*
 * Stand-in for the GarveVo ad SDK's RichMediaViewCallback: the SDK's rich-media view hands one in
 * to receive the JavaScript it must run in the ad.
 */
package com.garvevo.mobilesdk.publisher.view.internal;

public interface RichMediaViewCallback {
    void injectJavaScript(String script);
}
