package com.drateno.libs.drateno_libs_adapter;

public final class R {
    private R() {}

    public static final class style {
        public static final int Theme_Transparent = 0x7f050111;
        public static final int dialog = 0x7f05017b;
        private style() {}
    }

    public static final class string {
        public static final int drateno_string_company_name = 0x7f0400f8;
        public static final int drateno_string_dialog_btn_no = 0x7f0400f9;
        public static final int drateno_string_dialog_btn_yes = 0x7f0400fa;
        public static final int drateno_string_dialog_exit_message = 0x7f0400fb;
        public static final int drateno_string_dialog_tips_wait = 0x7f0400fc;
        public static final int drateno_string_message_error_login_input_length = 0x7f040105;
        public static final int drateno_string_message_not_network = 0x7f040106;
        public static final int drateno_string_message_pay_nosms_tocmcc = 0x7f040107;
        public static final int drateno_string_message_pay_nosms_tothirdpay = 0x7f040108;
        public static final int drateno_string_message_pay_wechat_noinstall = 0x7f040109;
        private string() {}
    }

    public static final class drawable {
        public static final int drateno_4_olgame_loading_bg_common = 0x7f010115;
        public static final int drateno_4_olgame_loading_common = 0x7f010116;
        public static final int drateno_logo = 0x7f01013c;
        public static final int drateno_sdk_cashier_bg = 0x7f01013f;
        public static final int drateno_sdk_cashier_exit = 0x7f010140;

        private drawable() {}
    }

    public static final class color {
        public static final int transparent = 0x7f0b006c;
        public static final int drateno_cashier_color_text = 0x7f0b00b1;
        private color() {}
    }
}
