/*
 * Mirrors the wiper ability JSON in two levels: the outer class holds the brush_para object, and
 * BrushPara holds its enable flag.
 */
package com.misania.apk.bean.video;

/**
 * The PTZ wiper ability (Gson): {"brush_para":{"enable":1}}.
 */
public class PtzBrushCapability {
    /**
     * Stays null when the answer has no brush_para key, so check it before calling getEnable.
     */
    private BrushPara brush_para;

    public BrushPara getBrush_para() {
        return brush_para;
    }

    public void setBrush_para(BrushPara brush_para) {
        this.brush_para = brush_para;
    }

    public static class BrushPara {
        private int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }
    }
}
