/*
 * Only string constants, grouped in the nested classes page and event so callers name them as
 * Cp.page.X or Cp.event.X; nothing is computed or stored at run time. As static final String
 * literals they are compile-time constants that javac copies into every class using them, so a
 * changed value takes effect only in classes compiled again afterwards.
 */
package com.jalsalia.flower.common;

/**
 * Names of the pages and events the app records through CpPage and CpEvent.
 */
public class Cp {

    /**
     * Each value is page_, a shared app prefix, then the constant's name in lower case without its
     * _PAGE ending, as ABOUT_US_PAGE ends in about_us and SETTLEACCOUNTS_PAGE in settleaccounts; a
     * new entry keeps that pattern and the list's alphabetical order, which the names and the
     * values follow alike.
     */
    public static class page {
        public static final String ABOUT_US_PAGE = "page_huaxin_about_us";
        public static final String BRAND_SELECT_COMMODITY_LIST_PAGE = "page_huaxin_brand_select_commodity_list";
        public static final String BRAND_SELECT_PAGE = "page_huaxin_brand_select";
        public static final String BRAND_SELECT_WELCOME_PAGE = "page_huaxin_brand_select_welcome";
        public static final String COMMODITY_DETAIL_PAGE = "page_huaxin_commodity_detail";
        public static final String COMMODITY_LIST_PAGE = "page_huaxin_commodity_list";
        public static final String DIRECTIONS_PAGE = "page_huaxin_directions";
        public static final String ORDER_PAGE = "page_huaxin_order";
        public static final String PHONE_BINDING_PAGE = "page_huaxin_phone_binding";
        public static final String REGISTER_PAGE = "page_huaxin_register";
        public static final String SELECT_ADDRESS_PAGE = "page_huaxin_select_address";
        public static final String SELECT_RECEIVE_TIME_PAGE = "page_huaxin_select_receive_time";
        public static final String SEND_PWD_PAGE = "page_huaxin_send_pwd";
        public static final String SERVICE_PAGE = "page_huaxin_service";
        public static final String SETTLEACCOUNTS_PAGE = "page_huaxin_settleaccounts";
        public static final String USER_BIRTHDAY_PAGE = "page_huaxin_user_birthday";
        public static final String USER_CENTER_PAGE = "page_huaxin_user_center";
        public static final String USER_GENDER_PAGE = "page_huaxin_user_gender";
        public static final String USER_INFO_PAGE = "page_huaxin_user_info";
        public static final String USER_NICKNAME_PAGE = "page_huaxin_user_nickname";
        public static final String USER_SETTING_MESSAGE_PAGE = "page_huaxin_user_setting_message";
        public static final String USER_SETTING_PAGE = "page_huaxin_user_setting";
        public static final String WAREHOUSE_PAGE = "page_huaxin_warehouse";
        public static final String WELCOME_PAGE = "page_huaxin_welcome";
        public static final String WISH_BRAND_LIST_PAGE = "page_huaxin_wish_brand_list";
        public static final String WISH_PRODUCT_LIST_PAGE = "page_huaxin_wish_product_list";
    }

    /**
     * Event values follow the same rule with active_ in front and the _EVENT ending dropped, so
     * WIPE_CACHE_EVENT ends in wipe_cache; no two constants may share a value, or recording either
     * would give the same name.
     */
    public static class event {
        public static final String ALL_ADD_CART_EVENT = "active_huaxin_all_add_cart";
        public static final String BINDINGADD_PHONE_MSG_EVENT = "active_huaxin_bindingadd_phone_msg";
        public static final String BRAND_WISH_EVENT = "active_huaxin_brand_wish";
        public static final String CANCEL_PRODUCT_WISH_EVENT = "active_huaxin_cancel_product_wish";
        public static final String DEL_ADDRESSDETAIL_EVENT = "active_huaxin_del_addressdetail";
        public static final String NEED_INVOICE_EVENT = "active_huaxin_need_invoice";
        public static final String PASSWORD_SWITCH_EVENT = "active_huaxin_password_switch";
        public static final String PICTURE_GO_INDEX_EVENT = "active_huaxin_picture_go_index";
        public static final String PICTURE_SLIDING_EVENT = "active_huaxin_picture_sliding";
        public static final String PRODUCT_WISH_EVENT = "active_huaxin_product_wish";
        public static final String PROMPT_SOUND_EVENT = "active_huaxin_prompt_sound";
        public static final String RECEIVE_ADVICE_EVENT = "active_huaxin_receive_advice";
        public static final String UNION_LOGIN_EVENT = "active_huaxin_union_login";
        public static final String WIPE_CACHE_EVENT = "active_huaxin_wipe_cache";
    }
}
