/*
 * Constant URL strings for the help and cloud account WebView pages.
 */
package com.misania.apk.base;

/**
 * WebView Url Manager
 */

public class WebUrlManager {
    public static final String HELP_URL = "https://support.example";
    public static final String CLOUD_ACCOUNT_URL = "https://cloud.example";
}
