/*
 * Gson target for the home section: a ui_type that decides how the add-device button text is read,
 * plus three nested parts. These are the button's text, size and colour, and two support switches
 * for the title bar and the favourites list.
 */
package com.misania.apk.bean.custom;

/**
 * Home (devices tab) configuration (app_config.json section "home"). ui_type 0: the add-device
 * button text is an icon-font code point ("0xe6xx"); 1: a string resource name shown at size font.
 */
public class Home {
    private int ui_type;
    private AddDevice addDevice;
    /**
     * The field homeDeviceTitle has type HomeDeviceTile; the JSON key follows the field name, not
     * the type name.
     */
    private HomeDeviceTile homeDeviceTitle;
    private HomeListFav homeListFav;

    public int getUi_type() {
        return ui_type;
    }

    public void setUi_type(int ui_type) {
        this.ui_type = ui_type;
    }

    public AddDevice getAddDevice() {
        return addDevice;
    }

    public void setAddDevice(AddDevice addDevice) {
        this.addDevice = addDevice;
    }

    public HomeDeviceTile getHomeDeviceTitle() {
        return homeDeviceTitle;
    }

    public void setHomeDeviceTitle(HomeDeviceTile homeDeviceTitle) {
        this.homeDeviceTitle = homeDeviceTitle;
    }

    public HomeListFav getHomeListFav() {
        return homeListFav;
    }

    public void setHomeListFav(HomeListFav homeListFav) {
        this.homeListFav = homeListFav;
    }

    public static class AddDevice {
        private String text;
        /**
         * Defaults to 0 when the JSON omits it.
         */
        private int font;
        /**
         * Kept as the raw string from the JSON; turning it into a colour is left to the code that
         * reads it.
         */
        private String textColor;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getFont() {
            return font;
        }

        public void setFont(int font) {
            this.font = font;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }
}
