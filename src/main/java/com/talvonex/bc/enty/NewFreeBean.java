/*
 * Holds one record as plain text values plus five nested groups, and does nothing beyond storing
 * and returning what it is given. Through the implicit no-argument constructor every field starts
 * null. Each setter replaces one field and its matching getter hands that same reference back, so
 * fields can be filled in any order and read at any time. Accessor names follow the get/set
 * pattern, so JavaBeans tools see properties that keep the underscores, such as goods_price. The
 * outer class and all five nested classes implement Serializable, so a full instance can go
 * through Java object serialization.
 */
package com.talvonex.bc.enty;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding, removing
 * or retyping a field changes that number, and bytes serialized before the change then fail to
 * read back with InvalidClassException. Any new field must also be of a Serializable type, or be
 * transient, for writeObject to succeed while it holds a value.
 */
public class NewFreeBean implements Serializable {

    /**
     * Every scalar value in the class is a String, including ones that may carry numbers or flags.
     * No setter parses, trims or checks its input, so "12.50", "" and "abc" are all stored as
     * given, and any conversion is left to the code that reads them.
     */
    private String goods_price;
    private String goods_cost_price;
    private String fcommission;
    private String goods_title;
    private String commission;
    private String id;
    private String fnuo_id;
    private String goods_sales;
    private String goods_img;
    private String shop_id;
    private String stock;
    private String pg_url;
    private String fbili;
    private String zhe;
    private String fcommissionshow;
    private String fnuo_url;
    private String tdj_data;
    /**
     * Its name starts with get, so the accessors become getGetGoodsType and setGetGoodsType, and
     * JavaBeans introspection reports the property as getGoodsType, not goodsType.
     */
    private String getGoodsType;
    private String shop_type;
    private String goods_ico_one;
    private String open_iid;
    /**
     * Though named like a flag, this is a String. Its getter is therefore getIs_mylike rather than
     * an is-style boolean getter, bean tools report a String property is_mylike, and a value such
     * as "1" or "true" is stored without any interpretation.
     */
    private String is_mylike;
    private String is_support;
    private String jindu;
    private String qgStr;
    private String is_qiangguang;
    private String yhq_span;
    private String fxz;
    private String fx_commission;
    private String goods_description;
    private String is_extend;
    private String fx_commission_bili;
    private String provcity;
    /**
     * Spelled ciry, with accessors getCiry and setCiry. It is a separate field from provcity
     * above, and nothing in the class copies one into the other.
     */
    private String ciry;
    private String shop_title;
    private String pdd;
    private String jd;
    private String str_count;
    private String shop_img;
    private String fan_all_str;
    private String share_img;
    private String goods_store_img;
    private String goods_fanli_bjimg;
    private String goods_quanfont_bjimg;
    private String goods_quanbj_bjimg;
    private String goodsyhqstr_color;
    private String goodsfcommissionstr_color;
    private String taoqianggou_quan_color;
    private String is_qg;
    private String remind;
    private String qg_time;
    private String taoqianggou_quan_img;
    private String taoqianggou_remind_img;
    private String taoqianggou_cancelremind_img;
    private String goods_sales_ico;
    private String goods_sharezhuan_img;
    private String goodssharestr_color;
    private String yhq_url;
    private String is_tlj;
    private String one_tlj_val;
    private String yhq_use_time;
    private String yhq;
    private String is_dq_yhqurl;
    private String video;
    /**
     * These five fields hold the static nested types declared at the end of the class. They start
     * null and the outer object never creates them, so a chained read such as
     * getImg_sjz().getStr() throws NullPointerException until setImg_sjz has been given an object.
     */
    private ImgSjzBean img_sjz;
    private ImgFxzBean img_fxz;
    private BtnZgzBean btn_zgz;
    private BtnFxzBean btn_fxz;
    private MidZgzBean mid_zgz;
    private String ico;
    private String is_hide_fl;
    private String is_hide_sharefl;
    private String price_color;
    private String btn_font_color;
    private String btn_color;
    private String btn_str;
    private String sales_str;
    private String stock_str;
    private String yhq_price;
    private String price_str;

    /**
     * Returns exactly the last value passed to setId, or null if setId was never called. No getter
     * in this class supplies a default or a computed value.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    /**
     * Returned as text, so arithmetic needs parsing by the caller. For example, new
     * BigDecimal(getGoods_price()) gives 12.50 for "12.50", but throws NullPointerException while
     * the field is unset and NumberFormatException for "" or "abc".
     */
    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * Kept apart from goods_price. The class holds no rule linking the two, so a cost text larger
     * than the price text is accepted just as it is set.
     */
    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPg_url() {
        return pg_url;
    }

