package com.drateno.libs.drateno_libs_share;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int drateno_sdk_share_icon_facebook = 0x7f010148;
        public static final int drateno_sdk_share_icon_instagram = 0x7f010149;
        public static final int drateno_sdk_share_icon_qq = 0x7f01014a;
        public static final int drateno_sdk_share_icon_qzon = 0x7f01014b;
        public static final int drateno_sdk_share_icon_sinaweibo = 0x7f01014c;
        public static final int drateno_sdk_share_icon_twitter = 0x7f01014d;
        public static final int drateno_sdk_share_icon_wechat = 0x7f01014e;
        public static final int drateno_sdk_share_icon_wechatmoments = 0x7f01014f;

        private drawable() {}
    }

}
