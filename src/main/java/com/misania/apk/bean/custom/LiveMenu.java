/*
 * Gson target for the live screen's menus: a ui_type plus a SubStyle holding three lists of
 * MenuItem and two of CenterMenuItem, with the Land lists serving landscape. Only getters exist,
 * so values come solely from parsing, and any list absent from the JSON stays null, which readers
 * must check before iterating.
 */
package com.misania.apk.bean.custom;

import java.util.List;

/**
 * Tool bars of the live video screen (app_config.json section "liveMenu").
 */
public class LiveMenu {
    private int ui_type;
    private SubStyle sub_style;

    public int getUi_type() {
        return ui_type;
    }

    public SubStyle getSub_style() {
        return sub_style;
    }

    public static class SubStyle {
        private List<MenuItem> itemBottomMenus;
        private List<MenuItem> itemBottomLandMenus;
        private List<MenuItem> itemBottomLandMenusMore;
        private List<CenterMenuItem> itemCenterMens;
        private List<CenterMenuItem> itemCenterLandMens;

        public List<MenuItem> getItemBottomMenus() {
            return itemBottomMenus;
        }

        public List<MenuItem> getItemBottomLandMenus() {
            return itemBottomLandMenus;
        }

        public List<MenuItem> getItemBottomLandMenusMore() {
            return itemBottomLandMenusMore;
        }

        public List<CenterMenuItem> getItemCenterMens() {
            return itemCenterMens;
        }

        public List<CenterMenuItem> getItemCenterLandMens() {
            return itemCenterLandMens;
        }
    }
}
