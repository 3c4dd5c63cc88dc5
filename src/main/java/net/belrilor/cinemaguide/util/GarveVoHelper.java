/*
 * Finds the ad banner inside a given view and sets it up with an account name from resources, the
 * caller's location alias and fixed domain and network settings. The configured banner is then
 * returned to the caller.
 */
package net.belrilor.cinemaguide.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;

import net.belrilor.cinemaguide.R;

public class GarveVoHelper
{
	
	public static GarvevoBannerView createGarvevoAd(View view, String locationAlias, Context mContext){
		 /*
		  * Set up the GarveVo ad configuration on the banner view.
		  */
		 GarvevoBannerView garvevoBannerView = (GarvevoBannerView) view.findViewById(R.id.ad_container);
		// If the view has no ad_container, the banner is null and setAdConfiguration throws; the
		// catch only logs this, so the method returns null rather than failing.
		try{
	    String accountName = mContext.getResources().getString(R.string.garvevo_account_name);
		GarvevoAdConfiguration garvevoAdConfiguration = new GarvevoAdConfiguration(accountName);
		garvevoAdConfiguration.setAlias(locationAlias);
		garvevoAdConfiguration.setDomain("a.garvevo.de");
		garvevoAdConfiguration.setNetworkId(690);
		garvevoAdConfiguration.setSubnetworkId(1);
		garvevoBannerView.setAdConfiguration(garvevoAdConfiguration);
		}catch(NullPointerException e){
			Log.d("GarveVoGuideHelper","GarveVoNull");
		}
		return garvevoBannerView;
	}
	

}
