package com.misania.apk.bean.custom;

/**
 * One button of the tool column beside the video (app_config.json liveMenu/playBackMenu
 * itemCenterMens): ID names the function, iconName and selIconName are icon-font code points.
 */
public class CenterMenuItem {
    public int ID;
    private String iconName;
    private String selIconName;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getSelIconName() {
        return selIconName;
    }

    public void setSelIconName(String selIconName) {
        this.selIconName = selIconName;
    }
}
