/*
 * Finds analytics adapters at runtime by walking every DMPType, building a class name from each,
 * and loading that class by reflection. Each adapter that is created is registered in one shared
 * static map keyed by the type's enum name. Types whose class is missing or cannot be created are
 * logged and skipped, so the map holds only adapters present in the build.
 */
package com.drateno.android.dmp;

import android.text.TextUtils;

import com.drateno.android.dmp.Yodo1AnalyticsBuilder.DMPType;
import com.drateno.sdk.kit.YLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 *  统计SDK适配器集合工厂类
 *
 */
public class Yodo1AnalyticsAdapterFactory {

	private static 	Yodo1AnalyticsAdapterFactory instance;
	/**
	 * Static and insertion-ordered, so entries follow DMPType declaration order. getAdapters hands
	 * out this same live map.
	 */
	private static 	Map<String, AdapterAnalyzeBase> adapters = new LinkedHashMap<String, AdapterAnalyzeBase>();

	private Yodo1AnalyticsAdapterFactory(){}

	public static Yodo1AnalyticsAdapterFactory getInstance(){
		if(instance == null){
			instance = new Yodo1AnalyticsAdapterFactory();
		}
		return instance;
	}

	public Map<String, AdapterAnalyzeBase> getAdapters(){
		return adapters;
	}

	public void initAnalyticsAdapter(){
		// Calling this again creates every adapter anew and replaces earlier entries under the
		// same keys.
		for(DMPType type : DMPType.values()){
			loadAdapter(type);
		}
	}

	private void loadAdapter(DMPType type){

		AdapterAnalyzeBase adapter = null;
		String clsName = "";
		String lowerTypeName = type.name().toLowerCase();
		String clsBase = Yodo1AnalyticsBuilder.CLASSNAME + type.name();
		// Builds the adapter class name, e.g. type UMeng gives
		// "com.drateno.plugin.dmp.umeng.Yodo1AnalyticsForUMeng".
		clsName = Yodo1AnalyticsBuilder.PACKAGENAME_COMMON + Yodo1AnalyticsBuilder.separator + lowerTypeName + Yodo1AnalyticsBuilder.separator + clsBase;
		if(!TextUtils.isEmpty(clsName)){
			try {

				Class<?> cls = Class.forName(clsName);
				// asSubclass throws if the class does not extend AdapterAnalyzeBase, and
				// newInstance needs an accessible no-argument constructor. Both failures go to the
				// catch below.
				adapter = cls.asSubclass(AdapterAnalyzeBase.class).newInstance();

				adapters.put(type.name(), adapter);
				YLog.d("[Yodo1AnalyticsAdapterFactory] The adapter ["+lowerTypeName+"] has been obtained,adapter version = " + adapter.getAdapterVersion());
				YLog.v("[Yodo1AnalyticsAdapterFactory]    统计SDK[" + adapter.getAnalyzeCode() + "]版本号为: " + adapter.getSdkVersion()); 
			} catch (Exception e) {
				// A failure in the logging calls after put is reported here as a missing adapter,
				// even though that adapter is already in the map.
				YLog.d("[Yodo1AnalyticsAdapterFactory] The adapter ["+lowerTypeName+"] is not exist!");
			}
		}
	}
}
