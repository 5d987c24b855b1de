package com.misania.apk.bean.video;

/**
 * The white-light ability in its second (mode 2) form (Gson): {"whiteLEDEnable":true}.
 */
public class WhiteLightAbility2 {
    private boolean whiteLEDEnable;

    public boolean getWhiteLEDEnable() {
        return whiteLEDEnable;
    }

    public void setWhiteLEDEnable(boolean whiteLEDEnable) {
        this.whiteLEDEnable = whiteLEDEnable;
    }
}
