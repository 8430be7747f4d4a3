/*
 * Chooses how a goods item is shared, from its platform type and a share-type preference cached
 * under the Pkey share keys. Type "0" goes to getTaobao, any other type goes to getPinDuoDuoImage.
 * Each then reads its preference. "0" or "2" asks RequestUtils to build share content in the
 * background, and "1" opens CreateShareActivity with the goods id. The type and preference values
 * are compared as exact strings, so anything unexpected quietly does nothing.
 */
package com.talvonex.bc.utils;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.bc.RequestUtils;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.ui.CreateShareActivity;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareGoodsUtils {
    private Activity activity;
    private MQuery mq;

    public ShareGoodsUtils(Activity activity) {
        this.activity = activity;
    }



    /**
     * The type must not be null, since equals is called on it. Every value other than "0" is
     * handled by getPinDuoDuoImage.
     */
    private ShareGoodsUtils getMessage(String type,String id,String getGoodsType) {

        if (type.equals("0")) {
            getTaobao(id,getGoodsType);
        } else {
            getPinDuoDuoImage(id,type);
        }
        return this;
    }

    public ShareGoodsUtils getTaobao(String id,String getGoodsType) {

        // The preference is read again for each comparison. A missing value defaults to "", which
        // matches no branch.
        if (SPUtils.getPrefString(activity, Pkey.app_goods_fenxiang_type, "").equals("0")) {
            // Modes "0" and "2" both request the composite image and then the share content with
            // type "0", passing getGoodsType through.
            RequestUtils re = new RequestUtils(activity);
            re.getHeChengImage(id,getGoodsType);
            re.getShareContent(id, "0",activity,getGoodsType);
        } else if (SPUtils.getPrefString(activity, Pkey.app_goods_fenxiang_type, "").equals("1")) {
            // Mode "1" hands the id and getGoodsType to CreateShareActivity, which builds the
            // share itself.
            Intent it_share = new Intent(activity, CreateShareActivity.class);
            it_share.putExtra("fnuo_id", id);
            it_share.putExtra("getGoodsType", getGoodsType);
            activity.startActivity(it_share);
        } else if (SPUtils.getPrefString(activity, Pkey.app_goods_fenxiang_type, "").equals("2")) {
            RequestUtils re = new RequestUtils(activity);
            re.getHeChengImage(id,getGoodsType);
            re.getShareContent(id, "0",activity,getGoodsType);
        }
        return this;
    }

    public void getPinDuoDuoImage(String id,final String type) {
        Logger.wtf(type);
        // Type "1" is governed by the JD share key and type "2" by the PDD share key. Any other
        // type does nothing.
        if (type.equals("1")) {
            if (SPUtils.getPrefString(activity, Pkey.app_jdgoods_fenxiang_type, "").equals("0")) {
                RequestUtils re = new RequestUtils(activity);
                re.getPinDuoDuoShareMessage(id,type);
            } else if (SPUtils.getPrefString(activity, Pkey.app_jdgoods_fenxiang_type, "").equals("1")) {
                // Here getGoodsType is sent empty and the platform type is added as the "type"
                // extra. That differs from getTaobao's intent.
                Intent it_share = new Intent(activity, CreateShareActivity.class);
                it_share.putExtra("fnuo_id", id);
                it_share.putExtra("getGoodsType", "");
                it_share.putExtra("type", type);
                activity.startActivity(it_share);
            } else if (SPUtils.getPrefString(activity, Pkey.app_jdgoods_fenxiang_type, "").equals("2")) {
                RequestUtils re = new RequestUtils(activity);
                re.getPinDuoDuoShareMessage(id,type);
            }
        } else if (type.equals("2")) {

            if (SPUtils.getPrefString(activity, Pkey.app_pddgoods_fenxiang_type, "").equals("0")) {
                RequestUtils re = new RequestUtils(activity);
                re.getPinDuoDuoShareMessage(id,type);
            } else if (SPUtils.getPrefString(activity, Pkey.app_pddgoods_fenxiang_type, "").equals("1")) {
                Intent it_share = new Intent(activity, CreateShareActivity.class);
                it_share.putExtra("fnuo_id", id);
                it_share.putExtra("getGoodsType", "");
                it_share.putExtra("type", type);
                activity.startActivity(it_share);
            } else if (SPUtils.getPrefString(activity, Pkey.app_pddgoods_fenxiang_type, "").equals("2")) {
                RequestUtils re = new RequestUtils(activity);
                re.getPinDuoDuoShareMessage(id,type);
            }


        }


    }

    public void shareMethod(String image, String title, String content, String url, SHARE_MEDIA type) {
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override

        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {


        }

        // Share failures and cancellations are only logged with the platform name. Start and
        // result events do nothing.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };


}
