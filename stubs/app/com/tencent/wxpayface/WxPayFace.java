// Plain stand-in for WeChat's face-pay device SDK (com.tencent.wxpayface): no face-pay device is here,
// so every call answers at once that there is none, with no rawdata.
package com.tencent.wxpayface;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WxPayFace {
    private static final WxPayFace INSTANCE = new WxPayFace();

    public static WxPayFace getInstance() {
        return INSTANCE;
    }

    public void initWxpayface(Context context, IWxPayfaceCallback callback) {
        callback.response(noDevice());
    }

    public void getWxpayfaceRawdata(IWxPayfaceCallback callback) {
        callback.response(noDevice());
    }

    private static Map<String, String> noDevice() {
        Map<String, String> answer = new HashMap<>();
        answer.put("return_code", "ERROR");
        answer.put("return_msg", "no face-pay device on this machine");
        return answer;
    }
}
