package com.yc.basis.entity;

/**
 * A WeChat order as the server signs it; each field goes into the SDK's PayReq.
 */
public class WeChatPayEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * This is named packageValue because "package" is a Java keyword.
     */
    public String packageValue;
    public String sign;
}
