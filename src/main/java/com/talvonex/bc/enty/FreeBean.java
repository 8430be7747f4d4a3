/*
 * Holds one record of thirty-two text values as a mutable JavaBean, where each private field is
 * read and written only through its own public getter and setter pair, and no field's value
 * depends on another.
 */
package com.talvonex.bc.enty;

/**
 * No constructor is declared, so the compiler-supplied no-argument one is used and every field
 * starts out null. Setters may run in any order, since none reads or checks another field. The
 * class does not override equals or hashCode, so two instances holding the same values still
 * compare unequal and hash by identity.
 */
public class FreeBean {
    /**
     * Every field is a String, including those that hold prices, counts, times and flags, so
     * nothing here parses, rounds or validates. A caller that needs a number or date must convert
     * the text itself and handle null or malformed values there.
     */
    private String id,img,str,fl_price,stock,goods_sales,goods_cost_price,goods_price,goods_img,commission,goods_title,pg_url,getGoodsType,shop_title,provcity,
    end_time,start_time,dp_id,fnuo_id,fcommission,fbili,zhe,fcommissionshow,fnuo_url,tdj_data,detailurl,jindu,fl_bj_img,is_rob,title,content,pt_str;

    public String getImg() {
        return img;
    }

    /**
     * Like every setter here, this stores the given reference unchanged, so passing null clears
     * the value and the matching getter then returns null.
     */
    public void setImg(String img) {
        this.img = img;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    /**
     * Accessors do not follow the declaration order: id is declared first, but its pair comes
     * after those for img and str.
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

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getFl_price() {
        return fl_price;
    }

    public void setFl_price(String fl_price) {
        this.fl_price = fl_price;
    }

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    /**
     * The field itself is named getGoodsType, so its bean-style accessors get a doubled prefix,
     * and reflection-based tools see this pair as a property named getGoodsType.
     */
    public String getGetGoodsType() {
        return getGoodsType;
    }

    public void setGetGoodsType(String getGoodsType) {
        this.getGoodsType = getGoodsType;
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

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getFl_bj_img() {
        return fl_bj_img;
    }

    public void setFl_bj_img(String fl_bj_img) {
        this.fl_bj_img = fl_bj_img;
    }

    /**
     * Although it reads like a flag, is_rob is a String, so which texts mean yes or no is decided
     * entirely by the code that sets and compares it.
     */
    public String getIs_rob() {
        return is_rob;
    }

    public void setIs_rob(String is_rob) {
        this.is_rob = is_rob;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPt_str() {
        return pt_str;
    }

    /**
     * pt_str is the last field declared and, like the rest, has no default, so getPt_str returns
     * null until this setter has been called.
     */
    public void setPt_str(String pt_str) {
        this.pt_str = pt_str;
    }
}
