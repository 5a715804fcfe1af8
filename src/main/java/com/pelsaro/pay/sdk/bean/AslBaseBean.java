/*
 * Shared request envelope that OrderSignBean extends. Version, data type, charset, sign type and
 * result type start with defaults, while api_name, timestamp, sign, app_id and biz_api_code start
 * null.
 */
package com.pelsaro.pay.sdk.bean;

import java.io.Serializable;

public class AslBaseBean implements Serializable{

    private static final long serialVersionUID = 1L;
    public String api_name;
    public String timestamp;
    public String version = "1.0.0";
    public String data_type = "json";
    public String charset = "UTF-8";
    public String sign;
    public String sign_type = "RSA";
    public String resultType = "default";
    public String app_id;
    public String biz_api_code;

}
