package com.misania.apk.bean.video;

/**
 * One light of the channel: type 1 red-blue, 2 flash, 3 white light; its ability as read from the
 * device and its current parameters (enable, duration).
 */
public class LightParamBean {
    private final int type;
    private final WhiteLightAbility ability;
    private WhiteLightParmas params;

    public LightParamBean(int type, WhiteLightAbility ability) {
        this.type = type;
        this.ability = ability;
    }

    public int getType() {
        return type;
    }

    public WhiteLightAbility getAbility() {
        return ability;
    }

    public WhiteLightParmas getParams() {
        return params;
    }

    public void setParams(WhiteLightParmas params) {
        this.params = params;
    }
}
