/*
 * Carries one goods item of a backend list reply. AllFragment fills it with fastjson, which
 * matches each JSON key to the setter of the same property name. A key with no setter here is
 * dropped, and a key missing from the reply leaves its field null. Every field is a String, prices
 * and counts included, so callers that need numbers must parse them and handle null or malformed
 * text themselves.
 */
package com.talvonex.bc.enty;

public class SearchList {
    /**
     * The field names are the reply's JSON keys and must stay spelled as sent, or they stop being
     * filled. SearchGridAdapter reads only goods_img, goods_title and goods_price.
     */
    private String id, fnuo_id, fnuo_url, goods_title, goods_img, goods_price, goods_sales, fcommission, fxz, shop_id, isJdSale, pdd, jd, getGoodsType, yhq, yhq_price, yhq_url, highcommission_url, is_mylike, jindu;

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

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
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

    /**
     * Kept as the string the reply sends; SearchGridAdapter puts a yuan sign in front of it for
     * display.
     */
    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFxz() {
        return fxz;
    }

    public void setFxz(String fxz) {
        this.fxz = fxz;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getIsJdSale() {
        return isJdSale;
    }

    public void setIsJdSale(String isJdSale) {
        this.isJdSale = isJdSale;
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

    /**
     * The property is named getGoodsType, so its accessors carry a doubled prefix. fastjson
     * derives the name from setGetGoodsType, which is what lets the JSON key getGoodsType land in
     * this field.
     */
    public String getGetGoodsType() {
        return getGoodsType;
    }

    public void setGetGoodsType(String getGoodsType) {
        this.getGoodsType = getGoodsType;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getHighcommission_url() {
        return highcommission_url;
    }

    public void setHighcommission_url(String highcommission_url) {
        this.highcommission_url = highcommission_url;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }
}
