package com.alberix.huilaidian.nagent.skin01;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int bg_color_nagent_top = 2131099683;
        public static final int btn_text_timeinterval_timeselector = 2131099694;
        public static final int colorPrimary = 2131099703;
        public static final int colorPrimaryDark = 2131099704;
        public static final int colorPrimaryLight = 2131099705;
        public static final int txt_color_blue = 2131099881;
        public static final int txt_color_normal = 2131099888;
        public static final int uikit_color_1 = 2131099897;
        public static final int uikit_color_10 = 2131099898;
        public static final int uikit_color_2 = 2131099899;
        public static final int uikit_color_3 = 2131099900;
        public static final int uikit_color_4 = 2131099901;
        public static final int uikit_color_5 = 2131099902;
        public static final int uikit_color_6 = 2131099903;
        public static final int uikit_color_7 = 2131099904;
        public static final int uikit_color_8 = 2131099905;
        public static final int uikit_color_9 = 2131099906;
        public static final int uikit_common_button_press_bg_color = 2131099907;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_btn_dialog_e_contract = 2131230814;
        public static final int bg_btn_dialog_e_contract_press = 2131230815;
        public static final int btn_bg_blue_radius = 2131230829;
        public static final int btn_bg_list_empty_action = 2131230835;
        public static final int btn_bg_switch_timeinterval = 2131230836;
        public static final int btn_bg_timeinterval_timeselector = 2131230837;
        public static final int help_step_bg = 2131230863;
        public static final int ic_fragment_no_dev = 2131230872;
        public static final int ic_home_business_verification = 2131230874;
        public static final int ic_home_exchange_gift = 2131230875;
        public static final int ic_merchant_info_menu_add_service = 2131230880;
        public static final int ic_merchant_info_menu_device = 2131230881;
        public static final int ic_merchant_info_menu_fee = 2131230882;
        public static final int ic_merchant_info_menu_income_state = 2131230883;
        public static final int ic_merchant_info_menu_info = 2131230884;
        public static final int ic_merchant_info_menu_settle = 2131230885;
        public static final int ic_merchant_info_menu_subsidy_limit = 2131230886;
        public static final int menu_text_color = 2131230944;
        public static final int radio_me = 2131230969;
        public static final int radio_merchant = 2131230970;
        public static final int radio_nagent = 2131230971;
        public static final int shape_bg_item_main_menu = 2131230991;
        public static final int shape_blue_rectangle_gradient_normal = 2131230996;
        public static final int shape_blue_rectangle_gradient_transparent20_radiu4 = 2131230997;
        public static final int shape_blue_rectangle_gradient_transparent50 = 2131230998;
        public static final int uikit_icon_toggle_disable = 2131231053;
        public static final int uikit_icon_toggle_enable = 2131231054;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int fragment_me_item1_bg = 2131558403;
        public static final int fragment_nagent_item1_bg = 2131558404;
        public static final int ic_fragment_nagent_amt_tag = 2131558416;
        public static final int ic_fragment_nagent_goods_tag = 2131558419;
        public static final int ic_home_data_analysis = 2131558420;
        public static final int ic_home_equip_manager = 2131558421;
        public static final int ic_home_merchant_enter = 2131558422;
        public static final int ic_home_mrch_trans_detail = 2131558423;
        public static final int ic_home_order_list = 2131558424;
        public static final int ic_home_order_pay = 2131558425;
        public static final int ic_home_team = 2131558426;
        public static final int ic_launcher = 2131558427;
        public static final int ic_me_card = 2131558430;
        public static final int ic_me_help = 2131558431;
        public static final int ic_me_set = 2131558432;
        public static final int ic_mrch_list_sum_title = 2131558433;
        public static final int ic_radio_me_normal = 2131558461;
        public static final int ic_radio_me_press = 2131558462;
        public static final int ic_radio_merchant_normal = 2131558463;
        public static final int ic_radio_merchant_press = 2131558464;
        public static final int ic_radio_nagent_normal = 2131558465;
        public static final int ic_radio_nagent_press = 2131558466;
        public static final int icon_me_item_customer_service = 2131558487;
        public static final int icon_switch_timeinterval = 2131558490;
        public static final int icon_union_pay = 2131558491;
        public static final int login_logo = 2131558495;
        public static final int result_fail = 2131558498;
        public static final int result_success = 2131558499;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int comm_please_input_phone = 2131755163;
        public static final int comm_protocol = 2131755166;
        public static final int comm_protocol_secret = 2131755167;
        public static final int comm_protocol_service = 2131755168;
        public static final int comm_url_secret_title = 2131755214;
        public static final int comm_url_service_title = 2131755215;

        private string() {
        }
    }
}
