// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): the base of WeChat's answers (0 = done, -2 = cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
