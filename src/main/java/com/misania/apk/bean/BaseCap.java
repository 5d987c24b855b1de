/*
 * Plain holder for one capability entry: a size label, width and height, and min/max pairs named
 * fps, bps, qul and inval. Each setter and getter stores or returns its value unchanged.
 */
package com.misania.apk.bean;

public class BaseCap {

    /**
     * size is independent of width and height: setting width to 1920 leaves size as it was, and
     * nothing here keeps the two consistent.
     */
    private String size;
    private int width;
    private int height;
    /**
     * No check ties a minimum to its maximum, so min_fps 30 with max_fps 15 is accepted; any bound
     * never set reads as 0.
     */
    private int max_fps;
    private int min_fps;
    private int max_bps;
    private int min_bps;
    private int max_qul;
    private int min_qul;
    private int max_inval;
    private int min_inval;

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setMax_fps(int max_fps) {
        this.max_fps = max_fps;
    }

    public int getMax_fps() {
        return max_fps;
    }

    public void setMin_fps(int min_fps) {
        this.min_fps = min_fps;
    }

    public int getMin_fps() {
        return min_fps;
    }

    public void setMax_bps(int max_bps) {
        this.max_bps = max_bps;
    }

    public int getMax_bps() {
        return max_bps;
    }

    public void setMin_bps(int min_bps) {
        this.min_bps = min_bps;
    }

    public int getMin_bps() {
        return min_bps;
    }

    public void setMax_qul(int max_qul) {
        this.max_qul = max_qul;
    }

    public int getMax_qul() {
        return max_qul;
    }

    public void setMin_qul(int min_qul) {
        this.min_qul = min_qul;
    }

    public int getMin_qul() {
        return min_qul;
    }

    public void setMax_inval(int max_inval) {
        this.max_inval = max_inval;
    }

    public int getMax_inval() {
        return max_inval;
    }

    public void setMin_inval(int min_inval) {
        this.min_inval = min_inval;
    }

    public int getMin_inval() {
        return min_inval;
    }
}
