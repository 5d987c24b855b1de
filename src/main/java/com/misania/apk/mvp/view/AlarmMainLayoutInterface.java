package com.misania.apk.mvp.view;

/**
 * View side of AlarmMainLayoutPre: implemented by AlarmMainLayout. The presenter reaches the
 * layout's parts through the arguments of its calls, so nothing is declared here.
 */
public interface AlarmMainLayoutInterface {
}
