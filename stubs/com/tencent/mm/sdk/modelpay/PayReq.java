// Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk, not served here): the fields of a pay request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData;
}
