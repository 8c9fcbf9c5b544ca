// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
