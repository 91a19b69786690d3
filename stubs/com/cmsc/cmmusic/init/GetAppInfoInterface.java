// Stand-in for the music SDK's device-info helper, which no registry serves:
// each value is read from the Context (the device), none is fixed.
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class GetAppInfoInterface {

	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? null : tm.getSubscriberId();
	}

	public static String getNetMode(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String getAppid(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return ai.metaData == null ? "" : ai.metaData.getString("appid", "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getSign(Context context) {
		try {
			Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			return signs == null || signs.length == 0 ? "" : Integer.toHexString(signs[0].hashCode());
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getSDKVersion() {
		return "stub-1.0";
	}
}
