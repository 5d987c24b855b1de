package com.misania.apk.base;

/**
 * 定制版本类型: the app_type values of assets/app_config.json (CustomConfigureManager.getApp_type()).
 */
public class APPType {
    public static final String BASE = "BASE";
    public static final String FR01 = "FR01";
    public static final String US63 = "US63";
    public static final String UVDN = "UVDN";
}
