/*
 * Shared constants: string keys used to pass data between pages and to name the app's managers,
 * and int ids for individual pages.
 */
package com.privania.seafood.app;

public interface K {

    String REGISTER = "REGISTER";

    /**
     * 86 is China's international dialing code.
     */
    String CHINA_CODE = "86";

    String PAGE = "page";
    String PAGE_SOURCE = "page_source";

    String USER_INFO = "USER_INFO";

    /**
     * SHARE_DATA, MANAGER_ADDRESS and MANAGER_DEVICE are the ids under which SFApplication binds
     * its managers.
     */
    String SHARE_DATA = "SHARE_DATA";

    String MANAGER_SHOPPING = "MANAGER_SHOPPING";

    String MANAGER_ADDRESS = "MANAGER_ADDRESS";

    String MANAGER_DEVICE = "MANAGER_DEVICE";

    //页面自定义Key
    int LOGIN_PAGE = 1;
    int REGISTER_PAGE = 2;
    int SETTING_PAGE = 3;
    int FAVOURITE_PAGE = 4;
    int COMPON_PAGE = 5;
    int ADDRESS_PAGE = 6;
    int PRO_DETAIL_PAGE = 7;
    int PAGE_PRO_LIST = 8;
    int PAGE_ADD_ADDRESS = 10;
    int PAGE_CHANGE_PASSWORD = 11;

    int PAGE_ORDERS = 12;

    int PAGE_SUBMIT_ORDER = 13;

    int PAGE_WEBVIEW = 15;

    int PAGE_ABOUT = 16;

    int RESET_PWD = 17;

    int ACCOUNT_SETTING = 18;

    int SUBMIT_PAGE =14;

    String PARAM_PARCELABLE = "PARAM_PARCELABLE";
}
