/*
 * Exposes one shared rewarded ad, created when the class loads with a fixed ad unit id, through
 * static methods that each delegate to it.
 */
package org.cyrovan.google.admob;

import android.app.Activity;
import android.content.Context;

public class ADRewarded {
	private static BaseRewardedAd rewarded =  new BaseRewardedAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

	public static boolean canShowAd(){
		return  rewarded.canShowAd();
	}
	public static void load(Context context,BaseRewardedAd.LoadCallback loadCallback){
		rewarded.load(context,loadCallback);
	}

	public static void show(Activity activity, ADCallback adCallback){
		rewarded.show(activity,adCallback);
	}


}