    public void setPg_url(String pg_url) {
        this.pg_url = pg_url;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFbili() {
        return fbili;
    }

    public void setFbili(String fbili) {
        this.fbili = fbili;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getFcommissionshow() {
        return fcommissionshow;
    }

    public void setFcommissionshow(String fcommissionshow) {
        this.fcommissionshow = fcommissionshow;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getTdj_data() {
        return tdj_data;
    }

    public void setTdj_data(String tdj_data) {
        this.tdj_data = tdj_data;
    }

    /**
     * Property-name example: introspection strips the leading get and lowercases the next letter,
     * so "getGetGoodsType" yields the property getGoodsType. A mapper keyed on goodsType would not
     * find it.
     */
    public String getGetGoodsType() {
        return getGoodsType;
    }

    public void setGetGoodsType(String getGoodsType) {
        this.getGoodsType = getGoodsType;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getGoods_ico_one() {
        return goods_ico_one;
    }

    public void setGoods_ico_one(String goods_ico_one) {
        this.goods_ico_one = goods_ico_one;
    }

    public String getOpen_iid() {
        return open_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getQgStr() {
        return qgStr;
    }

    public void setQgStr(String qgStr) {
        this.qgStr = qgStr;
    }

    public String getIs_qiangguang() {
        return is_qiangguang;
    }

    public void setIs_qiangguang(String is_qiangguang) {
        this.is_qiangguang = is_qiangguang;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getFxz() {
        return fxz;
    }

    public void setFxz(String fxz) {
        this.fxz = fxz;
    }

    public String getFx_commission() {
        return fx_commission;
    }

    public void setFx_commission(String fx_commission) {
        this.fx_commission = fx_commission;
    }

    public String getGoods_description() {
        return goods_description;
    }

    public void setGoods_description(String goods_description) {
        this.goods_description = goods_description;
    }

    public String getIs_extend() {
        return is_extend;
    }

    public void setIs_extend(String is_extend) {
        this.is_extend = is_extend;
    }

    public String getFx_commission_bili() {
        return fx_commission_bili;
    }

    public void setFx_commission_bili(String fx_commission_bili) {
        this.fx_commission_bili = fx_commission_bili;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public String getCiry() {
        return ciry;
    }

    public void setCiry(String ciry) {
        this.ciry = ciry;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getPdd() {
        return pdd;
    }

    public void setPdd(String pdd) {
        this.pdd = pdd;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getStr_count() {
        return str_count;
    }

    public void setStr_count(String str_count) {
        this.str_count = str_count;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getFan_all_str() {
        return fan_all_str;
    }

    public void setFan_all_str(String fan_all_str) {
        this.fan_all_str = fan_all_str;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getGoods_store_img() {
        return goods_store_img;
    }

    public void setGoods_store_img(String goods_store_img) {
        this.goods_store_img = goods_store_img;
    }

    public String getGoods_fanli_bjimg() {
        return goods_fanli_bjimg;
    }

    public void setGoods_fanli_bjimg(String goods_fanli_bjimg) {
        this.goods_fanli_bjimg = goods_fanli_bjimg;
    }

    public String getGoods_quanfont_bjimg() {
        return goods_quanfont_bjimg;
    }

    public void setGoods_quanfont_bjimg(String goods_quanfont_bjimg) {
        this.goods_quanfont_bjimg = goods_quanfont_bjimg;
    }

    public String getGoods_quanbj_bjimg() {
        return goods_quanbj_bjimg;
    }

    public void setGoods_quanbj_bjimg(String goods_quanbj_bjimg) {
        this.goods_quanbj_bjimg = goods_quanbj_bjimg;
    }

    public String getGoodsyhqstr_color() {
        return goodsyhqstr_color;
    }

    public void setGoodsyhqstr_color(String goodsyhqstr_color) {
        this.goodsyhqstr_color = goodsyhqstr_color;
    }

    public String getGoodsfcommissionstr_color() {
        return goodsfcommissionstr_color;
    }

    public void setGoodsfcommissionstr_color(String goodsfcommissionstr_color) {
        this.goodsfcommissionstr_color = goodsfcommissionstr_color;
    }

    public String getTaoqianggou_quan_color() {
        return taoqianggou_quan_color;
    }

    public void setTaoqianggou_quan_color(String taoqianggou_quan_color) {
        this.taoqianggou_quan_color = taoqianggou_quan_color;
    }

    /**
     * is_qg and is_qiangguang are two separate fields. Setting one leaves the other as it was, so
     * code that reads both needs both set.
     */
    public String getIs_qg() {
        return is_qg;
    }

    public void setIs_qg(String is_qg) {
        this.is_qg = is_qg;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    /**
     * Time text is stored unparsed. Comparing two such values as strings orders them correctly
     * only when they share one fixed-width format: "9:00" sorts after "10:00" because '9' > '1',
     * while "09:00" sorts before it.
     */
    public String getQg_time() {
        return qg_time;
    }

    public void setQg_time(String qg_time) {
        this.qg_time = qg_time;
    }

    public String getTaoqianggou_quan_img() {
        return taoqianggou_quan_img;
    }

    public void setTaoqianggou_quan_img(String taoqianggou_quan_img) {
        this.taoqianggou_quan_img = taoqianggou_quan_img;
    }

    public String getTaoqianggou_remind_img() {
        return taoqianggou_remind_img;
    }

    public void setTaoqianggou_remind_img(String taoqianggou_remind_img) {
        this.taoqianggou_remind_img = taoqianggou_remind_img;
    }

    public String getTaoqianggou_cancelremind_img() {
        return taoqianggou_cancelremind_img;
    }

    public void setTaoqianggou_cancelremind_img(String taoqianggou_cancelremind_img) {
        this.taoqianggou_cancelremind_img = taoqianggou_cancelremind_img;
    }

    public String getGoods_sales_ico() {
        return goods_sales_ico;
    }

    public void setGoods_sales_ico(String goods_sales_ico) {
        this.goods_sales_ico = goods_sales_ico;
    }

    public String getGoods_sharezhuan_img() {
        return goods_sharezhuan_img;
    }

    public void setGoods_sharezhuan_img(String goods_sharezhuan_img) {
        this.goods_sharezhuan_img = goods_sharezhuan_img;
    }

    public String getGoodssharestr_color() {
        return goodssharestr_color;
    }

    public void setGoodssharestr_color(String goodssharestr_color) {
        this.goodssharestr_color = goodssharestr_color;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getIs_tlj() {
        return is_tlj;
    }

    public void setIs_tlj(String is_tlj) {
        this.is_tlj = is_tlj;
    }

    public String getOne_tlj_val() {
        return one_tlj_val;
    }

    public void setOne_tlj_val(String one_tlj_val) {
        this.one_tlj_val = one_tlj_val;
    }

    public String getYhq_use_time() {
        return yhq_use_time;
    }

    public void setYhq_use_time(String yhq_use_time) {
        this.yhq_use_time = yhq_use_time;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getIs_dq_yhqurl() {
        return is_dq_yhqurl;
    }

    public void setIs_dq_yhqurl(String is_dq_yhqurl) {
        this.is_dq_yhqurl = is_dq_yhqurl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Returns the stored nested object itself, with no copy made, so a caller that changes it, say
     * through setStr, changes what this record holds as well.
     */
    public ImgSjzBean getImg_sjz() {
        return img_sjz;
    }

    /**
     * Stores the reference as given, null included, so passing null clears the group. Setting one
     * ImgSjzBean on two records makes a later change through either one visible in both.
     */
    public void setImg_sjz(ImgSjzBean img_sjz) {
        this.img_sjz = img_sjz;
    }

    public ImgFxzBean getImg_fxz() {
        return img_fxz;
    }

    public void setImg_fxz(ImgFxzBean img_fxz) {
        this.img_fxz = img_fxz;
    }

    public BtnZgzBean getBtn_zgz() {
        return btn_zgz;
    }

    public void setBtn_zgz(BtnZgzBean btn_zgz) {
        this.btn_zgz = btn_zgz;
    }

    public BtnFxzBean getBtn_fxz() {
        return btn_fxz;
    }

    public void setBtn_fxz(BtnFxzBean btn_fxz) {
        this.btn_fxz = btn_fxz;
    }

    public MidZgzBean getMid_zgz() {
        return mid_zgz;
    }

    public void setMid_zgz(MidZgzBean mid_zgz) {
        this.mid_zgz = mid_zgz;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getIs_hide_fl() {
        return is_hide_fl;
    }

    public void setIs_hide_fl(String is_hide_fl) {
        this.is_hide_fl = is_hide_fl;
    }

    public String getIs_hide_sharefl() {
        return is_hide_sharefl;
    }

    public void setIs_hide_sharefl(String is_hide_sharefl) {
        this.is_hide_sharefl = is_hide_sharefl;
    }

    /**
     * Colour and label texts such as this one are not checked for format. Whatever is set,
     * well-formed or not, is exactly what later readers receive.
     */
    public String getPrice_color() {
        return price_color;
    }

    public void setPrice_color(String price_color) {
        this.price_color = price_color;
    }

    public String getBtn_font_color() {
        return btn_font_color;
    }

    public void setBtn_font_color(String btn_font_color) {
        this.btn_font_color = btn_font_color;
    }

    public String getBtn_color() {
        return btn_color;
    }

    public void setBtn_color(String btn_color) {
        this.btn_color = btn_color;
    }

    public String getBtn_str() {
        return btn_str;
    }

    public void setBtn_str(String btn_str) {
        this.btn_str = btn_str;
    }

    public String getSales_str() {
        return sales_str;
    }

    public void setSales_str(String sales_str) {
        this.sales_str = sales_str;
    }

    public String getStock_str() {
        return stock_str;
    }

    public void setStock_str(String stock_str) {
        this.stock_str = stock_str;
    }

    public String getPrice_str() {
        return price_str;
    }

    public void setPrice_str(String price_str) {
        this.price_str = price_str;
    }

    /**
     * A second group of fields starts here, after the accessors of the first group. In Java, where
     * a field is declared has no effect on behaviour: these also start null and are serialized
     * with the others.
     */
    private String orderId;


    private String status;

    private String createDate;

    private String is_fl;

    private String is_full;

    private String is_bind;

    private String fl_price;

    private String act_over_time;

    private String uid;

    private String assistance_price;

    private String leave_price;

    private String label;

    private String color;

    private String font_color;

    private String type;

    private String share_url;

    private String list_str;

    private String order_str;

    private String is_returnstatus;

    private String time_count;

    private String tip_str;

    private String update_time;


    /**
     * This pair uses camel case, so bean tools report orderId and createDate, while neighbours
     * such as act_over_time keep underscores. A mapper that assumes one naming style has to handle
     * both.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Another flag-like String, like the is_ fields above. is_fl, is_full and is_bind are stored
     * independently, and no accessor checks one against another.
     */
    public String getIs_fl() {
        return is_fl;
    }

    public void setIs_fl(String is_fl) {
        this.is_fl = is_fl;
    }

    public String getIs_full() {
        return is_full;
    }

    public void setIs_full(String is_full) {
        this.is_full = is_full;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    /**
     * fl_price, assistance_price and leave_price are separate texts. No code here derives one from
     * the others, so they agree only if the caller sets them to agree.
     */
    public String getFl_price() {
        return fl_price;
    }

    public void setFl_price(String fl_price) {
        this.fl_price = fl_price;
    }

    public String getAct_over_time() {
        return act_over_time;
    }

    public void setAct_over_time(String act_over_time) {
        this.act_over_time = act_over_time;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAssistance_price() {
        return assistance_price;
    }

    public void setAssistance_price(String assistance_price) {
        this.assistance_price = assistance_price;
    }

    public String getLeave_price() {
        return leave_price;
    }

    public void setLeave_price(String leave_price) {
        this.leave_price = leave_price;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    /**
     * The getter name getType yields a bean property simply called type. This is a String field of
     * the record and unrelated to the object's Java class.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }


    public String getList_str() {
        return list_str;
    }

    public void setList_str(String list_str) {
        this.list_str = list_str;
    }

    public String getOrder_str() {
        return order_str;
    }

    public void setOrder_str(String order_str) {
        this.order_str = order_str;
    }


    public String getIs_returnstatus() {
        return is_returnstatus;
    }

    public void setIs_returnstatus(String is_returnstatus) {
        this.is_returnstatus = is_returnstatus;
    }

    public String getTime_count() {
        return time_count;
    }

    public void setTime_count(String time_count) {
        this.time_count = time_count;
    }

    public String getTip_str() {
        return tip_str;
    }

    public void setTip_str(String tip_str) {
        this.tip_str = tip_str;
    }


    /**
     * Last accessor pair of the outer class. The class never compares or orders update_time,
     * createDate or act_over_time; each is returned exactly as set.
     */
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Being a static nested class, it holds no hidden reference to an enclosing NewFreeBean, so it
     * can be built, passed around and serialized on its own. Its own Serializable mark is what
     * lets an outer instance with a non-null img_sjz be written. Without it, writeObject would
     * fail with NotSerializableException on that field.
     */
    public static class ImgSjzBean implements Serializable {
        private String str;
        private String str1;
        private String img;
        private String bili;
        private String is_show;
        private String fontcolor;
        private String bjcolor;

        /**
         * Like every accessor pair in the nested classes, this returns the stored String or null,
         * and the setter overwrites it unconditionally.
         */
        public String getFontcolor() {
            return fontcolor;
        }

        public void setFontcolor(String fontcolor) {
            this.fontcolor = fontcolor;
        }

        public String getBjcolor() {
            return bjcolor;
        }

        public void setBjcolor(String bjcolor) {
            this.bjcolor = bjcolor;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getStr1() {
            return str1;
        }

        public void setStr1(String str1) {
            this.str1 = str1;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * bili is a String here as in the outer class's fbili. Nothing scales, rounds or bounds
         * it, so "0.5", "50" and "-1" are all kept as written.
         */
        public String getBili() {
            return bili;
        }

        public void setBili(String bili) {
            this.bili = bili;
        }

        /**
         * A String, not a boolean. Any test of it, such as "1".equals(getIs_show()), happens in
         * the caller, and that test gives false while the field is null.
         */
        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }

    /**
     * Has the same seven fields as ImgSjzBean but is a distinct type, so neither can be passed to
     * the other's setter on the outer class. Moving values from one to the other means copying
     * each field by hand.
     */
    public static class ImgFxzBean implements Serializable {
        private String str;
        private String str1;
        private String img;
        private String bili;
        private String is_show;
        private String fontcolor;
        private String bjcolor;

        public String getFontcolor() {
            return fontcolor;
        }

        public void setFontcolor(String fontcolor) {
            this.fontcolor = fontcolor;
        }

        public String getBjcolor() {
            return bjcolor;
        }

        public void setBjcolor(String bjcolor) {
            this.bjcolor = bjcolor;
        }

        /**
         * str and str1 are two independent texts. Setting str leaves str1 as it was, and neither
         * falls back to the other when null.
         */
        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getStr1() {
            return str1;
        }

        public void setStr1(String str1) {
            this.str1 = str1;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getBili() {
            return bili;
        }

        public void setBili(String bili) {
            this.bili = bili;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }
    /**
     * Another separate type with the same seven String fields. It is stored only through
     * setBtn_zgz, starts null, and is serializable on its own as a static nested class.
     */
    public static class BtnZgzBean implements Serializable {
        private String str;
        private String str1;
        private String img;
        private String bili;
        private String is_show;
        private String fontcolor;
        private String bjcolor;

        public String getFontcolor() {
            return fontcolor;
        }

        public void setFontcolor(String fontcolor) {
            this.fontcolor = fontcolor;
        }

        public String getBjcolor() {
            return bjcolor;
        }

        public void setBjcolor(String bjcolor) {
            this.bjcolor = bjcolor;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getStr1() {
            return str1;
        }

        public void setStr1(String str1) {
            this.str1 = str1;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * Same rule as bili in the other groups: plain text with no parsing, so a caller that
         * needs a number must convert it and handle null and non-numeric input.
         */
        public String getBili() {
            return bili;
        }

        public void setBili(String bili) {
            this.bili = bili;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }

    /**
     * Same field set again as a distinct type, reached through getBtn_fxz. Changes made to the
     * returned object show up in the outer record, since the getter returns the stored reference.
     */
    public static class BtnFxzBean implements Serializable {
        private String str;
        private String str1;
        private String img;
        private String bili;
        private String is_show;
        private String fontcolor;
        private String bjcolor;

        public String getFontcolor() {
            return fontcolor;
        }

        public void setFontcolor(String fontcolor) {
            this.fontcolor = fontcolor;
        }

        public String getBjcolor() {
            return bjcolor;
        }

        public void setBjcolor(String bjcolor) {
            this.bjcolor = bjcolor;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getStr1() {
            return str1;
        }

        public void setStr1(String str1) {
            this.str1 = str1;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getBili() {
            return bili;
        }

        public void setBili(String bili) {
            this.bili = bili;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }
    /**
     * The fifth group type, held in mid_zgz. Like the other four, it has no constructor of its
     * own, so all seven fields start null until set.
     */
    public static class MidZgzBean implements Serializable {
        private String str;
        private String str1;
        private String img;
        private String bili;
        private String is_show;
        private String fontcolor;
        private String bjcolor;

        public String getFontcolor() {
            return fontcolor;
        }

        public void setFontcolor(String fontcolor) {
            this.fontcolor = fontcolor;
        }

        public String getBjcolor() {
            return bjcolor;
        }

        public void setBjcolor(String bjcolor) {
            this.bjcolor = bjcolor;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getStr1() {
            return str1;
        }

        public void setStr1(String str1) {
            this.str1 = str1;
        }

        /**
         * img is stored as text with no check of form or content. An empty string and null are
         * kept apart, exactly as given.
         */
        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getBili() {
            return bili;
        }

        public void setBili(String bili) {
            this.bili = bili;
        }

        /**
         * Last accessor of the document. is_show in this group is independent of the is_show
         * fields in the other four groups, even when they sit on the same outer record.
         */
        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }

}
