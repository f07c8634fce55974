/*
 * Returns an online config value for a key. It tries a country-specific key built from the device
 * locale first, and falls back to the plain key when that value is empty or the literal text
 * "null".
 */
package com.drateno.analytics.utils;

import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;

public class OnlineConfigUtils {

	/**
	 * 获取在线参数，先试着获取是否存在国家key，若不存在则根据key获取在线参数
	 */
	public static String getOnlineConfigParams(String key){

		YLog.i("call Yodo1AnalyticsLocal getOnlineConfigParams ...");

		String result = "";

		// For key "level" on a device whose locale country is US, this gives "level_US". When the
		// locale has no country, it gives "level_".
		String countryKey = key + "_"
				+ Locale.getDefault().getCountry();

		result = Yodo1OnlineConfig.getInstance().getConfigParam(countryKey,"");
		if(TextUtils.isEmpty(result) || "null".equals(result)){
			result = Yodo1OnlineConfig.getInstance().getConfigParam(key,"");
		}

		return result;

	}

}
