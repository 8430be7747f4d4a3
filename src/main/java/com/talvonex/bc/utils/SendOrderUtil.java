/*
 * Reports an order to the server using the caller's token and optional code. Both send methods
 * post to the same endpoint with the flag "buy" through one shared MQuery. onAccessComplete
 * handles only replies with that flag. It leaves failures to NetResult.isSuccess and just logs a
 * success, so callers get no result back.
 */
package com.talvonex.bc.utils;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;

import java.util.HashMap;

public class SendOrderUtil implements NetAccess.NetAccessListener {
    private Activity activity;
    private MQuery mq;
    public SendOrderUtil(Activity activity){
        this.activity=activity;
        this.mq=new MQuery(activity);
    }

    public void SendOrderOne(String token,String code){
        HashMap<String,String> map=new HashMap<>();
        map.put("token",token);
        // Both null and "" become an empty "code" parameter, so the key is always present.
        if (code==null || code.equals("")){
            map.put("code","");
        }else {
            map.put("code",code);
        }
        mq.request().setFlag("buy")
                .setParams3(map)
                .byPost("https://www.app-api.example/?mod=appapi&act=jsorder&ctrl=html",this);
    }

    /**
     * Adds "oid" and "fnuo_id" to the same request. Only a null code is replaced. An empty code
     * already goes through as "".
     */
    public void SendOrderTwo(String token,String code,String oid,String fnuo_id){
        L.v("uuuu=",code);
        L.v("uuuu=",oid+"\n"+fnuo_id);
        HashMap<String,String> map=new HashMap<>();
        map.put("token",token);
        if (code==null){
            map.put("code","");
        }else {
            map.put("code",code);
        }
        map.put("oid",oid);
        map.put("fnuo_id",fnuo_id);
        mq.request().setFlag("buy")
                .setParams3(map)
                .byPost("https://www.app-api.example/?mod=appapi&act=jsorder&ctrl=html",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any other flag is ignored. This object only ever sends "buy".
        if (flag.equals("buy")){
            if (!NetResult.isSuccess(activity,success,object,error)){
                return;
            }
            L.v("requestutils","发送成功！"

            );
        }
    }
}
