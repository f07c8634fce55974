/*
 * Holds the naming constants and the type list that the adapter factory joins into plugin class
 * names. It also holds a process-wide singleton that stores five string lists and one user ID,
 * each set and read through plain accessors. Nothing has a default, so each getter returns null
 * until its setter has run.
 */
package com.drateno.android.dmp;

import java.util.ArrayList;

public class Yodo1AnalyticsBuilder {

	/**
	 * The factory builds PACKAGENAME_COMMON + separator + lowercased type + separator + CLASSNAME
	 * + type, so changing any of these three constants changes which classes are looked up.
	 */
	public static final String CLASSNAME = "Yodo1AnalyticsFor";
	public static final String PACKAGENAME_COMMON = "com.drateno.plugin.dmp";
	public static final String separator = ".";

	/**
	 * The factory uses each constant's exact name for the class suffix and the map key, and its
	 * lowercased name for the package segment. Renaming a constant changes which plugin is loaded,
	 * and declaration order sets the map order.
	 */
	public enum DMPType{
		Swrve,
		UMeng,
		TalkingData,
		Google,
		TalkingDataAdTrack,
		FaceBook,
		GameAnalytics,
		Drateno,
		Toutiao,
		Soomla,
		Appsflyer,
	}
	
	private static Yodo1AnalyticsBuilder instance;
	
	private ArrayList<String> gaCustomDimensions01;
	private ArrayList<String> gaCustomDimensions02;
	private ArrayList<String> gaCustomDimensions03;
	private ArrayList<String> gaResourceCurrencies;
	private ArrayList<String> gaResourceItemTypes;
	private String appsflyerCustomUserID;

	private Yodo1AnalyticsBuilder(){}
	
	public static Yodo1AnalyticsBuilder getInstance(){
		if(instance == null){
			instance = new Yodo1AnalyticsBuilder();
		}
		return instance;
	}

	public String getAppsflyerCustomUserID(){
		return appsflyerCustomUserID;
	}

	public ArrayList<String> getGaCustomDimensions01(){
		return gaCustomDimensions01;
	}

	public ArrayList<String> getGaCustomDimensions02(){
		return gaCustomDimensions02;
	}

	public ArrayList<String> getGaCustomDimensions03(){
		return gaCustomDimensions03;
	}

	public ArrayList<String> getGaResourceCurrencies(){
		return gaResourceCurrencies;
	}
	
	public ArrayList<String> getGaResourceItemTypes(){
		return gaResourceItemTypes;
	}

	public void setAppsflyerCustomUserID(String appsflyerCustomUserID){
		this.appsflyerCustomUserID = appsflyerCustomUserID;
	}

	/**
	 * The setters keep the caller's list object itself, so later changes to that list show through
	 * the getters.
	 */
	public void setGaCustomDimensions01(ArrayList<String> list){
		gaCustomDimensions01 = list;
	}

	public void setGaCustomDimensions02(ArrayList<String> list){
		gaCustomDimensions02 = list;
	}

	public void setGaCustomDimensions03(ArrayList<String> list){
		gaCustomDimensions03 = list;
	}

	public void setGaResourceCurrencies(ArrayList<String> list){
		gaResourceCurrencies = list;
	}
	
	public void setGaResourceItemTypes(ArrayList<String> list){
		gaResourceItemTypes = list;
	}
}
