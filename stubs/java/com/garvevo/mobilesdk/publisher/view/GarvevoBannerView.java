/*
 * Stand-in for the GarveVo ad SDK's GarvevoBannerView. Ads are an ad service and are not rebuilt:
 * this view loads no ad and shows as text the configuration it has and whether it is loading or
 * stopped.
 */
package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;

public class GarvevoBannerView extends TextView {
    private GarvevoAdConfiguration adConfiguration;

    public GarvevoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdConfiguration(GarvevoAdConfiguration configuration) {
        adConfiguration = configuration;
        setText("Ad " + adConfiguration);
    }

    public void load() {
        setText("Ad " + adConfiguration + ": loading");
    }

    public void stop() {
        setText("Ad " + adConfiguration + ": stopped");
    }
}
