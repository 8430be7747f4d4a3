/*
 * Preference key names shared across the app, passed to SPUtils to read and write cached values.
 * BindOauthDialogUtil stores the server's oauth link and reminder under OAUTH_URL and
 * OAUTH_REMINDER. ShareGoodsUtils reads the three share-type keys to choose how goods are shared.
 * Each constant's value, not its Java name, is the stored key. Changing a value means earlier
 * saved data is no longer found under the new string.
 */
package com.talvonex.bc.utils;

public class Pkey {


    public static final String APP_LOGO="app_logo";
    public static final String is_hhr="is_hhr";
    public static final String Company_name="Company_name";//公司名称

    public static final String user_id="user_id";//用户id

    public static final String token="token";
    public static final String user_img="user_img";//用户头像
    public static final String nickname="nickname";//用户昵称
    public static final String fnuo_url="fnuo_url";
    public static final String tid="tid";
    public static final String user_phone="user_phone";
    public static final String service_url="service_url";
    public static final String extendreg="extendreg";
    public static final String hhr_openCheck="hhr_openCheck";
    public static final String hhr_checks="hhr_checks";
    public static final String service_phone="service_phone";
    public static final String pid="pid";

    public static final String fnuo_id="fnuo_id";//饭牛id

    public static final String class_one="class_one";//列表分类

    public static final String FIND_ORDER="find_order";//是否开启找回订单功能

    public static final String appopentaobao_onoff="appopentaobao_onoff";//详情打开淘宝
    public static final String app_choujiang_onoff="app_choujiang_onoff";//专属抽奖
    public static final String dgapp_yhq_onoff="dgapp_yhq_onoff";//隐藏优惠券
    public static final String all_fx_onoff="all_fx_onoff";//全部分享
    public static final String indexsearch_onoff="indexsearch_onoff";//首页搜索

    /**
     * Written by BindOauthDialogUtil from the "oauth_url" field of the settings reply. An empty
     * value means no dialog is shown.
     */
    public static final String OAUTH_URL="oauth_url";

    /**
     * Holds the dialog text from the reply's "oauth_str" field. The stored key differs from that
     * field name.
     */
    public static final String OAUTH_REMINDER="oauth_reminder";
    public static final String IS_SHOW_REFERRER="is_show_referrer";
    public static final String JDAppSecret="JDAppSecret";
    public static final String JDKeplerID="JDKeplerID";

    public static final String APP_adzoneId="APP_adzoneId";
    public static final String APP_alliance_appkey="APP_alliance_appkey";

    public static final String banner="banner";
    public static final String high_title="high_title";//爆款

    public static final String qidong_img="qidong_img";//启动页

    public static final String home_grid="home_grid";//首页列表
    /* 是否是第一次跳转登录 */
    public static final String IS_FIRST_JUMP_LOGIN = "is_first_jump_login";

    /**
     * ShareGoodsUtils.getTaobao compares this value with "0", "1" and "2". "0" and "2" request
     * share content through RequestUtils, "1" opens CreateShareActivity, and any other value does
     * nothing.
     */
    public static final String app_goods_fenxiang_type="app_goods_fenxiang_type";//分享
    /**
     * Read by ShareGoodsUtils.getPinDuoDuoImage when the goods type is "1". It uses the same
     * "0"/"1"/"2" meanings as the key above.
     */
    public static final String app_jdgoods_fenxiang_type="app_jdgoods_fenxiang_type";//京东分享
    /**
     * Read by ShareGoodsUtils.getPinDuoDuoImage when the goods type is "2". It uses the same
     * "0"/"1"/"2" meanings.
     */
    public static final String app_pddgoods_fenxiang_type="app_pddgoods_fenxiang_type";//拼多多分享

    public static final String dg_goods_open_type="dg_goods_open_type";



    public static final String IS_TB_OPEN="is_tb_open";
    public static final String IS_JD_OPEN="is_jd_open";
    public static final String IS_PDD_OPEN="is_pdd_open";
    public static final String jd_open_app="jd_open_app";
    public static final String pdd_open_app="pdd_open_app";
    public static final String share_url="share_url";

    public static final String IS_ILLEGAL_ACCOUNT="is_illegal_account";//是否是非法账号

    public static final String search_history="search_history";
    //搜索首页图标
    public static final String SEARCH_TOP_IMG="search_top_img";
    public static final String SEARCH_TAOBAO_IMG="search_taobao_img";
    public static final String SEARCH_JINGDONG_IMG="search_jingdong_img";
    public static final String SEARCH_PINDUODUO_IMG="search_pinduoduo_img";

    public static final String goods_title = "goods_title";//商品名称
    public static final String goods_img = "goods_img";//商品图片
    /**
     * The stored key is "fanli_name", not the constant's name, so saved data lives under that
     * string.
     */
    public static final String fan_name = "fanli_name";//返利文案
    public static final String INVITATION_CODE = "invitation_code";//邀请码




}
