/*
 * Holds the ad, analytics and billing identifiers as static fields for the rest of the app, with
 * IsValid to check an identifier before it is used.
 */
package com.BriveLio.CoinPusher;

public class Var {

	public static final String FLURRY_ID = "YOUR_FLURRY_ID";
	public static final String UnityAdsID = "YOUR_UNITY_ADS_ID";

	//Google license Key
	public static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	//Ads
	public static final String[] ADMOB_Banners = {
		"YOUR_ADMOB_BANNER_ID",
	};
	public static final String[] AdmobInterstitials = {

		"YOUR_ADMOB_INTERSTITIAL_ID_1",
		"YOUR_ADMOB_INTERSTITIAL_ID_2",
		"YOUR_ADMOB_INTERSTITIAL_ID_3",
	};
	public static final String[] FBInterstitials = {
		"YOUR_FB_INTERSTITIAL_ID_1",
		"YOUR_FB_INTERSTITIAL_ID_2",
		"YOUR_FB_INTERSTITIAL_ID_3",
	};
	public static final String[] AdmobVideoIds = {
		"YOUR_ADMOB_VIDEO_ID_1",
		"YOUR_ADMOB_VIDEO_ID_2",
		"YOUR_ADMOB_VIDEO_ID_3",
	};
	public static final String[] FacebookVideoIds = {
		"YOUR_FB_VIDEO_ID_1",
		"YOUR_FB_VIDEO_ID_2",
		"YOUR_FB_VIDEO_ID_3",
	};

	/**
	 * Returns false for null, for an empty string, and for one fixed literal, so callers can skip
	 * an ad or service whose identifier is unset.
	 */
	static public boolean IsValid(String id) {
		if(id == null) return false;
		if(id.equals("")) return false;
		if(id.equals("XXXXXXXXXXXXXX")) return false;
		return true;
	}
}
