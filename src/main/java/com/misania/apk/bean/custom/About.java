package com.misania.apk.bean.custom;

/**
 * Help row of the Me tab (app_config.json section "about"): ui_type 0 opens the Flutter help page,
 * 1 the web page sub_style.url.
 */
public class About {
    private int ui_type;
    private SubStyle sub_style;

    public int getUi_type() {
        return ui_type;
    }

    public void setUi_type(int ui_type) {
        this.ui_type = ui_type;
    }

    public SubStyle getSub_style() {
        return sub_style;
    }

    public void setSub_style(SubStyle sub_style) {
        this.sub_style = sub_style;
    }

    public static class SubStyle {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
