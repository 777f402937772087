package com.blogspot.lanrotec.remoteadloader;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f02000c;
        public static final int iphone = 0x7f02000d;
        public static final int remote_ad_button_no_normal = 0x7f02000e;
        public static final int remote_ad_button_no_pressed = 0x7f02000f;
        public static final int remote_ad_button_no_selection = 0x7f020010;
        public static final int remote_ad_button_yes_normal = 0x7f020011;
        public static final int remote_ad_button_yes_pressed = 0x7f020012;
        public static final int remote_ad_button_yes_selection = 0x7f020013;
        public static final int remote_ad_dialog_lower_draw = 0x7f020014;
        public static final int remote_ad_dialog_upper_draw = 0x7f020015;
    }

    public static final class layout {
        public static final int activity_ad = 0x7f030000;
        public static final int activity_main = 0x7f030004;
        public static final int alert_dialog_try_app = 0x7f030007;
    }

    public static final class id {
        public static final int action_settings = 0x7f0b0021;
        public static final int remote_ad_activity_background = 0x7f0b0000;
        public static final int remote_ad_dialog_upper = 0x7f0b0001;
        public static final int remote_ad_dialog_title = 0x7f0b0002;
        public static final int remote_ad_dialog_image = 0x7f0b0003;
        public static final int remote_ad_dialog_button_yes = 0x7f0b0005;
        public static final int remote_ad_dialog_button_no = 0x7f0b0004;
        public static final int remote_ad_dialog_ad_image_old = 0x7f0b000f;
    }

    public static final class string {
        public static final int app_name = 0x7f050000;
        public static final int hello_world = 0x7f050001;
        public static final int action_settings = 0x7f05000d;
        public static final int couldnt_launch_market = 0x7f050005;
    }
}
