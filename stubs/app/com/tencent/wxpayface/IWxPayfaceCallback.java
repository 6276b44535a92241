// Plain stand-in for the face-pay SDK's callback (com.tencent.wxpayface): receives the SDK's answer map.
package com.tencent.wxpayface;

import java.util.Map;

public abstract class IWxPayfaceCallback {
    public abstract void response(Map<?, ?> info);
}
