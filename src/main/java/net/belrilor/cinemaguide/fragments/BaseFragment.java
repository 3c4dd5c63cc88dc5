/*
 * Gives fragments one shared way to load an ad into a PublisherAdView. It requests a default ad
 * and attaches a listener that logs when the ad loads and logs the error code when it fails. The
 * open, close and leave-application callbacks are left empty.
 */
package net.belrilor.cinemaguide.fragments;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }

    public void loadPublisherAd(PublisherAdView adView){
        adView.loadAd(new PublisherAdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
             @Override
             public void onAdLoaded() {
                 Log.i("::loaded!","a");
             }

             @Override
             public void onAdFailedToLoad(int errorCode) {
                 // The error code is logged with a leading dash, so code 3 logs "-3".
                 Log.i("::failed!","-"+errorCode);
             }

             @Override
             public void onAdOpened() {

             }

             @Override
             public void onAdClosed() {

             }

             @Override
             public void onAdLeftApplication() {

             }
         });
    }
}
