package com.drateno.sdk.share;

public final class R {
	private R(){}
	
	public final static class xml{
		public static final int drateno_provider_paths = 2131099653;
		private xml(){}
	}

	public static final class string {
		public static final int alert_fb = 2130968617;
		public static final int alert_uninstalled = 2130968618;
		public static final int drateno_sharefailure = 2130968753;
		private string(){}
	}

	public static final class drawable {
		public static final int drateno_sdk_share_icon_facebook = 2130772296;
		public static final int drateno_sdk_share_icon_instagram = 2130772297;
		public static final int drateno_sdk_share_icon_qq = 2130772298;
		public static final int drateno_sdk_share_icon_qzon = 2130772299;
		public static final int drateno_sdk_share_icon_sinaweibo = 2130772300;
		public static final int drateno_sdk_share_icon_twitter = 2130772301;
		public static final int drateno_sdk_share_icon_wechat = 2130772302;
		public static final int drateno_sdk_share_icon_wechatmoments = 2130772303;
		private drawable(){}
	}
}
