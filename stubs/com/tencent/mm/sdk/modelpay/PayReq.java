// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): a payment request built from the server's pay config.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
}
