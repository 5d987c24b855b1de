/*
 * Holds a channel's masking areas for Gson: a Region wraps a list of ChnData, each an area with an
 * ID, name, on/off flag, RGB colour and a rectangle given by topx, topy, width and height. The
 * list starts empty, and each new area starts enabled with an empty name and zero colour and
 * geometry. So a freshly added area is an active, black, zero-sized entry until its fields are
 * set.
 */
package com.misania.apk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私遮挡区域 of a channel, as the configuration page hands them over ("privacyMasking" extra) and
 * takes them back: {"chnData":[{"areaid":1,"name":"..","enable":true,"red":0,"green":0,"blue":0,
 * "topx":..,"topy":..,"width":..,"height":..}]}. The rectangle is in the picture's coordinate
 * space of RetCorlorView.COORDINATE_SPACE units each way.
 */
public class Region {
    /**
     * Begins as an empty list so areas can be added before any JSON is read; setChnData swaps in
     * the given list object itself.
     */
    private List<ChnData> chnData = new ArrayList<>();

    public List<ChnData> getChnData() {
        return chnData;
    }

    public void setChnData(List<ChnData> chnData) {
        this.chnData = chnData;
    }

    public static class ChnData {
        private int areaid;
        private String name = "";
        /**
         * Defaults to true, so Gson leaves an area enabled when the JSON omits enable, and a
         * ChnData built in code counts as active.
         */
        private boolean enable = true;
        /**
         * The colour channels default to 0, giving black, and the setters store any int with no
         * range check.
         */
        private int red;
        private int green;
        private int blue;
        private int topx;
        private int topy;
        private int width;
        private int height;

        public int getAreaid() {
            return areaid;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getRed() {
            return red;
        }

        public void setRed(int red) {
            this.red = red;
        }

        public int getGreen() {
            return green;
        }

        public void setGreen(int green) {
            this.green = green;
        }

        public int getBlue() {
            return blue;
        }

        public void setBlue(int blue) {
            this.blue = blue;
        }

        public int getTopx() {
            return topx;
        }

        public void setTopx(int topx) {
            this.topx = topx;
        }

        public int getTopy() {
            return topy;
        }

        public void setTopy(int topy) {
            this.topy = topy;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
