// Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk, not served here): errCode 0 is success; getType 5 is a pay answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
