package com.cyravel.launcher;

public final class R {

    public static final class animator {
        public static final int dismiss = 2130968576;
        public static final int show = 2130968577;
    }

    public static final class attr {
        public static final int bar_color = 2130771969;
        public static final int bar_height = 2130771972;
        public static final int progress_color = 2130771970;
        public static final int radio_color = 2130771971;
        public static final int radio_radius = 2130771973;
        public static final int svg = 2130771968;
    }

    public static final class color {
        public static final int alpha_black_bg = 2131230720;
    }

    public static final class dimen {
        public static final int element_iconHeight = 2131296256;
        public static final int element_iconWidth = 2131296257;
        public static final int element_layoutHeight = 2131296258;
        public static final int element_layoutWidth = 2131296259;
        public static final int element_nameHeight = 2131296260;
        public static final int element_nameMarginTop = 2131296261;
        public static final int element_nameTextSize = 2131296262;
        public static final int folder_firstIconHeight = 2131296263;
        public static final int folder_firstIconWidth = 2131296264;
        public static final int folder_secondIconHeight = 2131296265;
        public static final int folder_secondIconWidth = 2131296266;
        public static final int wallpaper_chooser_chooseHeight = 2131296267;
    }

    public static final class drawable {
        public static final int add = 2130837504;
        public static final int all_apps = 2130837505;
        public static final int bizhi = 2130837506;
        public static final int bluetooth_off = 2130837507;
        public static final int bluetooth_on = 2130837508;
        public static final int blur_bg = 2130837509;
        public static final int brightness = 2130837510;
        public static final int brightness_auto = 2130837511;
        public static final int browser = 2130837512;
        public static final int camera = 2130837513;
        public static final int close = 2130837514;
        public static final int f_lock = 2130837515;
        public static final int flashlight_off = 2130837516;
        public static final int flashlight_on = 2130837517;
        public static final int flip_screen_off = 2130837518;
        public static final int flip_screen_on = 2130837519;
        public static final int folder_bg = 2130837520;
        public static final int gprs_off = 2130837521;
        public static final int gprs_on = 2130837522;
        public static final int lock = 2130837523;
        public static final int logo = 2130837524;
        public static final int phone = 2130837525;
        public static final int screen_preview_grid_indicator = 2130837526;
        public static final int set = 2130837527;
        public static final int sms = 2130837528;
        public static final int wallpaper0 = 2130837529;
        public static final int wallpaper1 = 2130837530;
        public static final int wallpaper2 = 2130837531;
        public static final int wallpaper3 = 2130837532;
        public static final int wallpaper4 = 2130837533;
        public static final int wifi_off = 2130837534;
        public static final int wifi_on = 2130837535;
    }

    public static final class id {
        public static final int element_logo = 2131361792;
        public static final int element_name = 2131361793;
        public static final int folder_firstIcon = 2131361816;
        public static final int folder_name = 2131361818;
        public static final int folder_secondIcon = 2131361817;
        public static final int launcher_container = 2131361794;
        public static final int launcher_contentLayout = 2131361795;
        public static final int launcher_deleteZone = 2131361796;
        public static final int launcher_dragLayer = 2131361797;
        public static final int launcher_loadingView = 2131361798;
        public static final int main_page_fragment_indicators = 2131361799;
        public static final int main_page_fragment_viewPager = 2131361800;
        public static final int modify_page_fragment_container = 2131361801;
        public static final int system_menu_bluetooth = 2131361822;
        public static final int system_menu_brightness = 2131361825;
        public static final int system_menu_flashLight = 2131361821;
        public static final int system_menu_flipScreen = 2131361823;
        public static final int system_menu_gprs = 2131361820;
        public static final int system_menu_lock = 2131361824;
        public static final int system_menu_seekBar = 2131361826;
        public static final int system_menu_wifi = 2131361819;
        public static final int timely_clock_AMPM = 2131361802;
        public static final int timely_clock_date = 2131361803;
        public static final int timely_clock_hour0 = 2131361804;
        public static final int timely_clock_hour1 = 2131361805;
        public static final int timely_clock_minute0 = 2131361806;
        public static final int timely_clock_minute1 = 2131361807;
        public static final int timely_clock_second0 = 2131361808;
        public static final int timely_clock_second1 = 2131361809;
        public static final int timely_clock_week = 2131361810;
        public static final int wallpaper_chooser_choose = 2131361811;
        public static final int wallpaper_chooser_indicators = 2131361812;
        public static final int wallpaper_chooser_viewPager = 2131361813;
        public static final int workspace_dragContainer = 2131361814;
        public static final int workspace_indicators = 2131361815;
    }

    public static final class layout {
        public static final int element = 2130903040;
        public static final int folder = 2130903041;
        public static final int launcher = 2130903042;
        public static final int main_page_fragment = 2130903043;
        public static final int modify_page_fragment = 2130903044;
        public static final int system_menu = 2130903045;
        public static final int timely_clock = 2130903046;
        public static final int wallpaper_chooser = 2130903047;
        public static final int workspace = 2130903048;
    }

    public static final class raw {
        public static final int _1f61c = 2131099648;
    }

    public static final class string {
        public static final int app_name = 2131427328;
        public static final int browser = 2131427329;
        public static final int camera = 2131427330;
        public static final int can_not_use_sim = 2131427331;
        public static final int clean_system = 2131427332;
        public static final int close_airplane_mode_first = 2131427333;
        public static final int get_device_admin_description = 2131427334;
        public static final int launcher_mainPageFragmentTag = 2131427335;
        public static final int lock_screen = 2131427336;
        public static final int no_browser_found = 2131427337;
        public static final int no_camera_found = 2131427338;
        public static final int no_phone_found = 2131427339;
        public static final int no_sms_found = 2131427340;
        public static final int phone = 2131427341;
        public static final int set_wallpaper = 2131427342;
        public static final int sms = 2131427343;
        public static final int system_set = 2131427344;
        public static final int wallpaper_chooser_choose = 2131427345;
        public static final int wallpaper_chooser_setFailed = 2131427346;
        public static final int wallpaper_chooser_setSucceed = 2131427347;
    }

    public static final class style {
        public static final int AppTheme = 2131165184;
    }

    public static final class styleable {
        public static final int SVGImageView_svg = 0;
        public static final int SeekBarAttrs_bar_color = 0;
        public static final int SeekBarAttrs_bar_height = 3;
        public static final int SeekBarAttrs_progress_color = 1;
        public static final int SeekBarAttrs_radio_color = 2;
        public static final int SeekBarAttrs_radio_radius = 4;
        public static final int[] SVGImageView = {2130771968};
        public static final int[] SeekBarAttrs = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
    }

    public static final class xml {
        public static final int device_admin = 2131034112;
        public static final int livewallpaper = 2131034113;
    }
}
