/*
 * Gathers code values in nested constant interfaces: strings for resource types, event types,
 * network types and carriers, and ints for data kinds and message kinds.
 */
package com.lorvelia.tburiedpoint.net.entity;

public interface TEnum {

    /**
     * Constant names do not match values one to one; for example, Case holds dsn_case while
     * DecorationCase holds case, so match on the value, not the name.
     */
    interface ResourceType{
        String DecorationCase = "case";
        String Company = "cmp";
        String Special = "topic";
        String Strategy = "article";
        String Designer = "designer";
        String Picture = "pic";
        String Wiki = "wiki";
        String Ask = "ask";
        String Case = "dsn_case";
        String Video = "video";
        String Diary = "diary";
        String CommonSense = "com_ses";
        String Pretty_Pic = "tpl_pic";
        String SelectManual = "hbk";
        String Pic_Full = "3d_pic";
        String Pic_Custom = "ctm_pic";
        String AD = "ad";
    }

    /**
     * Every value here is distinct, so each code maps back to exactly one constant.
     */
    interface EventType {
        String PV = "pv";
        String CLICK = "click";
        String SHOW = "show";
        String UP = "up";
        String DOWN = "down";
        String SHARE = "share";
        String SHARE_WECHAT = "share_wechat";
        String SHARE_CIRCLE = "share_circle";
        String SHARE_QQ = "share_qq";
        String SHARE_ZONE = "share_zone";
        String SHARE_SINA = "share_sina";
        String COLLECT = "collect";
        String CALL = "call";
        String COMMENT = "comment";
        String SEARCH = "search";
        String DOWNLOAD = "download";
        String ACTIVITY_START = "acstart";
        String ACTIVITY_END = "acend";
        String FRAGMENT_START = "frgstart";
        String FRAGMENT_END = "fragend";
        String SLIDE = "slide";
        String CRASH = "crash";
        String ERROR = "error";
        String PUSH_REACH = "push_rch";
        String PUSH_CLICK = "push_clk";
        String UPLOAD = "upload";
        String EXIT = "exit";
        String REGISTER = "register";
        String LOGIN = "login";
        String LOGOUT = "logout";
        String SUBSCRIBE = "subscribe";
        String UNSUBSCRIBE = "unsubscribe";
        String CHECKIN = "checkin";
        String LAUNCH = "launch";
    }

    /**
     * The cellular labels are uppercase with a leading digit, so string comparisons must keep the
     * case as written.
     */
    interface NetType{
        String WIRED = "wired";
        String WIFI = "wifi";
        String W2G = "2G";
        String W3G = "3G";
        String W4G = "4G";
        String W5G = "5G";
    }

    interface Operator{
        String CHINA_MOBILE = "china_mobile";
        String CHINA_UNICOM = "china_unicom";
        String CHINA_TELECOM = "china_telecom";
    }

    /**
     * Codes start at 1, so a zero value matches no constant.
     */
    interface DataType {
        int CURRENT_PAGE = 1;
        int ITEM = 2;
    }

    /**
     * Four distinct ints from 1 to 4; zero matches none of them.
     */
    interface MsgType {
        int NORMAL = 1;
        int UPLOAD_FROM_DB = 2;
        int CUSTOM_EVENT = 3;
        int GET_DATA = 4;
    }
}
