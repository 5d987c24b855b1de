package com.misania.apk.bean.custom;

/**
 * Favourites list on the home screen: section "home"."homeListFav" (app_config.json).
 */
public class HomeListFav {
    private boolean support;

    public boolean getSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
