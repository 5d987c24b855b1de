package com.misania.apk.bean.video;

/**
 * One entry of the panoramic panels: id (0-5 view modes, -1 auto-rotate, 100 blank), the icon-font
 * code point of its glyph, and whether it is a single choice (the rotate toggle is not).
 */
public class VideoPanoramicItem {
    private final int id;
    private final String iconName;
    private final boolean isSingle;

    public VideoPanoramicItem(int id, String iconName, boolean isSingle) {
        this.id = id;
        this.iconName = iconName;
        this.isSingle = isSingle;
    }

    public int getId() {
        return id;
    }

    public String getIconName() {
        return iconName;
    }

    public boolean isSingle() {
        return isSingle;
    }
}
